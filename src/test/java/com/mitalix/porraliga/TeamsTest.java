/*
 * Drives the main activity through three checks: the statistics tabs against the player list
 * fetched with LeagueTest.ask, the same tabs after ServicioDatos.players is emptied, and the path
 * from the teams grid through the team sheet's tabs to a match detail and a player sheet. The
 * helpers shown, tab and cell find the live fragment or table cell to read. Every click, page
 * change or back press is followed by Host.settle before any view is read. The drawer lock mode is
 * checked on entering and leaving the sheets.
 */
package com.mitalix.porraliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Statistics tabs, teams grid, team sheet tabs and player sheet, on the server stand-in's data. */
@RunWith(Host.Runner.class)
public class TeamsTest {

	/**
	 * Takes the first fragment in the activity's manager that has the given tag (a null tag
	 * matches any), is an instance of cls and still has a view. Because fragments without a view
	 * are skipped, a null result means nothing of that kind is on screen, which is what the
	 * assertNull checks after a back press rely on.
	 */
	static Fragment shown(Activity main, String tag, Class<?> cls) {
		for (Fragment f : ((MainActivityMaterial) main).getSupportFragmentManager().getFragments())
			if ((tag == null || tag.equals(f.getTag())) && cls.isInstance(f) && f.getView() != null) return f;
		return null;
	}

	/**
	 * Matches the exact class, not subclasses, among the parent's child fragments that have a
	 * view. This matters because TopScorersFragment and TopAssistsFragment share a table id and
	 * can be alive at the same time.
	 */
	static Fragment tab(Fragment parent, Class<?> cls) {
		for (Fragment f : parent.getChildFragmentManager().getFragments())
			if (f.getClass() == cls && f.getView() != null) return f;
		return null;
	}

	/**
	 * Each data row sits at an even child index, so row 3 is child 6; this is also why ten rows
	 * give 20 children.
	 */
	static String cell(TableLayout t, int row, int col) {
		return ((TextView) ((ViewGroup) t.getChildAt(2 * row)).getChildAt(col)).getText().toString();
	}

	@Test
	public void statisticsTabsRankServerPlayersAndRowOpensSheet() throws Exception {
		Activity main = Host.pick(Host.start(), R.id.drawer_estadisticas);
		JSONArray players = LeagueTest.ask("getJugadores.php", "");
		List<Integer> goals = new ArrayList<>(), assists = new ArrayList<>(), yellows = new ArrayList<>();
		List<Double> zamora = new ArrayList<>();
		for (int i = 0; i < players.length(); i++) {
			JSONObject p = players.getJSONObject(i);
			// Keepers are left out of the goals and assists rankings. Yellow cards are counted for
			// every player.
			boolean keeper = p.getString("posicion").equals("Portero");
			int pj = p.getInt("partidos_jug");
			if (!keeper && p.getInt("goles") > 0) goals.add(p.getInt("goles"));
			if (!keeper && p.getInt("asistencias") > 0) assists.add(p.getInt("asistencias"));
			if (p.getInt("tarjetas_amarillas") > 0) yellows.add(p.getInt("tarjetas_amarillas"));
			// Keepers with at least (22 - 1) * 28 / 38 = 15 matches, by goals conceded per match
			if (keeper && pj >= 15)
				zamora.add(new BigDecimal((double) p.getInt("goles") / pj).setScale(1, RoundingMode.HALF_EVEN).doubleValue());
		}
		// Counts are sorted highest first. Zamora figures are sorted lowest first, since fewer
		// goals conceded per match ranks higher.
		for (List<Integer> l : List.of(goals, assists, yellows)) l.sort(Collections.reverseOrder());
		Collections.sort(zamora);
		Fragment stats = shown(main, null, StatisticsFragment.class);
		ViewPager pager = (ViewPager) stats.getView().findViewById(R.id.pager);
		Class<?>[] tabs = {TopScorersFragment.class, ZamoraFragment.class, TopAssistsFragment.class, TarjetasFragment.class};
		int[] tables = {R.id.tablaGoleadores, R.id.tablaZamora, R.id.tablaGoleadores, R.id.tablaTarjetas};
		String[] heads = {"goleadores", "menos goleados", "asistentes", "Tarjetas"};
		List<?>[] expected = {goals, zamora, assists, yellows};
		// Index of the figure's column within a row. Zamora's is one further right than the
		// others.
		int[] columns = {4, 5, 4, 4};
		for (int i = 0; i < 4; i++) {
			pager.setCurrentItem(i);
			Host.settle(main);
			View v = tab(stats, tabs[i]).getView();
			// The first text line of each tab must contain its heading word, for example
			// "asistentes" on the assists tab.
			assertTrue(Host.texts(v), Host.texts(v).split("\n")[0].contains(heads[i]));
			TableLayout t = (TableLayout) v.findViewById(tables[i]);
			assertEquals(20, t.getChildCount());
			for (int r = 0; r < 10; r++)
				assertEquals(tabs[i].getSimpleName() + " row " + r, expected[i].get(r).toString(), cell(t, r, columns[i]));
		}
		// The assists tab's first row opens that player's sheet; back returns to the tabs
		pager.setCurrentItem(2);
		Host.settle(main);
		TableLayout t = (TableLayout) tab(stats, TopAssistsFragment.class).getView().findViewById(R.id.tablaGoleadores);
		// Column 2 holds the player's name and column 4 the assist count; both must reappear on
		// the sheet.
		String name = cell(t, 0, 2), count = cell(t, 0, 4);
		t.getChildAt(0).performClick();
		Host.settle(main);
		View sheet = shown(main, null, PlayerSheetFragment.class).getView();
		assertEquals(name, ((TextView) sheet.findViewById(R.id.textJugFicha)).getText().toString());
		assertEquals(count, ((TextView) sheet.findViewById(R.id.textNumAsistencias)).getText().toString());
		main.onBackPressed();
		Host.settle(main);
		assertNull(shown(main, null, PlayerSheetFragment.class));
		assertTrue(shown(main, null, StatisticsFragment.class) != null);
		// Back must unlock the drawer again after the player sheet, whose drawer state is not
		// checked here.
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, MainActivityMaterial.drawerLayout.getDrawerLockMode(GravityCompat.START));
	}

	@Test
	public void statisticsTabsWithNoPlayerDataShowEmptyTables() throws Exception {
		Activity main = Host.start();
		// The list is emptied after start but before the statistics screen opens, so its tabs are
		// built from no players at all and their tables get no rows.
		ServicioDatos.players.clear();
		Host.pick(main, R.id.drawer_estadisticas);
		Fragment stats = shown(main, null, StatisticsFragment.class);
		assertEquals(0, ((TableLayout) tab(stats, TopScorersFragment.class).getView().findViewById(R.id.tablaGoleadores)).getChildCount());
		((ViewPager) stats.getView().findViewById(R.id.pager)).setCurrentItem(3);
		Host.settle(main);
		assertEquals(0, ((TableLayout) tab(stats, TarjetasFragment.class).getView().findViewById(R.id.tablaTarjetas)).getChildCount());
	}

	@Test
	public void teamSheetTabsShowServerTeamAndOpenDetailAndPlayer() throws Exception {
		Activity main = Host.pick(Host.start(), R.id.drawer_equipos);
		Map<Integer, JSONObject> teams = LeagueTest.byId(LeagueTest.ask("getEquipos.php", ""), "id_equipo");
		GridView grid = (GridView) shown(main, null, TeamsFragment.class).getView().findViewById(R.id.gridviewEquipos);
		assertEquals(20, grid.getAdapter().getCount());
		// The test relies on grid position 15 being Real Madrid, whose server id is 16 (read at
		// the teams.get(16) below), that is position plus one.
		View cell = grid.getAdapter().getView(15, null, grid);
		assertEquals("Real Madrid CF", ((TextView) cell.findViewById(R.id.nombreEscudoGrid)).getText().toString());
		grid.performItemClick(cell, 15, 0);
		Host.settle(main);
		JSONObject rm = teams.get(16);
		Fragment sheet = shown(main, "fragEquipos", TeamSheetFragment.class);
		ViewPager pager = (ViewPager) sheet.getView().findViewById(R.id.pagerFichaEq);
		// While a team sheet is shown, the drawer cannot be swiped open.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, MainActivityMaterial.drawerLayout.getDrawerLockMode(GravityCompat.START));
		String[] titles = main.getResources().getStringArray(R.array.TabsEquipo);
		Class<?>[] tabs = {ProxPartidosFragment.class, PlantillaFragment.class, KitsFragment.class, DatosEquipoFragment.class, StadiumFragment.class};
		// Substrings each tab must show, in tab order. The team data tab takes the server's fields
		// plus a fixed honours text, and the stadium tab takes the server's stadium fields.
		String[][] texts = {{"Real Madrid"}, {"Portero"}, {"1ª Equipación", "2ª Equipación"},
				{rm.getString("nombre_eq"), rm.getString("presidente"), rm.getString("entrenador"), rm.getString("web"), "10 Copas de Europa"},
				{rm.getString("nombre_estadio"), rm.getString("aforo"), rm.getString("inauguracion"), rm.getString("dimensiones")}};
		for (int i = 0; i < 5; i++) {
			// Tab titles are the resource array's entries in upper case.
			assertEquals(titles[i].toUpperCase(), pager.getAdapter().getPageTitle(i));
			pager.setCurrentItem(i);
			Host.settle(main);
			String shownText = Host.texts(tab(sheet, tabs[i]).getView());
			for (String s : texts[i]) assertTrue(shownText + " lacks " + s, shownText.contains(s));
			if (i == 4) // the stadium's photo
				assertEquals(LeagueTest.drawable(main, "estadio"), LeagueTest.shadowRes((android.widget.ImageView) tab(sheet, tabs[i]).getView().findViewById(R.id.imgEstadio)));
			if (i == 2) // three kit cards, the third below the fold
				assertEquals(3, ((RecyclerView) tab(sheet, KitsFragment.class).getView().findViewById(R.id.rv_equipaciones)).getAdapter().getItemCount());
		}
		// The team's 38 matches open at the current jornada, whose match has not started
		pager.setCurrentItem(0);
		Host.settle(main);
		RecyclerView rv = (RecyclerView) tab(sheet, ProxPartidosFragment.class).getView().findViewById(R.id.rv_proxpartidos);
		assertEquals(38, rv.getAdapter().getItemCount());
		// findViewHolderForAdapterPosition only finds attached rows, so position 21 must already
		// be on screen when the list opens.
		View match = rv.findViewHolderForAdapterPosition(21).itemView;
		assertTrue(Host.texts(match), Host.texts(match).contains("17-01-2015\n18:00\nReal Madrid"));
		match.performClick();
		Host.settle(main);
		// A match that has not started gives only this toast. The loading dialog must be closed
		// and no detail fragment added.
		assertEquals("Detalle de partido no disponible", ShadowToast.getTextOfLatestToast());
		assertTrue(!ProxPartidosFragment.loadingDialog.isShowing());
		assertNull(shown(main, "fragDetallePartido", MatchDetailFragment.class));
		// The first (jornada 1, played) opens its detail
		rv.scrollToPosition(0);
		Host.settle(main);
		rv.findViewHolderForAdapterPosition(0).itemView.performClick();
		Host.settle(main);
		assertTrue("spinner closed", !ProxPartidosFragment.loadingDialog.isShowing());
		assertTrue(shown(main, "fragDetallePartido", MatchDetailFragment.class) != null);
		main.onBackPressed();
		Host.settle(main);
		assertNull(shown(main, "fragDetallePartido", MatchDetailFragment.class));
		// Squad: the first player opens his sheet
		sheet = shown(main, "fragEquipos", TeamSheetFragment.class);
		pager = (ViewPager) sheet.getView().findViewById(R.id.pagerFichaEq);
		pager.setCurrentItem(1);
		Host.settle(main);
		rv = (RecyclerView) tab(sheet, PlantillaFragment.class).getView().findViewById(R.id.rv_plantilla);
		// The first text line of a squad row is the player's name; the sheet must begin with it.
		String player = Host.texts(rv.findViewHolderForAdapterPosition(0).itemView).split("\n")[0];
		rv.findViewHolderForAdapterPosition(0).itemView.performClick();
		Host.settle(main);
		String playerSheet = Host.texts(shown(main, "fragFichaJugador", PlayerSheetFragment.class).getView());
		assertTrue(playerSheet, playerSheet.startsWith(player + "\nPortero\n") && playerSheet.contains("Real Madrid CF"));
		assertEquals(LeagueTest.drawable(main, "esc_rmadrid"), LeagueTest.shadowRes((android.widget.ImageView)
				shown(main, "fragFichaJugador", PlayerSheetFragment.class).getView().findViewById(R.id.imgEscJugFicha)));
		// The first back press leaves the player sheet and the second leaves the team sheet,
		// returning to the grid.
		main.onBackPressed();
		Host.settle(main);
		main.onBackPressed();
		Host.settle(main);
		assertNull(shown(main, "fragEquipos", TeamSheetFragment.class));
		assertTrue(shown(main, null, TeamsFragment.class) != null);
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, MainActivityMaterial.drawerLayout.getDrawerLockMode(GravityCompat.START));
	}
}
