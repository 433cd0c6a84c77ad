/*
 * Checks the jornada history and the two user rankings by reading what the lists render. cards
 * flattens each history card, and rows each ranking row, into one line of text, and the assertions
 * match those lines. search types a user into a screen's box, taps its button, settles and returns
 * the latest toast. The last test empties both rankings by running ServicioClasificacion while the
 * server is stopped, and restarts the server in finally.
 */
package com.mitalix.porraliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** History by jornada block, overall and first-round user rankings with user search. */
@RunWith(Host.Runner.class)
public class RankingsTest {

	/** The history cards shown, newest first. */
	static String cards(RecyclerView rv) {
		// The RecyclerView binds holders only for laid-out rows. A 20000-pixel-tall layout binds
		// every card, so findViewHolderForAdapterPosition finds one for each position.
		rv.measure(0, 0);
		rv.layout(0, 0, 320, 20000);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
			sb.append(Host.texts(rv.findViewHolderForAdapterPosition(i).itemView).replace('\n', ' ')).append('\n');
		return sb.toString();
	}

	/** The ranking rows shown, one "position user points" a line. */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Builds each row through the adapter instead of reading children, so every row is read.
		// Newlines become spaces and the ends are trimmed, so a row rendered as 1, a user and 675
		// reads "1 user 675".
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(Host.texts(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim()).append('\n');
		return sb.toString();
	}

	@Test
	public void historyListsBetsOfTheChosenJornadas() throws Exception {
		Activity main = Host.pick(Host.startAs("pepe"), R.id.drawer_historial);
		Spinner spinner = (Spinner) main.findViewById(R.id.spinnerJornadas);
		RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_historial);
		// Current jornada 22: block 19 - 24, newest first, pronóstico and porra joined per match.
		assertEquals(3, spinner.getSelectedItemPosition());
		String shown = cards(rv);
		assertTrue(shown, shown.contains("Jornada 21 09-01-2015 20:45 Málaga 1  -  1 Elche Pronóstico: 2 Porra: 2 - 1 -10 ")
				&& shown.contains("Jornada 19 27-12-2014 22:00 Almería 3  -  1 Valencia Pronóstico: X Porra: 3 - 1 30 "));
		// Position 2 is the previous block: 26 cards, newest first from jornada 18, and none from
		// 19.
		spinner.performItemClick(null, 2, 2);
		shown = cards(rv);
		assertEquals(26, rv.getAdapter().getItemCount());
		assertTrue(shown, shown.startsWith("Jornada 18 22-12-2014 20:45 Espanyol 1  -  0 Deportivo Pronóstico: X Porra: -- 0 ")
				&& shown.contains("Real Madrid 2  -  1 Almería Pronóstico: 1 Porra: 2 - 1 45 ") && !shown.contains("Jornada 19"));
		spinner.performItemClick(null, 0, 0);
		// Position 0 must leave the list empty.
		assertEquals(0, rv.getAdapter().getItemCount());
	}

	static String search(Activity main, int inputId, int buttonId, String user) throws Exception {
		((EditText) main.findViewById(inputId)).setText(user);
		main.findViewById(buttonId).performClick();
		Host.settle(main);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void overallRankingFindsUser() throws Exception {
		Activity main = Host.pick(Host.startAs("pepe"), R.id.drawer_clasif_user_2);
		ListView list = (ListView) main.findViewById(R.id.listClasificacionUser);
		// n is the row count before searching. A search appends a row of dots and the found row,
		// and the second search replaces those two rows, so the count is n + 2.
		int n = list.getAdapter().getCount();
		assertTrue(rows(list), rows(list).startsWith("1 maria 675\n2 lucia 610\n"));
		search(main, R.id.editBuscarUsuario, R.id.butBuscar, "maria");
		assertTrue(rows(list), rows(list).endsWith("\n. .... ...\n1 maria 675\n"));
		// A later search replaces the searched row.
		search(main, R.id.editBuscarUsuario, R.id.butBuscar, "lucia");
		assertEquals(n + 2, list.getAdapter().getCount());
		assertTrue(rows(list), rows(list).endsWith("\n. .... ...\n2 lucia 610\n"));
	}

	@Test
	public void firstRoundRankingFindsUserOrSaysNotFound() throws Exception {
		Activity main = Host.pick(Host.startAs("pepe"), R.id.drawer_clasif_user);
		ListView list = (ListView) main.findViewById(R.id.listClasificacionUserPrimVuelta);
		assertTrue(rows(list), rows(list).startsWith("1 maria 525\n2 lucia 510\n"));
		search(main, R.id.editBuscarUsuarioPrimVuelta, R.id.butBuscarPrimVuelta, "lucia");
		String found = rows(list);
		assertTrue(found, found.endsWith("\n. .... ...\n2 lucia 510\n"));
		// The server answers "-1" for an unknown user: a toast, the list stays.
		assertEquals("Usuario no encontrado", search(main, R.id.editBuscarUsuarioPrimVuelta, R.id.butBuscarPrimVuelta, "nadie"));
		// Equal to the earlier rows text: an unknown user leaves both the ranking and the appended
		// rows unchanged.
		assertEquals(found, rows(list));
	}

	@Test
	public void searchOnAnEmptyRankingShowsTheUser() throws Exception {
		// A ranking reload (as after a bet) that meets the server down leaves both rankings empty.
		Activity main = Host.startAs("pepe");
		Host.stopServer();
		try {
			// Runs the ranking service while nothing answers, then restarts the server. Searches
			// still reach the server, and each list then shows only the dot row and the found row.
			Host.runService(new Intent(main, ServicioClasificacion.class));
		} finally {
			Host.startServer();
		}
		Host.pick(main, R.id.drawer_clasif_user_2);
		search(main, R.id.editBuscarUsuario, R.id.butBuscar, "maria");
		assertEquals(". .... ...\n1 maria 675\n", rows((ListView) main.findViewById(R.id.listClasificacionUser)));
		Host.pick(main, R.id.drawer_clasif_user);
		search(main, R.id.editBuscarUsuarioPrimVuelta, R.id.butBuscarPrimVuelta, "lucia");
		assertEquals(". .... ...\n2 lucia 510\n", rows((ListView) main.findViewById(R.id.listClasificacionUserPrimVuelta)));
	}
}
