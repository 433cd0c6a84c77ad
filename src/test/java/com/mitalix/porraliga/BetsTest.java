/*
 * Places bets through the pronóstico and porra screens as users the server knows. Each test taps a
 * list row, fills the dialog the row opens and confirms it. Results are read back from toasts, the
 * "tagAlerta" message dialog, the history screen, and MainActivityMaterial's static points and
 * position. The helpers find each dialog by fragment tag after settling, because the click only
 * schedules the DialogFragment.
 */
package com.mitalix.porraliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Pronósticos (1X2) and porras (exact score) on the open matches, from the drawer. */
@RunWith(Host.Runner.class)
public class BetsTest {

	/** Taps row i of the screen's match list and settles; returns the dialog the tap shows. */
	static AlertDialog tap(Activity main, int listId, int i, String tag) throws Exception {
		RecyclerView rv = (RecyclerView) main.findViewById(listId);
		// The list is measured and laid out by hand at 320 by 2000 pixels so view holders exist
		// for the first rows; without a layout, findViewHolderForAdapterPosition returns null.
		rv.measure(0, 0);
		rv.layout(0, 0, 320, 2000);
		rv.findViewHolderForAdapterPosition(i).itemView.performClick();
		Host.settle(main);
		// A fragment missing under tag gives a NullPointerException here rather than a failed
		// assertion.
		return (AlertDialog) ((DialogFragment) ((MainActivityMaterial) main).getSupportFragmentManager()
				.findFragmentByTag(tag)).getDialog();
	}

	/**
	 * Settling lets the bet's service call finish before the caller asserts.
	 */
	static void press(Activity main, AlertDialog d) throws Exception {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(main);
	}

	/** The message of the alert the app shows (MessageDialogFragment, tag "tagAlerta"). */
	static String alert(Activity main) {
		Fragment f = ((MainActivityMaterial) main).getSupportFragmentManager().findFragmentByTag("tagAlerta");
		return shadowOf((AlertDialog) ((DialogFragment) f).getDialog()).getMessage().toString();
	}

	/**
	 * The resource id the ImageView's drawable was created from, used to tell which crest was
	 * shown.
	 */
	static int crest(AlertDialog d, int id) {
		return shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pronosticoIsSentAndShowsInHistory() throws Exception {
		Activity main = Host.pick(Host.startAs("pepe"), R.id.drawer_pronostico);
		RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_pronosticos);
		// The server's data gives seven matches open for pronóstico to this user.
		assertEquals(7, rv.getAdapter().getItemCount());
		AlertDialog d = tap(main, R.id.rv_pronosticos, 1, "tagPartido");
		// All shown texts of the dialog, one per line, so content and order are checked together.
		String shown = Host.texts(d.getWindow().getDecorView());
		assertTrue(shown, shown.startsWith("17-01-2015\nMálaga\nvs\nGetafe\n") && shown.contains("2013/2014\n2 - 1\n"));
		assertEquals(R.drawable.esc_malaga, crest(d, R.id.imgEscLocalDialog));
		assertEquals(R.drawable.esc_getafe, crest(d, R.id.imgEscVisitDialog));
		// Picks X; the history card later shows "Pronóstico: X" and no porra.
		d.findViewById(R.id.radioPronosticoX).performClick();
		press(main, d);
		assertEquals("Apuesta realizada con éxito", ShadowToast.getTextOfLatestToast());

		Host.pick(main, R.id.drawer_historial);
		RecyclerView hist = (RecyclerView) main.findViewById(R.id.rv_historial);
		hist.measure(0, 0);
		hist.layout(0, 0, 320, 2000);
		HistorialViewHolder card = (HistorialViewHolder) hist.findViewHolderForAdapterPosition(0);
		String shownCard = Host.texts(card.itemView);
		assertTrue(shownCard, shownCard.contains("Málaga") && shownCard.contains("Pronóstico: X\nPorra: --"));
		assertEquals(R.drawable.esc_malaga, shadowOf(card.homeLogo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void porraShowsPoolAndPopularAndUpdatesPoints() throws Exception {
		Activity main = Host.pick(Host.startAs("pepe"), R.id.drawer_porra);
		AlertDialog d = tap(main, R.id.rv_porras, 0, "tagPorra");
		String shown = Host.texts(d.getWindow().getDecorView());
		assertEquals(R.drawable.esc_espanyol, crest(d, R.id.imgLocalDialogPorra));
		assertEquals("70", ((TextView) d.findViewById(R.id.textTotalPuntosAcumulados)).getText().toString());
		assertTrue(shown, shown.startsWith("17-01-2015\nEspanyol\n-\nRayo\n") && shown.contains("2-0\n2\n--\n--\n--\n--"));
		((EditText) d.findViewById(R.id.editGoalLocalDialogPorra)).setText("3");
		((EditText) d.findViewById(R.id.editGoalVisitDialogPorra)).setText("01");
		press(main, d);
		assertEquals("Apuesta realizada con éxito", ShadowToast.getTextOfLatestToast());
		// The bet updates the static points and position, not only the toast.
		assertEquals(545, MainActivityMaterial.points);
		assertEquals(3, MainActivityMaterial.position);
	}

	@Test
	public void mistakesAreShownAndListStaysLive() throws Exception {
		// Sending a second pronóstico on one match: the server answers "1".
		Activity main = Host.pick(Host.startAs("pepe"), R.id.drawer_pronostico);
		// The first press bets on row 0. The second, on the same match, is refused and reported in
		// the alert dialog rather than a toast.
		press(main, tap(main, R.id.rv_pronosticos, 0, "tagPartido"));
		press(main, tap(main, R.id.rv_pronosticos, 0, "tagPartido"));
		assertEquals("Ya ha realizado apuesta para ese partido", alert(main));

		// A dialog cancelled by a touch outside it leaves the list live; a porra without enough
		// points: the server answers "2".
		main = Host.pick(Host.startAs("paco"), R.id.drawer_porra);
		// After a cancelled dialog and a settle, another row must still open its dialog.
		tap(main, R.id.rv_porras, 1, "tagPorra").cancel();
		Host.settle(main);
		AlertDialog d = tap(main, R.id.rv_porras, 0, "tagPorra");
		((EditText) d.findViewById(R.id.editGoalLocalDialogPorra)).setText("1");
		press(main, d);
		assertEquals("No tiene suficientes puntos ", alert(main));
	}
}
