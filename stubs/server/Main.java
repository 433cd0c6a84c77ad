// Stand-in for the app's server: answers the app's PHP endpoints over HTTP (port 80) and HTTPS (port 443) on 127.0.0.1.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Main {

	public static final String DATA = "stubs/server/datos.txt", KEYSTORE = "target/server.jks";
	static Liga liga;
	static boolean started, verbose;

	/** Arguments (optional): data file, keystore. */
	public static void main(String[] args) {
		verbose = true;
		start(args.length > 0 ? args[0] : DATA, args.length > 1 ? args[1] : KEYSTORE);
	}

	/** Starts the server once in this JVM and returns; does nothing if it runs here already or another instance holds the ports. */
	public static void start() {
		start(DATA, KEYSTORE);
	}

	public static synchronized void start(String data, String keystore) {
		if (started)
			return;
		try {
			liga = new Liga(Paths.get(data));
			HttpServer http;
			try {
				// If port 80 is busy, start marks itself as started and returns without serving
				// HTTP or HTTPS from this JVM, leaving the answers to whatever holds the port.
				http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			} catch (BindException e) {
				System.out.println("Server stand-in: port 80 is taken, a running instance is used");
				started = true;
				return;
			}
			serve(http);
			if (Files.exists(Paths.get(keystore))) {
				HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl(keystore)));
				serve(https);
			} else
				System.out.println("Server stand-in: no " + keystore + ", HTTPS not served");
			started = true;
			System.out.println("Server stand-in: listening on 127.0.0.1:80 and :443, data " + data);
		} catch (Exception e) {
			throw new IllegalStateException("Server stand-in did not start", e);
		}
	}

	static void serve(HttpServer s) {
		s.createContext("/", Main::handle);
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
	}

	static SSLContext ssl(String keystore) throws Exception {
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), body;
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), p);
		synchronized (liga) {
			body = answer(path.substring(path.lastIndexOf('/') + 1), p);
		}
		int code = body == null ? 404 : 200;
		byte[] b = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (code == 200 && body.matches("(?s)[\\[{].*") ? "application/json" : "text/html") + "; charset=UTF-8");
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
		if (verbose)
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " " + p.keySet() + " -> " + code + " " + b.length + " bytes");
	}

	/** Form fields; the app sends ISO-8859-1 (Apache's default), curl UTF-8: UTF-8 is taken when the bytes are valid UTF-8. */
	static void form(String raw, Map<String, String> p) {
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	static String decode(String s) {
		byte[] bytes = URLDecoder.decode(s, StandardCharsets.ISO_8859_1).getBytes(StandardCharsets.ISO_8859_1);
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, StandardCharsets.ISO_8859_1);
		}
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** One answer per endpoint, by file name (the host does not matter); null for an unknown one. */
	static String answer(String endpoint, Map<String, String> p) {
		String u = p.getOrDefault("usuario", "");
		return switch (endpoint) {
		case "get_fecha.php" -> liga.fecha();
		case "getEquipos.php" -> liga.equipos();
		case "getPartidos.php" -> liga.partidos();
		case "getJugadores.php" -> liga.jugadores();
		case "getDetallePartidoMod.php" -> liga.detail(liga.match(num(p.get("id_partido"))), false);
		case "getClasificacionUsers2.php" -> liga.clasificacion(38);
		case "getClasifUsersPrimeraVuelta.php" -> liga.clasificacion(Liga.FIRST_ROUND);
		case "getUserData2.php" -> liga.datosUsuario(u, 38);
		case "getUserDataPrimeraVuelta.php" -> liga.datosUsuario(u, Liga.FIRST_ROUND);
		case "getHistorialPronosticos.php" -> liga.historialPronosticos(u);
		case "getHistorialPorras.php" -> liga.historialPorras(u);
		case "hacerLogin.php" -> liga.login(p.get("login"), p.get("passw"));
		case "registrar.php" -> liga.registrar(u, p.get("pass"), p.get("email"));
		case "recordarPassword.php" -> liga.recordarPassword(p.get("email"));
		case "updatePronosticosUser3.php" -> liga.pronostico(u, num(p.get("id_partido")), p.get("resultado"));
		case "getTotalPuntosPorra.php" -> liga.totalPuntosPorra(num(p.get("idPartido")));
		case "getPopularPorras.php" -> liga.popularPorras(num(p.get("id_partido")));
		case "updatePorra3.php" -> liga.porra(u, num(p.get("id_partido")), num(p.get("resultadoLocal")), num(p.get("resultadoVisitante")));
		case "registerNewMod.php" -> liga.registerNew(p.get("regId"), p.get("regIdOld"), u, p.get("equipo"));
		case "desregisterNew.php" -> liga.desregister(p.get("regId"), p.get("equipo"));
		case "getEquiposNotifMod.php" -> liga.notifList(p.get("regId"));
		case "actualizarEstadoNotificaciones.php" -> liga.estadoNotificaciones(p.get("regId"), u, p.get("estado"));
		default -> null;
		};
	}
}
