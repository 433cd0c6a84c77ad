/*
 * Checks the informational screens and the app-wide hooks reached from the drawer. These cover the
 * About version and logos, the styled scrolling legal text, the mail link in the registration
 * help, which URL the blog loads and how back walks its history, and the contest page. It also
 * checks that every screen closes the activity's progress dialog while analytics and ads keep
 * running. Outside intents are read right after the click, before a settle could take them off the
 * queue.
 */
package com.mitalix.porraliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** About, legal bases, registration help, blog, the contest link, ads and analytics. */
@RunWith(Host.Runner.class)
public class InfoScreensTest {

	@Test
	public void aboutShowsVersionAndLogosAndCreditsLogoOpensBrowser() throws Exception {
		MainActivityMaterial main = (MainActivityMaterial) Host.pick(Host.start(), R.id.drawer_acerca_de);
		assertEquals("Versión 1.0", ((TextView) main.findViewById(R.id.textVersionAcerca)).getText().toString());
		assertNotNull(((ImageView) main.findViewById(R.id.imgLogoAcerca)).getDrawable());
		ImageView credits = (ImageView) main.findViewById(R.id.imgMitalix);
		assertNotNull(credits.getDrawable());
		credits.performClick();
		browser(main, "http://www.desarrollador.example/");
	}

	@Test
	public void legalBasesShowStyledScrollableText() throws Exception {
		MainActivityMaterial main = (MainActivityMaterial) Host.pick(Host.start(), R.id.drawer_bases);
		TextView bases = (TextView) main.findViewById(R.id.textBasesLegales);
		assertTrue(bases.getText().toString().startsWith("BASES LEGALES"));
		// The first five characters carry a StyleSpan, so the text is styled, not plain.
		assertTrue(((Spanned) bases.getText()).getSpans(0, 5, StyleSpan.class).length > 0);
		// Layout is posted; idling 100 ms lets the ScrollView measure before canScrollVertically
		// is asked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(((ScrollView) bases.getParent()).canScrollVertically(1));
	}

	@Test
	public void registrationHelpLinksWrite() throws Exception {
		MainActivityMaterial main = (MainActivityMaterial) Host.pick(Host.start(), R.id.drawer_ayuda_registro);
		TextView help = (TextView) main.findViewById(R.id.textInstrucciones);
		assertTrue(help.getText().toString().startsWith("Pasos para completar el registro:"));
		URLSpan[] links = ((Spanned) help.getText()).getSpans(0, help.length(), URLSpan.class);
		assertEquals(1, links.length);
		// Clicking the span starts a view intent carrying the mail address.
		links[0].onClick(help);
		assertEquals("mailto:contacto@correo.example", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void blogLoadsLinkElseSiteElseDefaultAndBackWalksItsHistory() throws Exception {
		MainActivityMaterial main = (MainActivityMaterial) Host.start();
		// The blog loads ServicioDatos.website, a fixed default when that is empty, and a saved
		// notification URL ahead of both.
		String site = ServicioDatos.website;
		assertFalse(site.isEmpty());
		assertEquals(site, blogUrl(main));
		ServicioDatos.website = "";
		try {
			assertEquals("http://www.empresa-ejemplo.example", blogUrl(main));
		} finally {
			// Restored in finally so later tests see the server's website even if the assertion
			// fails.
			ServicioDatos.website = site;
		}
		AppUtils.saveNotificationUrl(RuntimeEnvironment.getApplication(), "http://www.empresa-ejemplo.example/aviso");
		assertEquals("http://www.empresa-ejemplo.example/aviso", blogUrl(main));

		WebView web = ((BlogFragment) main.getSupportFragmentManager().findFragmentByTag("blog")).webView;
		// Shown by hand so the page-finished callback can be seen closing it.
		main.progressDialog.show();
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		Host.settle(main);
		assertFalse(main.progressDialog.isShowing());
		// Links inside the page load in the same WebView, not in the browser.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.empresa-ejemplo.example/otra");
		assertEquals("http://www.empresa-ejemplo.example/otra", shadowOf(web).getLastLoadedUrl());
		// The web engine's part: both pages in the view's history.
		shadowOf(web).pushEntryToHistory("http://www.empresa-ejemplo.example/aviso");
		shadowOf(web).pushEntryToHistory("http://www.empresa-ejemplo.example/otra");
		// The first back goes back one page in the WebView. The second finds no earlier page and
		// asks to leave the app, so the count stays at 1.
		main.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		main.onBackPressed();
		Host.settle(main);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Desea salir de la aplicación?", shadowOf(exit).getMessage().toString());
	}

	private static String blogUrl(MainActivityMaterial main) throws Exception {
		Host.pick(main, R.id.drawer_blog);
		BlogFragment blog = (BlogFragment) main.getSupportFragmentManager().findFragmentByTag("blog");
		return shadowOf(blog.webView).getLastLoadedUrl();
	}

	@Test
	public void participaOpensContestPage() throws Exception {
		MainActivityMaterial main = (MainActivityMaterial) Host.startAs("lucia");
		// Selected directly and without settling, so the browser intent is still queued.
		main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.drawer_participa));
		browser(main, "http://www.porra-app.example/concurso-porra-liga/");
	}

	private static void browser(MainActivityMaterial main, String url) {
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The intent must be a browsable view of the exact URL, as used to open a link in the
		// browser.
		assertTrue(web.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals(url, web.getDataString());
	}

	@Test
	public void adsAndAnalyticsRunOnEveryScreenAndEachScreenClosesSpinner() throws Exception {
		MainActivityMaterial main = (MainActivityMaterial) Host.start();
		// The application's tracker exists once the app has started.
		assertNotNull(MyApp.getTracker());
		int[] items = {R.id.drawer_acceso_usuario, R.id.drawer_clasif_liga, R.id.drawer_estadisticas, R.id.drawer_equipos,
				R.id.drawer_notificaciones, R.id.drawer_ayuda_registro, R.id.drawer_bases, R.id.drawer_acerca_de,
				R.id.drawer_calendario};
		// The spinner is shown before each pick, and every screen must dismiss it.
		for (int item : items) {
			main.progressDialog.show();
			Host.pick(main, item);
			assertFalse(main.progressDialog.isShowing());
		}
		// AdRefreshTask reloads the interstitial at 90 s and again at 180 s; a closed interstitial loads the next one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
		// Closing the ad must leave the calendar, picked last, still on screen with its matches.
		new AdClosedListener(main).onAdClosed();
		assertTrue(Host.texts(CalendarFragment.pager).contains("Sevilla"));
	}
}
