/*
 * Starts the app, as the user named by the usuario system property when one is given, and checks
 * the main screen: the drawer header names that user, the calendar pager sits on page 21, and that
 * page lists a Sevilla 0 - 0 Deportivo final. The toolbar title, header, standing and the page's
 * rows are printed before the last three assertions, so the screen is on record even when one of
 * them fails.
 */
package com.mitalix.porraliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: launcher activity to the main screen, printed as the README's start command shows it. */
@RunWith(Host.Runner.class)
public class StartTest {

	/** The README's start: -Dusuario=NAME starts with that user kept by an earlier log-in. */
	@Test
	public void startOpensMainScreenOnCurrentJornada() throws Exception {
		String user = System.getProperty("usuario", "");
		Activity main = user.isEmpty() ? Host.start() : Host.startAs(user);
		assertEquals(MainActivityMaterial.class, main.getClass());
		String header = ((TextView) main.findViewById(R.id.txtUsername)).getText().toString();
		ViewPager pager = CalendarFragment.pager;
		RecyclerView rows = (RecyclerView) CalendarFragment.adapter.getItem(pager.getCurrentItem()).getView()
				.findViewById(R.id.rv_jornada);
		StringBuilder page = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++)
			page.append(Host.texts(rows.getChildAt(i)).trim().replaceAll("\\s+", " ")).append('\n');
		System.out.println("== " + ((Toolbar) main.findViewById(R.id.toolbar_actionbar)).getTitle()
				+ "\n-- drawer: " + header + (user.isEmpty() ? "" : ", posición " + MainActivityMaterial.position
				+ ", puntos " + MainActivityMaterial.points) + "\n-- " + CalendarFragment.adapter.getPageTitle(pager.getCurrentItem())
				+ " --\n" + page);
		assertEquals(user.isEmpty() ? "Usuario no registrado" : user, header);
		assertEquals(21, pager.getCurrentItem());
		assertTrue(page.toString(), page.toString().contains("Sevilla 0 - 0 Final Deportivo"));
	}
}
