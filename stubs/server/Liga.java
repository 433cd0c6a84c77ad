// Stand-in for the app's server: the league state (teams, players, fixtures, results, users, pronosticos, porras) and what is computed from it.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.*;

class Liga {

	static final String[] POS = {"Portero", "Portero", "Defensa", "Defensa", "Defensa", "Defensa", "Centrocampista",
			"Centrocampista", "Centrocampista", "Centrocampista", "Delantero", "Delantero", "Centrocampista", "Delantero"};
	static final int[] DORSAL = {1, 13, 2, 3, 4, 5, 6, 8, 10, 14, 7, 9, 16, 11};
	static final int[] PESO_GOL = {0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 4, 4, 1, 2};	// how likely each squad slot scores
	static final int SQUAD = 14, START = 200, STAKE = 10, POOL = 50, PRON = 10, FIRST_ROUND = 19;

	static class Player {
		int id, team, slot, pj, goals, min, yellow, red, assists;
		String name, shortName;
	}

	static class Match {
		int id, jornada, home, away, hg = -1, ag = -1;
		LocalDateTime ko;
		String canal;
	}

	LocalDateTime now;
	String web = "";
	final List<String[]> teams = new ArrayList<>();	// id, name, short, crest, founded, stadium, capacity, opened, city, coach, president, seasons, honours
	final Map<Integer, Player> players = new LinkedHashMap<>();
	final List<Match> matches = new ArrayList<>();
	final Map<String, String[]> users = new LinkedHashMap<>();	// lower-case name -> name, password, e-mail
	final Map<String, TreeMap<Integer, String>> pron = new HashMap<>();	// user -> match id -> 1/X/2
	final Map<String, TreeMap<Integer, int[]>> porras = new HashMap<>();	// user -> match id -> home, away, order
	final Map<String, LinkedHashSet<String>> notif = new HashMap<>();	// regId -> team ids ("N" = general)
	final Map<String, String> notifUser = new HashMap<>(), notifActive = new HashMap<>();
	int porraSeq;

	Liga(Path file) throws IOException {
		LocalDate start = null;
		List<String[]> slots = new ArrayList<>();
		String[] nombres = null, apellidos = null;
		Map<Integer, String[]> res = new HashMap<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			// In this stub, now is read once from the data file and never advances, so match
			// states, the open matchday and the clock that fecha reports all stay as they were at
			// load time.
			case "ahora" -> now = LocalDateTime.parse(f[1].replace(' ', 'T'));
			case "jornada1" -> start = LocalDate.parse(f[1]);
			case "web" -> web = f[1];
			case "horario" -> slots.add(f);
			case "equipo" -> teams.add(Arrays.copyOfRange(f, 1, f.length));
			case "nombres" -> nombres = Arrays.copyOfRange(f, 1, f.length);
			case "apellidos" -> apellidos = Arrays.copyOfRange(f, 1, f.length);
			case "res" -> res.put(Integer.parseInt(f[1]), f[2].split(" "));
			case "usuario" -> users.put(f[1].toLowerCase(), new String[] {f[1], f[2], f[3]});
			case "pron" -> {
				for (int i = 0; i < f[3].length(); i++)
					if (f[3].charAt(i) != '-')
						pronOf(f[1]).put(Integer.parseInt(f[2]) + i, f[3].substring(i, i + 1));
			}
			case "porra" -> {
				for (String p : f[2].split(" ")) {
					String[] q = p.split("[:-]");
					porrasOf(f[1]).put(Integer.parseInt(q[0]), new int[] {Integer.parseInt(q[1]), Integer.parseInt(q[2]), porraSeq++});
				}
			}
			default -> throw new IOException("Unknown record: " + line);
			}
		}
		// 14 players per team, names taken from the pools
		for (String[] t : teams) {
			int tid = Integer.parseInt(t[0]);
			for (int k = 0; k < SQUAD; k++) {
				Player p = new Player();
				p.id = tid * 100 + k + 1;
				p.team = tid;
				p.slot = k;
				p.shortName = apellidos[(tid * 11 + k * 3) % apellidos.length];
				p.name = nombres[(tid * 5 + k * 7) % nombres.length] + " " + p.shortName;
				players.put(p.id, p);
			}
		}
		// double round robin by the circle method; matchday j+19 is matchday j with home and away swapped
		int n = teams.size(), half = n / 2;
		Match[] byId = new Match[(n - 1) * 2 * half];
		for (int r = 0; r < n - 1; r++) {
			int[] arr = new int[n];
			for (int i = 0; i < n; i++)
				arr[i] = Integer.parseInt(teams.get(i == 0 ? 0 : 1 + (i - 1 + r) % (n - 1))[0]);
			for (int i = 0; i < half; i++) {
				int a = arr[i], b = arr[n - 1 - i], s = (i + r * 3) % half;
				boolean aHome = (i == 0 ? r : i + r) % 2 == 0;
				byId[r * half + s] = fixture(r + 1, aHome ? a : b, aHome ? b : a);
				byId[(r + n - 1) * half + s] = fixture(r + n, aHome ? b : a, aHome ? a : b);
			}
		}
		for (int i = 0; i < byId.length; i++) {
			Match m = byId[i];
			String[] slot = slots.get(i % half), score = res.get(m.jornada);
			m.id = i + 1;
			m.ko = start.plusDays(7L * (m.jornada - 1) + Integer.parseInt(slot[1])).atTime(LocalTime.parse(slot[2]));
			m.canal = slot[3];
			if (score != null && i % half < score.length) {
				m.hg = Integer.parseInt(score[i % half].split("-")[0]);
				m.ag = Integer.parseInt(score[i % half].split("-")[1]);
			}
			matches.add(m);
		}
		for (Match m : matches)
			if (state(m) == 1)
				detail(m, true);
	}

	static Match fixture(int jornada, int home, int away) {
		Match m = new Match();
		m.jornada = jornada;
		m.home = home;
		m.away = away;
		return m;
	}

	TreeMap<Integer, String> pronOf(String user) {
		return pron.computeIfAbsent(user, k -> new TreeMap<>());
	}

	TreeMap<Integer, int[]> porrasOf(String user) {
		return porras.computeIfAbsent(user, k -> new TreeMap<>());
	}

	/** 2 = not started (no score shown), 0 = in play, 1 = final. */
	int state(Match m) {
		if (m.hg < 0 || now.isBefore(m.ko))
			return 2;
		return now.isBefore(m.ko.plusMinutes(115)) ? 0 : 1;
	}

	Match match(int id) {
		return id >= 1 && id <= matches.size() ? matches.get(id - 1) : null;
	}

	/** Open for pronostico and porra: the matchday of the first match at least 2 hours away, up to 2 hours before kick-off. */
	boolean open(Match m) {
		LocalDateTime limit = now.plusMinutes(120);
		for (Match x : matches)
			if (!x.ko.isBefore(limit))
				return m.jornada == x.jornada && !m.ko.isBefore(limit);
		return false;
	}

	String[] user(String name) {
		return name == null ? null : users.get(name.toLowerCase());
	}

	// ---- league data ----

	String fecha() {
		return obj("day", pad(now.getDayOfMonth()), "month", pad(now.getMonthValue()), "year", now.getYear(),
				"hour", pad(now.getHour()), "minutes", pad(now.getMinute()));
	}

	String equipos() {
		Map<Integer, int[]> tab = new HashMap<>();	// played, won, drawn, lost, for, against, points, position
		for (String[] t : teams)
			tab.put(Integer.parseInt(t[0]), new int[8]);
		for (Match m : matches)
			if (state(m) == 1) {
				addResult(tab.get(m.home), m.hg, m.ag);
				addResult(tab.get(m.away), m.ag, m.hg);
			}
		List<Integer> order = new ArrayList<>(tab.keySet());
		order.sort(Comparator.comparingInt((Integer id) -> -tab.get(id)[6])
				.thenComparingInt(id -> tab.get(id)[5] - tab.get(id)[4])
				.thenComparingInt(id -> -tab.get(id)[4]).thenComparingInt(id -> id));
		for (int i = 0; i < order.size(); i++)
			tab.get(order.get(i))[7] = i + 1;
		List<String> out = new ArrayList<>();
		for (String[] t : teams) {
			int[] s = tab.get(Integer.parseInt(t[0]));
			// Several of these fields are fixed or pieced together in this stub: every team gets
			// the same dimensions, stadium photo and kit names, and the web address is built from
			// the crest text after its first four characters.
			out.add(obj("id_equipo", t[0], "nombre_eq", t[1], "nombre_eq_corto", t[2], "escudo", t[3],
					"jugados", s[0], "ganados", s[1], "empatados", s[2], "perdidos", s[3], "goles_favor", s[4],
					"goles_contra", s[5], "puntos", s[6], "pos_clasif", s[7], "ano_fundacion", t[4], "palmares", t[12],
					"historia_eq", t[1] + " se fund\u00f3 en " + t[4] + " en " + t[8] + " y suma " + t[11] + " temporadas en Primera Divisi\u00f3n.",
					"temp_en1", t[11], "web", "http://www." + t[3].substring(4) + ".example", "presidente", t[10],
					"entrenador", t[9], "foto_estadio", "estadio", "nombre_estadio", t[5],
					"historia_est", t[5] + " se inaugur\u00f3 en " + t[7] + " y tiene capacidad para " + t[6] + " espectadores.",
					"aforo", t[6], "dimensiones", "105 x 68 m", "direccion", t[5] + ";" + t[8], "inauguracion", t[7],
					"equipacion1", "equipacion1", "equipacion2", "equipacion2", "equipacion3", "equipacion3"));
		}
		out.add(obj("id_equipo", 21, "web", web));
		return "[" + String.join(",", out) + "]";
	}

	static void addResult(int[] s, int gf, int ga) {
		s[0]++;
		s[gf > ga ? 1 : gf == ga ? 2 : 3]++;
		s[4] += gf;
		s[5] += ga;
		s[6] += gf > ga ? 3 : gf == ga ? 1 : 0;
	}

	String partidos() {
		List<String> out = new ArrayList<>();
		for (Match m : matches) {
			int st = state(m);
			out.add(obj("id_partido", m.id, "id_local", m.home, "id_visitante", m.away, "goles_local", st == 2 ? -1 : m.hg,
					"goles_visitante", st == 2 ? -1 : m.ag, "fecha", m.ko.toLocalDate(), "hora", m.ko.toLocalTime(),
					"jornada", m.jornada, "canal", m.canal, "historico_resultados", history(m), "estado", st));
		}
		return "[" + String.join(",", out) + "]";
	}

	/** Past meetings at this ground, "season,home,away;...", made up from the pair of teams. */
	static String history(Match m) {
		// In this stub the meetings are invented, not recorded. The generator is seeded with home
		// * 100 + away, so home 3 and away 7 always seed 307 and get the same seasons on every
		// call.
		Random r = new Random(m.home * 100 + m.away);
		StringJoiner j = new StringJoiner(";");
		for (int year = 2014; year > 2009; year--)
			if (r.nextInt(4) > 0)
				j.add(year + "," + r.nextInt(4) + "," + r.nextInt(3));
		return j.toString();
	}

	String jugadores() {
		List<String> out = new ArrayList<>();
		for (Player p : players.values()) {
			boolean gk = p.slot < 2;
			String[] club = teams.get((p.team + p.slot) % teams.size());
			// In this stub, weight, height and birth date are computed from the player id rather
			// than stored. For example, id 101 is slot 0, a goalkeeper, so its weight is 68 + 707
			// % 17 + 8 = 86 kg.
			out.add(obj("id_jugador", p.id, "id_equipo", p.team, "nombre_jug", p.name, "nombre_jug_corto", p.shortName,
					"foto", "jugador", "posicion", POS[p.slot], "numero", DORSAL[p.slot], "peso", (68 + p.id * 7 % 17 + (gk ? 8 : 0)) + " kg",
					"altura", String.format("1,%02d m", 70 + p.id * 3 % 20 + (gk ? 10 : 0)),
					"fecha_nac", String.format("%02d/%02d/%d", 1 + p.id % 28, 1 + p.id % 12, 1984 + p.id % 13), "lugar_nac", club[8],
					"trayectoria", club[1] + ";" + teams.get(p.team - 1)[1], "partidos_jug", p.pj, "goles", p.goals,
					"minutos_jugados", p.min, "tarjetas_amarillas", p.yellow, "tarjetas_rojas", p.red, "asistencias", p.assists));
		}
		return "[" + String.join(",", out) + "]";
	}

	/** Match detail derived from the score with a generator seeded by the match id; count adds it to the players' season figures. */
	String detail(Match m, boolean count) {
		if (m == null || state(m) == 2)
			return "-1";
		// In this stub, only the score comes from data. Line-ups, statistics and events come from
		// a generator seeded with the match id, so a match gives the same detail on every call
		// while lim stays the same.
		Random r = new Random(m.id);
		int lim = (int) Math.max(1, Math.min(90, Duration.between(m.ko, now).toMinutes()));
		StringBuilder ev = new StringBuilder();
		String[] h = side(m.home, m.hg, m.ag, "local", r, lim, ev, count), a = side(m.away, m.ag, m.hg, "visitor", r, lim, ev, count);
		int[] hs = {m.hg + r.nextInt(5), 2 + r.nextInt(7), 1 + r.nextInt(9), r.nextInt(5), 8 + r.nextInt(12)};
		int[] as = {m.ag + r.nextInt(5), 2 + r.nextInt(7), 1 + r.nextInt(9), r.nextInt(5), 8 + r.nextInt(12)};
		int pos = 35 + r.nextInt(31);
		if (ev.length() > 0)
			ev.setLength(ev.length() - 1);
		return "[" + obj("id_partido", m.id, "id_equipo_local", m.home, "alineacion_local", h[0], "posesion_local", pos + "%",
				"tiros_puerta_local", hs[0], "tiros_fuera_local", hs[1], "total_tiros_local", hs[0] + hs[1],
				"paradas_portero_local", as[0] - m.ag, "saques_esquina_local", hs[2], "fuera_juego_local", hs[3],
				"tarjetas_amarillas_local", h[1], "tarjetas_rojas_local", h[2], "faltas_local", hs[4],
				"id_equipo_visitante", m.away, "alineacion_visitante", a[0], "posesion_visitante", (100 - pos) + "%",
				"tiros_puerta_visitante", as[0], "tiros_fuera_visitante", as[1], "total_tiros_visitante", as[0] + as[1],
				"paradas_portero_visitante", hs[0] - m.hg, "saques_esquina_visitante", as[2], "fuera_juego_visitante", as[3],
				"tarjetas_amarillas_visitante", a[1], "tarjetas_rojas_visitante", a[2], "faltas_visitante", as[4],
				"eventos", ev.toString()) + "]";
	}

	/** One side: the line-up "id,goals,yellows,reds;..." and events "stat,minute,player,team;" (1/2 goal/penalty, 3 yellow, 4 red, 18 off, 19 on). */
	String[] side(int team, int goals, int conceded, String who, Random r, int lim, StringBuilder ev, boolean count) {
		int[] in = new int[SQUAD], out = new int[SQUAD], g = new int[SQUAD], y = new int[SQUAD], red = new int[SQUAD], as = new int[SQUAD];
		int pid = team * 100 + 1;
		Arrays.fill(in, -1);
		Arrays.fill(out, lim);
		for (int k = 0; k < 12; k++)
			if (k != 1)
				in[k] = 0;
		for (int s = 12; s < SQUAD; s++) {	// two substitutions
			int min = 46 + r.nextInt(40), o = 2 + r.nextInt(10);
			while (out[o] < lim)
				o = 2 + r.nextInt(10);
			if (min < lim) {
				out[o] = in[s] = min;
				ev.append("18,").append(min).append(',').append(pid + o).append(',').append(who).append(';');
				ev.append("19,").append(min).append(',').append(pid + s).append(',').append(who).append(';');
			}
		}
		if (r.nextInt(15) == 0) {
			int k = 2 + r.nextInt(10), min = 1 + r.nextInt(out[k]);
			red[k] = 1;
			out[k] = min;
			ev.append("4,").append(min).append(',').append(pid + k).append(',').append(who).append(';');
		}
		for (int c = r.nextInt(4); c > 0; c--) {
			int k = 2 + r.nextInt(10);
			if (y[k] == 0 && red[k] == 0) {
				y[k] = 1;
				ev.append("3,").append(1 + r.nextInt(out[k])).append(',').append(pid + k).append(',').append(who).append(';');
			}
		}
		for (int i = 0; i < goals; i++) {
			int k = pick(in, r, -1), min = in[k] + 1 + r.nextInt(Math.max(1, out[k] - in[k]));
			g[k]++;
			ev.append(r.nextInt(8) == 0 ? "2," : "1,").append(min).append(',').append(pid + k).append(',').append(who).append(';');
			if (r.nextInt(4) > 0)
				as[pick(in, r, k)]++;
		}
		StringJoiner lineup = new StringJoiner(";");
		int yellows = 0, reds = 0;
		for (int k = 0; k < SQUAD; k++) {
			yellows += y[k];
			reds += red[k];
			if (k < 12 && k != 1)
				lineup.add((pid + k) + "," + g[k] + "," + y[k] + "," + red[k]);
			if (count && in[k] >= 0) {
				Player p = players.get(pid + k);
				p.pj++;
				p.min += out[k] - in[k];
				p.goals += k == 0 ? conceded : g[k];
				p.yellow += y[k];
				p.red += red[k];
				p.assists += as[k];
			}
		}
		return new String[] {lineup.toString(), String.valueOf(yellows), String.valueOf(reds)};
	}

	/** An outfield player on the pitch other than except, forwards most likely. */
	static int pick(int[] in, Random r, int except) {
		int total = 0;
		for (int k = 2; k < SQUAD; k++)
			if (in[k] >= 0 && k != except)
				total += PESO_GOL[k];
		int x = r.nextInt(total);
		for (int k = 2; k < SQUAD; k++)
			if (in[k] >= 0 && k != except && (x -= PESO_GOL[k]) < 0)
				return k;
		return 2;
	}

	// ---- users, pronosticos and porras (rules of the Bases Legales) ----

	int pronPoints(int id, String sign) {
		Match m = match(id);
		return state(m) == 1 && sign.equals(m.hg > m.ag ? "1" : m.hg == m.ag ? "X" : "2") ? PRON : 0;
	}

	/** What a porra wins: the pool (50 + 10 per porra on the match) shared among the exact scores. */
	int porraWin(int id, int[] bet) {
		Match m = match(id);
		if (state(m) != 1 || bet[0] != m.hg || bet[1] != m.ag)
			return 0;
		int winners = 0;
		for (TreeMap<Integer, int[]> p : porras.values())
			if (p.containsKey(id) && p.get(id)[0] == m.hg && p.get(id)[1] == m.ag)
				winners++;
		return pool(id) / winners;
	}

	int pool(int id) {
		int n = 0;
		for (TreeMap<Integer, int[]> p : porras.values())
			if (p.containsKey(id))
				n++;
		return POOL + STAKE * n;
	}

	/** Ranking up to a matchday: points desc, then porra winnings, then best matchday, then registration order. */
	List<Object[]> ranking(int maxJornada) {
		List<Object[]> rows = new ArrayList<>();	// name, points, porra winnings, best matchday, order
		for (String[] u : users.values()) {
			int[] perJornada = new int[39];
			int points = START, won = 0;
			for (Map.Entry<Integer, String> e : pronOf(u[0]).entrySet())
				if (match(e.getKey()).jornada <= maxJornada) {
					int p = pronPoints(e.getKey(), e.getValue());
					points += p;
					perJornada[match(e.getKey()).jornada] += p;
				}
			for (Map.Entry<Integer, int[]> e : porrasOf(u[0]).entrySet())
				if (match(e.getKey()).jornada <= maxJornada) {
					int w = porraWin(e.getKey(), e.getValue());
					points += w - STAKE;
					won += w;
					perJornada[match(e.getKey()).jornada] += w;
				}
			rows.add(new Object[] {u[0], points, won, Arrays.stream(perJornada).max().getAsInt(), rows.size()});
		}
		rows.sort(Comparator.comparingInt((Object[] o) -> -(int) o[1]).thenComparingInt(o -> -(int) o[2])
				.thenComparingInt(o -> -(int) o[3]).thenComparingInt(o -> (int) o[4]));
		return rows;
	}

	String clasificacion(int maxJornada) {
		List<Object[]> rows = ranking(maxJornada);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++)
			out.add(obj("usuario", rows.get(i)[0], "puntos", rows.get(i)[1], "posicion", i + 1));
		return "[" + String.join(",", out) + "]";
	}

	/** {points, position} of a user, or null. */
	int[] standing(String name, int maxJornada) {
		List<Object[]> rows = ranking(maxJornada);
		for (int i = 0; i < rows.size(); i++)
			if (((String) rows.get(i)[0]).equalsIgnoreCase(name))
				return new int[] {(int) rows.get(i)[1], i + 1};
		return null;
	}

	String datosUsuario(String name, int maxJornada) {
		int[] s = standing(name, maxJornada);
		return s == null ? "-1" : "[" + obj("pos", s[1], "usuario", user(name)[0], "puntos", s[0]) + "]";
	}

	String historialPronosticos(String name) {
		List<String> out = new ArrayList<>();
		if (user(name) != null)
			for (Map.Entry<Integer, String> e : pronOf(user(name)[0]).entrySet())
				out.add(obj("id_partido", e.getKey(), "resultado", e.getValue(), "puntos", pronPoints(e.getKey(), e.getValue())));
		return "[" + String.join(",", out) + "]";
	}

	String historialPorras(String name) {
		List<String> out = new ArrayList<>();
		if (user(name) != null)
			for (Map.Entry<Integer, int[]> e : porrasOf(user(name)[0]).entrySet())
				out.add(obj("id_partido", e.getKey(), "resultado_local", e.getValue()[0], "resultado_visitante", e.getValue()[1],
						"puntos", porraWin(e.getKey(), e.getValue()) - STAKE));
		return out.isEmpty() ? "-1" : "[" + String.join(",", out) + "]";
	}

	String login(String name, String pass) {
		String[] u = user(name);
		if (u == null)
			return "Usuario no registrado";
		return u[1].equals(pass) ? "OK" : "Contrase\u00f1a incorrecta";
	}

	String registrar(String name, String pass, String email) {
		if (name == null || name.isBlank() || pass == null || pass.isBlank() || email == null || email.isBlank())
			return "Debe rellenar todos los campos";
		if (user(name) != null)
			return "El usuario ya existe";
		for (String[] u : users.values())
			if (u[2].equalsIgnoreCase(email.trim()))
				return "El email ya est\u00e1 registrado";
		users.put(name.trim().toLowerCase(), new String[] {name.trim(), pass, email.trim()});
		return "OK";
	}

	String recordarPassword(String email) {
		for (String[] u : users.values())
			if (email != null && u[2].equalsIgnoreCase(email.trim())) {
				// Nothing is mailed in this stub: a matching address only prints a console line
				// and answers OK.
				System.out.println("recordarPassword: access details of " + u[0] + " sent to " + u[2]);
				return "OK";
			}
		return "-1";
	}

	String pronostico(String name, int id, String sign) {
		String[] u = user(name);
		Match m = match(id);
		if (u == null || m == null || sign == null || !sign.matches("[1X2]"))
			return "-1";
		if (!open(m))
			return "-2";
		if (pronOf(u[0]).containsKey(id))
			return "1";
		pronOf(u[0]).put(id, sign);
		return "OK";
	}

	String porra(String name, int id, int home, int away) {
		String[] u = user(name);
		Match m = match(id);
		if (u == null || m == null || home < 0 || away < 0)
			return "-1";
		if (!open(m))
			return "-2";
		if (porrasOf(u[0]).containsKey(id))
			return "1";
		if (standing(u[0], 38)[0] < STAKE)
			return "2";
		porrasOf(u[0]).put(id, new int[] {home, away, porraSeq++});
		int[] s = standing(u[0], 38);
		return "puntos:" + s[0] + ";posicion:" + s[1];
	}

	String totalPuntosPorra(int id) {
		return match(id) == null ? "-1" : String.valueOf(pool(id));
	}

	/** The three most chosen scores of a match, most votes first (then the earliest placed). */
	String popularPorras(int id) {
		Map<String, int[]> votes = new LinkedHashMap<>();	// "h-a" -> votes, first order
		for (TreeMap<Integer, int[]> p : porras.values())
			if (p.containsKey(id)) {
				int[] b = p.get(id);
				int[] v = votes.computeIfAbsent(b[0] + "-" + b[1], k -> new int[] {0, b[2]});
				v[0]++;
				v[1] = Math.min(v[1], b[2]);
			}
		List<String> keys = new ArrayList<>(votes.keySet());
		keys.sort(Comparator.comparingInt((String k) -> -votes.get(k)[0]).thenComparingInt(k -> votes.get(k)[1]));
		List<String> out = new ArrayList<>();
		for (String k : keys.subList(0, Math.min(3, keys.size())))
			out.add(obj("numValues", votes.get(k)[0], "resultado_local", k.split("-")[0], "resultado_visitante", k.split("-")[1]));
		return "[" + String.join(",", out) + "]";
	}

	// ---- notification subscriptions ----

	static String team(String equipo) {
		return "-1".equals(equipo) ? "N" : equipo;
	}

	String notifList(String regId) {
		LinkedHashSet<String> s = notif.get(regId);
		return s == null ? "NOTOK" : ";" + String.join(";", s) + ";";
	}

	String registerNew(String regId, String regIdOld, String name, String equipo) {
		if (regId == null || regId.isEmpty() || equipo == null || equipo.isEmpty())
			return "NOTOK";
		LinkedHashSet<String> s = regIdOld != null && notif.containsKey(regIdOld) ? notif.remove(regIdOld) : notif.get(regId);
		notif.put(regId, s = s == null ? new LinkedHashSet<>() : s);
		s.add(team(equipo));
		notifUser.put(regId, name == null ? "" : name);
		return notifList(regId);
	}

	String desregister(String regId, String equipo) {
		LinkedHashSet<String> s = notif.get(regId);
		if (s == null)
			return "NOTOK";
		s.remove(team(equipo));
		if (!s.isEmpty())
			return notifList(regId);
		notif.remove(regId);
		notifUser.remove(regId);
		return "DELETED";
	}

	String estadoNotificaciones(String regId, String name, String estado) {
		if (!"0".equals(estado) && !"1".equals(estado))
			return "NOTOK";
		notifActive.put(regId == null || regId.isEmpty() ? "usuario:" + name : regId, estado);
		return "OK";
	}

	// ---- JSON (all values as strings; non-ASCII escaped so any reader charset works) ----

	static String pad(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	static String obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			b.append(i == 0 ? "" : ",").append(str(kv[i])).append(':').append(str(kv[i + 1]));
		return b.append('}').toString();
	}

	static String str(Object o) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : String.valueOf(o).toCharArray())
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		return b.append('"').toString();
	}
}
