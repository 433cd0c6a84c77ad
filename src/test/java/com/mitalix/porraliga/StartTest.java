package com.mitalix.porraliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: launcher activity to the main screen, printed as the README's start command shows it. */
@RunWith(Host.Runner.class)
public class StartTest {

	@Test
	public void startOpensMainScreenOnCurrentJornada() throws Exception {
		Activity main = Host.start();
		assertEquals(MainActivityMaterial.class, main.getClass());
		String header = ((TextView) main.findViewById(R.id.txtUsername)).getText().toString();
		ViewPager pager = CalendarFragment.pager;
		String page = Host.texts(CalendarFragment.adapter.a(pager.getCurrentItem()).getView());
		System.out.println("== " + ((Toolbar) main.findViewById(R.id.toolbar_actionbar)).getTitle()
				+ "\n-- drawer: " + header + "\n-- " + CalendarFragment.adapter.c(pager.getCurrentItem())
				+ " --\n" + page);
		assertEquals("Usuario no registrado", header);
		assertEquals(21, pager.getCurrentItem());
		assertTrue(page, page.contains("Sevilla") && page.contains("Final"));
	}
}
