/*
 * Compares the calendar, match detail and standings screens with what the server itself returns.
 * ask posts a form to the endpoints the app uses and parses the JSON array, byId indexes the rows
 * by a key, and icons and Host.texts read what a row shows. Expected texts and drawables are built
 * from that JSON rather than from fixed strings where possible. Resource names taken from the JSON
 * become drawable ids through getIdentifier.
 */
package com.mitalix.porraliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Calendar, match detail and league standings, checked against the server stand-in's answers. */
@RunWith(Host.Runner.class)
public class LeagueTest {

	/** The server's answer to a form POST, asked as the app asks it. */
	static JSONArray ask(String php, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://servidor.example/" + php).openConnection();
		// With doOutput set and the body written, the request is a POST even when the form is
		// empty.
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		// The \A delimiter makes next() return the whole body in one piece.
		return new JSONArray(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	static Map<Integer, JSONObject> byId(JSONArray a, String key) throws Exception {
		Map<Integer, JSONObject> m = new HashMap<>();
		// A repeated key keeps the last row.
		for (int i = 0; i < a.length(); i++) m.put(a.getJSONObject(i).getInt(key), a.getJSONObject(i));
		return m;
	}

	static RecyclerView jornadaList(Activity main, int jornada) {
		Fragment cal = ((MainActivityMaterial) main).getSupportFragmentManager().findFragmentByTag("fragCalendario");
		// Only child fragments with a view are searched, since the pager builds views just for the
		// current page and its neighbours. The result is null when the jornada's page isn't built.
		for (Fragment f : cal.getChildFragmentManager().getFragments())
			if (f.getView() != null && f.getArguments().getInt("Jornada") == jornada)
				return (RecyclerView) f.getView().findViewById(R.id.rv_jornada);
		return null;
	}

	static int drawable(Activity a, String name) {
		// 0 when no drawable has that name.
		return a.getResources().getIdentifier(name, "drawable", a.getPackageName());
	}

	static int shadowRes(ImageView v) {
		return Shadows.shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** The drawables of the shown images under a view. */
	static List<Integer> icons(View v, List<Integer> out) {
		// Depth-first, like Host.texts: hidden subtrees are skipped and images without a drawable
		// add nothing.
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) out.add(shadowRes((ImageView) v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) icons(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	@Test
	public void calendarOpensOnCurrentJornadaWithItsMatches() throws Exception {
		Activity main = Host.pick(Host.start(), R.id.drawer_calendario);
		Map<Integer, JSONObject> teams = byId(ask("getEquipos.php", ""), "id_equipo");
		JSONArray matches = ask("getPartidos.php", "");
		// Pages are 0-based and jornadas 1-based, so page 37 is jornada 38 and current item 21 is
		// jornada 22.
		assertEquals(38, CalendarFragment.pager.getAdapter().getCount());
		assertEquals("JORNADA 38", CalendarFragment.pager.getAdapter().getPageTitle(37));
		assertEquals(21, CalendarFragment.pager.getCurrentItem());
		RecyclerView rv = jornadaList(main, 22);
		// states is indexed by the match's estado. channels pairs a text to find in the canal
		// field with the drawable name shown for it.
		String[] states = {"En Juego\n", "Final\n", ""};
		String[] channels = {"Partidazo", "partidazo", "Multi", "cplusmulti", "Teledeporte", "teledeporte", "Liga", "cplusliga", "TVE1", "tve1"};
		int row = 0;
		for (int i = 0; i < matches.length(); i++) {
			JSONObject m = matches.getJSONObject(i);
			if (m.getInt("jornada") != 22) continue;
			// Holders are created and bound directly, row by row, in the server's order of
			// jornada-22 matches, so the list must keep that order.
			RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
			rv.getAdapter().bindViewHolder(h, row++);
			JSONObject home = teams.get(m.getInt("id_local")), away = teams.get(m.getInt("id_visitante"));
			// The server's year, month and day parts are shown reversed, day first.
			String[] d = m.getString("fecha").split("-");
			// A negative goles_local marks an unplayed match; both scores then show two spaces.
			boolean played = m.getInt("goles_local") >= 0;
			assertEquals(d[2] + "-" + d[1] + "-" + d[0] + "\n" + m.getString("hora") + "\n" + home.getString("nombre_eq_corto") + "\n"
					+ (played ? m.getString("goles_local") : "  ") + "\n - \n" + (played ? m.getString("goles_visitante") : "  ") + "\n"
					+ states[m.getInt("estado")] + away.getString("nombre_eq_corto") + "\n", Host.texts(h.itemView));
			int c = 0;
			while (!m.getString("canal").contains(channels[c])) c += 2;
			assertTrue(icons(h.itemView, new ArrayList<>()).containsAll(List.of(drawable(main, home.getString("escudo")),
					drawable(main, away.getString("escudo")), drawable(main, channels[c + 1]))));
		}
		// Every jornada-22 match was checked, and the list has no extra rows.
		assertEquals(row, rv.getAdapter().getItemCount());
	}

	@Test
	public void matchDetailShowsServerDetailAndBackReturnsToCalendar() throws Exception {
		Activity main = Host.start();
		MainActivityMaterial m = (MainActivityMaterial) main;
		// A match not yet started (jornada 22, third row) has no detail
		jornadaList(main, 22).findViewHolderForAdapterPosition(2).itemView.performClick();
		Host.settle(main);
		assertEquals("Detalle de partido no disponible", ShadowToast.getTextOfLatestToast());
		// The spinner must close even when no detail is shown.
		assertTrue(!JornadaFragment.progressDialog.isShowing());
		assertNull(m.getSupportFragmentManager().findFragmentByTag("fragDetallePartido"));
		// Match 123 (jornada 13, third row): a red card to a scorer, a penalty, two goals after a
		// yellow, and a substitute who scores.
		CalendarFragment.pager.setCurrentItem(12);
		// Settling builds the jornada-13 page so jornadaList can find it.
		Host.settle(main);
		jornadaList(main, 13).findViewHolderForAdapterPosition(2).itemView.performClick();
		Host.settle(main);
		assertTrue("spinner closed", !JornadaFragment.progressDialog.isShowing());
		View v = m.getSupportFragmentManager().findFragmentByTag("fragDetallePartido").getView();
		JSONObject d = ask("getDetallePartidoMod.php", "id_partido=123").getJSONObject(0);
		Map<Integer, JSONObject> players = byId(ask("getJugadores.php", ""), "id_jugador");
		assertEquals("Valencia", ((TextView) v.findViewById(R.id.textProxEquipoLocalDet)).getText().toString());
		assertEquals("Deportivo", ((TextView) v.findViewById(R.id.textProxEquipoVisitanteDet)).getText().toString());
		String[] keys = {"posesion", "tiros_puerta", "tiros_fuera", "total_tiros", "paradas_portero", "saques_esquina",
				"fuera_juego", "tarjetas_amarillas", "tarjetas_rojas", "faltas"};
		String[] views = {"Posesion", "TirosPuerta", "TirosFuera", "TotalTiros", "ParadasPortero", "SaquesEsq", "FuerasJuego",
				"TarjAmarillas", "TarjRojas", "Faltas"};
		// i covers ten stats times two sides: i/2 picks the stat and i%2 the side. For example,
		// i=3 checks tiros_puerta_visitante against textTirosPuertaVisitDet.
		for (int i = 0; i < 20; i++)
			assertEquals(keys[i / 2], d.getString(keys[i / 2] + (i % 2 == 0 ? "_local" : "_visitante")), ((TextView) v.findViewById(main.getResources()
					.getIdentifier("text" + views[i / 2] + (i % 2 == 0 ? "Local" : "Visit") + "Det", "id", main.getPackageName()))).getText().toString());
		// What each player's row must show: the minute of each event and its icon
		Map<Integer, String> shown = new HashMap<>(), icon = new HashMap<>();
		// Each event reads code,minute,player id and, for code 18, a side. Code 2 gets the "(P)"
		// prefix. Codes 3 and 4 get the amarilla and roja icons, 18 gets sale1 for the home side
		// and sale for the other, 19 gets no icon, and any other code gets gol. A player's several
		// events are joined by |.
		for (String e : d.getString("eventos").split(";")) {
			String[] f = e.split(",");
			shown.merge(Integer.valueOf(f[2]), (f[0].equals("2") ? "(P)" : "") + "(" + f[1] + "')", (a, b) -> a + "|" + b);
			icon.merge(Integer.valueOf(f[2]), f[0].equals("3") ? "amarilla" : f[0].equals("4") ? "roja"
					: f[0].equals("18") ? (f[3].equals("local") ? "sale1" : "sale") : f[0].equals("19") ? "" : "gol", (a, b) -> a + "|" + b);
		}
		ViewGroup lineup = (ViewGroup) v.findViewById(R.id.linearAlineacionDetalle);
		String[] home = d.getString("alineacion_local").split(";"), away = d.getString("alineacion_visitante").split(";");
		// Eleven rows, each holding the home and away player of the same index in the two lineups.
		assertEquals(11, lineup.getChildCount());
		for (int i = 0; i < 11; i++) {
			String rowText = Host.texts(lineup.getChildAt(i));
			// Row icons are collected once and searched for each player's icons in that row.
			List<Integer> rowIcons = icons(lineup.getChildAt(i), new ArrayList<>());
			for (String rec : new String[] {home[i], away[i]}) {
				int id = Integer.parseInt(rec.split(",")[0]);
				JSONObject p = players.get(id);
				assertTrue(rowText, rowText.contains(p.getString("numero") + "\n" + p.getString("nombre_jug_corto") + "\n"));
				// Minutes are checked as substrings, so their order within the row is not fixed.
				for (String s : shown.getOrDefault(id, "").split("\\|"))
					assertTrue(rowText + " lacks " + s, rowText.contains(s));
				for (String s : icon.getOrDefault(id, "").split("\\|"))
					assertTrue(rowText + " lacks icon " + s, s.isEmpty() || rowIcons.contains(drawable(main, s)));
			}
		}
		// The substitutes who came on (stat 19), with their minute and goals
		String subs = Host.texts(v.findViewById(R.id.linearSustitucionesDetalle));
		for (int id : new int[] {1913, 1914, 713, 714})
			for (String s : (players.get(id).getString("nombre_jug_corto") + "|" + shown.get(id)).split("\\|"))
				assertTrue(subs + " lacks " + s, subs.contains(s));

		main.onBackPressed();
		Host.settle(main);
		assertNull(m.getSupportFragmentManager().findFragmentByTag("fragDetallePartido"));
		assertTrue(m.getSupportFragmentManager().findFragmentByTag("fragCalendario").isVisible());
		// Back at the calendar, the drawer is unlocked again.
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, MainActivityMaterial.drawerLayout.getDrawerLockMode(GravityCompat.START));
	}

	@Test
	public void recycledLineupRowShowsWhatAFreshRowShows() throws Exception {
		// The static map is filled directly so the adapter reads these events; the finally clears
		// it so other tests start empty.
		Map<Integer, MatchEvents> events = MatchDetailFragment.playerStatsByKey;
		events.put(9001, new MatchEvents(null, 63, -1, null, null, null, "local"));
		events.put(9002, new MatchEvents(null, -1, 70, null, null, null, "visitor"));
		events.put(9003, new MatchEvents(null, -1, -1, List.of(new MatchEvent(null, 12, 1)), null, List.of(40), "local"));
		events.put(9004, new MatchEvents(null, -1, -1, List.of(new MatchEvent(null, 30, 2)), List.of(20), List.of(80), "visitor"));
		events.put(9005, new MatchEvents(null, -1, -1, List.of(new MatchEvent(null, 55, 1)), List.of(10), null, "local"));
		events.put(9006, new MatchEvents(null, -1, -1, List.of(new MatchEvent(null, 5, 1)), null, null, "visitor"));
		LineupPlayer[] p = new LineupPlayer[7];
		// Index 0 is left unused so p[i] has id 9000+i and matches the events above.
		for (int i = 1; i < 7; i++) p[i] = new LineupPlayer(9000 + i, "Jugador " + i, "J" + i, i, 0, 0, 0);
		// Substituted players with no events, then rows with no home or away side, red cards and goals
		LineupAdapter adapter = new LineupAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(
				new LineupEntry(p[1], p[2]), new LineupEntry(p[3], null), new LineupEntry(null, p[4]), new LineupEntry(p[5], p[6]))));
		try {
			for (int i = 1; i < 4; i++) {
				// Row 0 is rendered first and its view reused for row i. The reused view must show
				// exactly what a new one does, so no text or icon of row 0 may remain.
				View recycled = adapter.getView(0, null, null), fresh = adapter.getView(i, null, null);
				adapter.getView(i, recycled, null);
				assertEquals(Host.texts(fresh), Host.texts(recycled));
				assertEquals(icons(fresh, new ArrayList<>()), icons(recycled, new ArrayList<>()));
			}
		} finally {
			events.clear();
		}
	}

	@Test
	@Config(qualifiers = "ldpi") // density 0.75: the crest cell size divides by it
	public void leagueStandingsShowServerTableColouredByPosition() throws Exception {
		// Rows are located by pos_clasif rather than by the server's order, so table row pos-1 is
		// checked for each team.
		Activity main = Host.pick(Host.start(), R.id.drawer_clasif_liga);
		TableLayout table = (TableLayout) ((MainActivityMaterial) main).getSupportFragmentManager()
				.findFragmentByTag("fragClasifLiga").getView().findViewById(R.id.tablaClasifLigaData);
		JSONArray teams = ask("getEquipos.php", "");
		assertEquals(20, table.getChildCount());
		// The colours are read from resources as strings and parsed to compare with the
		// ColorDrawable's int.
		int dark = Color.parseColor(main.getString(R.color.blue_dark)), light = Color.parseColor(main.getString(R.color.blue_light));
		for (int i = 0; i < 20; i++) {
			JSONObject t = teams.getJSONObject(i);
			int pos = t.getInt("pos_clasif");
			ViewGroup row = (ViewGroup) table.getChildAt(pos - 1);
			String expected = pos + "\n" + t.getString("nombre_eq") + "\n";
			for (String k : new String[] {"jugados", "ganados", "empatados", "perdidos", "goles_favor", "goles_contra", "puntos"})
				expected += t.getInt(k) + "\n";
			assertEquals(expected, Host.texts(row));
			ColorDrawable zone = (ColorDrawable) row.getChildAt(0).getBackground();
			// Positions 1 to 4 expect blue_dark, 5 and 6 blue_light, 18 and above red, and the
			// rest no colour on the first cell.
			assertEquals("position " + pos, pos <= 4 ? (Integer) dark : pos <= 6 ? (Integer) light : pos >= 18 ? (Integer) Color.RED : null,
					zone == null ? null : zone.getColor());
		}
	}
}
