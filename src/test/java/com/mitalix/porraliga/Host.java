/*
 * Test harness shared by every test class. It provides a runner that keeps org.apache.http out of
 * Robolectric's sandbox, control of a local server.Main process on port 80, and settle, which
 * tests call after each action. settle idles the main looper, runs each started IntentService
 * synchronously through runService, and builds each started activity of the app's own package,
 * until a round finds nothing left. start, startAs and pick all end in settle, so they return the
 * activity currently in front.
 */
package com.mitalix.porraliga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.Socket;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part that Robolectric leaves undone: the server stand-in running, the services the
 * app starts run, broadcasts delivered (main looper idled), the activities it starts created.
 */
final class Host {

	private Host() {
	}

	/**
	 * Robolectric with the app's own httpclient 4.5 for org.apache.http: the sandbox would otherwise
	 * take android-all's older org.apache.http.conn.ssl classes, which httpclient 4.5 can't use (https).
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> c) throws InitializationError {
			super(c);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
			// Starts from the default configuration and only adds the package exclusion.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(m))
					.doNotAcquirePackage("org.apache.http").build();
		}
	}

	/** Starts stubs/server once for this JVM, unless one already answers on port 80. */
	static synchronized void startServer() throws Exception {
		// A server already listening, from an earlier test or run, is reused instead of starting a
		// second one.
		if (answers()) return;
		// Runs server.Main from target/classes in a separate JVM, with its output going to
		// target/server.log.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				new File("target/classes").getAbsolutePath(), "server.Main").redirectErrorStream(true)
				.redirectOutput(new File("target/server.log")).start();
		// The hook destroys the process when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Waits up to about ten seconds (100 tries, 100 ms apart). If nothing answers, no error is
		// raised here and the first request fails instead.
		for (int i = 0; i < 100 && !answers(); i++) Thread.sleep(100);
	}

	/** Stops the server stand-in that this JVM started: the server is down. */
	static void stopServer() throws Exception {
		// Kills only child processes of this JVM whose command line names server.Main. It waits
		// for each to exit, so the server is down when this returns; a server started elsewhere is
		// left alone.
		for (ProcessHandle p : (Iterable<ProcessHandle>) ProcessHandle.current().children()::iterator)
			if (p.info().commandLine().orElse("").contains("server.Main")) { p.destroyForcibly(); p.onExit().get(); }
	}

	/**
	 * True when a TCP connection to loopback port 80 opens; any exception counts as no.
	 */
	private static boolean answers() {
		try (Socket s = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Launches the launcher activity as Android does and settles; returns the activity in front. */
	static Activity start() throws Exception {
		startServer();
		// setup() takes the launcher activity through create, start and resume before settling.
		return settle(Robolectric.buildActivity(PrimeraActivity.class).setup().get());
	}

	/** Starts the app with a user kept by an earlier "recordar" log-in. */
	static Activity startAs(String user) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", 0).edit()
				.putString("usuario", user).commit();
		return start();
	}

	/** Taps a drawer item, as the user does, and settles. */
	static Activity pick(Activity main, int itemId) throws Exception {
		NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
		((MainActivityMaterial) main).onNavigationItemSelected(nav.getMenu().findItem(itemId));
		return settle(main);
	}

	/** Runs started services, idles the main looper and creates started activities until nothing is left. */
	static Activity settle(Activity front) throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Capped at 100 rounds so a chain of services or activities that keeps starting more
		// cannot hang a test; the front reached so far is returned.
		for (int round = 0; round < 100; round++) {
			// Idling first runs posted work and delivered broadcasts, which may start the next
			// service or activity.
			shadowOf(Looper.getMainLooper()).idle();
			Intent service = app.getNextStartedService();
			if (service != null) {
				runService(service);
				// Services come first; the next round idles again to deliver what the service
				// posted or broadcast.
				continue;
			}
			Intent next = shadowOf(front).getNextStartedActivity();
			// getNextStartedActivity removes the intent from the queue. An intent for another
			// package ends the loop and is lost, so tests that check outside intents read them
			// before settling.
			if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals(front.getPackageName())) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				// The new activity becomes the front, and later rounds read the activities it
				// starts.
				front = Robolectric.buildActivity(cls, next).setup().get();
				continue;
			}
			return front;
		}
		return front;
	}

	/** Builds the IntentService the app started and hands it the intent, as its worker thread would. */
	static void runService(Intent intent) throws Exception {
		Class<?> cls = Class.forName(intent.getComponent().getClassName());
		@SuppressWarnings({"unchecked", "rawtypes"})
		Object service = Robolectric.buildService((Class) cls, intent).create().get();
		Method handle = cls.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		// An exception thrown by onHandleIntent comes back wrapped in InvocationTargetException
		// and fails the test.
		handle.invoke(service, intent);
	}

	/** The shown texts under a view, one per line. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Views that are INVISIBLE or GONE are skipped with all their children, so the text
		// matches what the user sees.
		if (v.getVisibility() != View.VISIBLE) return;
		// Empty texts add no line.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
		}
	}
}
