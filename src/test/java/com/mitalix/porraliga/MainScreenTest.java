/*
 * Drives the app's start and main activity through Host. Each test starts the app offline, online,
 * anonymously or with a saved user, then taps drawer items, toolbar items and back. The screen
 * helper then checks which single fragment sits in the container. The tests read, and sometimes
 * reset, static state shared with the app: the ServicioDatos lists,
 * ServicioClasificacion.overallRanking, and MainActivityMaterial.position, points and
 * drawerLayout. Every server outage made with Host.stopServer is undone with Host.startServer in a
 * finally block, so the server is already back before any assertion can fail.
 */
package com.mitalix.porraliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the main screen with its drawer, back and exit, and the refresh. */
@RunWith(Host.Runner.class)
public class MainScreenTest {

	@Test
	public void startOpensMainWithSavedUsersPositionPointsAndMenu() throws Exception {
		// The cast holds only if starting with a saved user ends on the main activity rather than
		// the splash.
		MainActivityMaterial main = (MainActivityMaterial) Host.startAs("lucia");
		RankingEntry lucia = null;
		// Keeps the last ranking entry with that user name; if the user is absent the variable
		// stays null and the next line throws.
		for (RankingEntry e : ServicioClasificacion.overallRanking)
			if (e.getUserName().equals("lucia")) lucia = e;
		// The ranking keeps positions and points as strings. The start must pass the same position
		// both as the intent's "pos" extra and in the static field, so all three must read 2.
		// Points are compared after parsing the string.
		assertEquals("2", lucia.getPosition());
		assertEquals(2, main.getIntent().getIntExtra("pos", 0));
		assertEquals(2, MainActivityMaterial.position);
		assertEquals(Integer.parseInt(lucia.getPoints()), MainActivityMaterial.points);
		assertEquals("lucia", ((TextView) main.findViewById(R.id.txtUsername)).getText().toString());
		// A logged-in user gets no login item; the anonymous test checks the reverse with the bet
		// item.
		assertNull(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.drawer_acceso_usuario));
		// Parallel arrays: tapping items[i] must leave exactly one fragment in the container, and
		// it must be an instance of screens[i]. For example, the third item must show
		// HistoryFragment.
		int[] items = {R.id.drawer_pronostico, R.id.drawer_porra, R.id.drawer_historial, R.id.drawer_clasif_user_2, R.id.drawer_clasif_user};
		Class<?>[] screens = {PronosticoFragment.class, PorraFragment.class, HistoryFragment.class, UserRankingFragment.class,
				FirstRoundRankingFragment.class};
		for (int i = 0; i < items.length; i++) {
			Host.pick(main, items[i]);
			// screen asserts that exactly one added fragment matches, so a fragment left behind by
			// the previous pick also fails here.
			assertEquals(screens[i], screen(main).getClass());
		}
	}

	@Test
	public void startOfflineOrWithServerDownShowsDialogWhoseOkCloses() throws Exception {
		// Saves the current network infos so both can be restored after the offline start. Setting
		// both types to null makes the device look offline to the splash.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI), mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// The splash makes its checks during setup. settle lets queued work post the dialog before
		// okCloses inspects it.
		okCloses(Host.settle(Robolectric.buildActivity(PrimeraActivity.class).setup().get()), "Necesita conexión a Internet");
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);

		// Server down: a fresh process with no data in memory, nothing answering on the server's port.
		ServicioDatos.teams = null;
		Host.stopServer();
		Activity splash;
		// startServer runs in finally, so an exception during setup still leaves the server up.
		// The dialog is checked only afterwards.
		try {
			splash = Host.settle(Robolectric.buildActivity(PrimeraActivity.class).setup().get());
		} finally {
			Host.startServer();
		}
		okCloses(splash, "Error de conexión al servidor");
	}

	/**
	 * Checks that the splash is still the current activity with an alert whose message starts with
	 * text, so extra detail after it is allowed. The splash must not finish before OK is pressed
	 * and must finish after it.
	 */
	private static void okCloses(Activity splash, String text) throws Exception {
		assertEquals(PrimeraActivity.class, splash.getClass());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(text));
		assertFalse(splash.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's effect can be queued on the looper, so the looper is settled before
		// isFinishing is read.
		Host.settle(splash);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void drawerOpensEachScreenAndBackLeavesDetailOrAsksToExit() throws Exception {
		// Without a saved user, the header shows the anonymous text and a default avatar, the
		// drawer has no bet item, and the first screen is the calendar.
		MainActivityMaterial main = (MainActivityMaterial) Host.start();
		NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
		assertEquals("Usuario no registrado", ((TextView) main.findViewById(R.id.txtUsername)).getText().toString());
		assertNotNull(((ImageView) main.findViewById(R.id.imgAvatar)).getDrawable());
		assertNull(nav.getMenu().findItem(R.id.drawer_pronostico));
		assertEquals(CalendarFragment.class, screen(main).getClass());
		// The calendar is deliberately last, so the back-button steps below start from the
		// calendar again.
		int[] items = {R.id.drawer_acceso_usuario, R.id.drawer_blog, R.id.drawer_clasif_liga, R.id.drawer_estadisticas,
				R.id.drawer_equipos, R.id.drawer_notificaciones, R.id.drawer_ayuda_registro, R.id.drawer_bases,
				R.id.drawer_acerca_de, R.id.drawer_calendario};
		Class<?>[] screens = {LoginFragment.class, BlogFragment.class, LeagueStandingsFragment.class, StatisticsFragment.class,
				TeamsFragment.class, NotificationsFragment.class, InstructionsFragment.class, BasesLegalesFragment.class,
				AcercaDeFragment.class, CalendarFragment.class};
		for (int i = 0; i < items.length; i++) {
			Host.pick(main, items[i]);
			assertEquals(screens[i], screen(main).getClass());
		}
		Menu toolbar = ((Toolbar) main.findViewById(R.id.toolbar_actionbar)).getMenu();
		assertEquals("Actualizar", toolbar.findItem(R.id.actualizar).getTitle().toString());
		// Only checks that the settings item is handled (returns true); no screen change is
		// expected.
		assertTrue(main.onOptionsItemSelected(toolbar.findItem(R.id.action_settings)));

		// Opening and closing are animated; frames() advances the slide so that isDrawerOpen
		// reports the final state.
		MainActivityMaterial.drawerLayout.openDrawer(GravityCompat.START);
		frames();
		assertTrue(MainActivityMaterial.drawerLayout.isDrawerOpen(GravityCompat.START));
		// With the drawer open, back only closes the drawer, and the calendar stays in the
		// container.
		main.onBackPressed();
		frames();
		assertFalse(MainActivityMaterial.drawerLayout.isDrawerOpen(GravityCompat.START));
		assertEquals(CalendarFragment.class, screen(main).getClass());

		// A tapped played match replaces the calendar with its detail, and back returns to the
		// calendar. A second back at the calendar asks before exiting instead of leaving at once.
		tapFirstMatch(main);
		assertEquals(MatchDetailFragment.class, screen(main).getClass());
		main.onBackPressed();
		Host.settle(main);
		assertEquals(CalendarFragment.class, screen(main).getClass());

		main.onBackPressed();
		Host.settle(main);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Desea salir de la aplicación?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(main);
		assertTrue(main.isFinishing());
		// isFinishing alone does not run onDestroy here, so it is called by hand. Destroying the
		// activity must clear ServicioDatos.matches and empty the overall ranking.
		new Instrumentation().callActivityOnDestroy(main);
		assertNull(ServicioDatos.matches);
		assertTrue(ServicioClasificacion.overallRanking.isEmpty());
	}

	@Test
	public void refreshRunsServicesAndReshowsScreenWithNewData() throws Exception {
		MainActivityMaterial main = (MainActivityMaterial) Host.start();
		refresh(main);
		// The extra 100 ms lets the calendar pager rebuild its pages before their texts are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(Host.texts(CalendarFragment.pager).contains("Sevilla"));
		tapFirstMatch(main);
		MatchDetailFragment detail = (MatchDetailFragment) screen(main);
		MatchDetail shown = detail.matchDetail;
		// While a match detail is shown, a refresh must keep the same fragment but give it a new
		// matchDetail. assertNotSame compares references, so the object must be replaced, not just
		// updated in place.
		refresh(main);
		assertEquals(detail, screen(main));
		assertNotSame(shown, detail.matchDetail);
		main.onBackPressed();
		Host.settle(main);
		// A refresh on the league standings must also leave that screen in place.
		Host.pick(main, R.id.drawer_clasif_liga);
		refresh(main);
		assertEquals(LeagueStandingsFragment.class, screen(main).getClass());
	}

	@Test
	public void matchesOfATeamMissingFromTheLoadedTeamsAreLeftOut() throws Exception {
		Host.start();
		// Hides the team keyed "16" from teamsById, then fetches matches again into an empty list.
		Object madrid = ServicioDatos.teamsById.remove("16");
		try {
			ServicioDatos.matches = new ArrayList<Jornada>();
			Robolectric.buildService(ServicioDatos.class).create().get().fetchMatches();
			// The expected count comes from the server's own getPartidos.php answer, read through
			// LeagueTest.ask, minus a fixed 38.
			assertEquals(LeagueTest.ask("getPartidos.php", "").length() - 38, ServicioDatos.matches.size());
		} finally {
			ServicioDatos.teamsById.put("16", madrid);
			// Puts the team back and clears teams, as in a fresh process with no data in memory.
			ServicioDatos.teams = null;
		}
	}

	/** Taps "actualizar": the spinner shows until the three services report and the screen is shown again. */
	private static void refresh(MainActivityMaterial main) throws Exception {
		// The old teams reference must differ after the refresh, which shows ServicioDatos was
		// reloaded and not only redrawn.
		Object data = ServicioDatos.teams;
		// Clears earlier toasts, so the toast checked below can only come from this refresh.
		ShadowToast.reset();
		shadowOf(main).clickMenuItem(R.id.actualizar);
		// The dialog must already be showing right after the tap, before the looper runs, and must
		// be gone after settle.
		assertTrue(main.progressDialog.isShowing());
		Host.settle(main);
		assertFalse(main.progressDialog.isShowing());
		assertEquals("Datos Actualizados", ShadowToast.getTextOfLatestToast());
		assertNotSame(data, ServicioDatos.teams);
	}

	/** Lets the drawer's slide run: the frames Robolectric does not draw by itself. */
	private static void frames() {
		// Twenty steps of 50 ms give one second of simulated time. Each computeScroll moves the
		// drawer by as much as that time allows.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			MainActivityMaterial.drawerLayout.computeScroll();
		}
	}

	/** The one screen in the drawer's container. */
	private static Fragment screen(MainActivityMaterial main) {
		// Keeps only added fragments whose id is the container's, so the calendar's child pages
		// are ignored. If the count is not one, the failure message lists the matches.
		List<Fragment> shown = new ArrayList<Fragment>();
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f.isAdded() && f.getId() == R.id.container) shown.add(f);
		assertEquals(shown.toString(), 1, shown.size());
		return shown.get(0);
	}

	/** Taps the first match of jornada 21 (played) in the calendar's pages. */
	private static void tapFirstMatch(MainActivityMaterial main) throws Exception {
		for (Fragment page : screen(main).getChildFragmentManager().getFragments())
			if (page.getArguments().getInt("Jornada") == 21) {
				RecyclerView rv = (RecyclerView) page.getView().findViewById(R.id.rv_jornada);
				rv.findViewHolderForAdapterPosition(0).itemView.performClick();
			}
		Host.settle(main);
	}
}
