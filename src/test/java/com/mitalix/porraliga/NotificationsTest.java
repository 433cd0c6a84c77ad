/*
 * Exercises notification settings, device registration and incoming push messages, with the app
 * talking to the server over HTTP. Subscription tests compare two copies of the subscription list:
 * the server's, read by posting to getEquiposNotifMod.php through server, and the one stored in
 * the MainActivityMaterial preferences, read through saved. Push tests send the C2DM receive
 * broadcast and inspect the NotificationManager shadow. The @Before hook makes AsyncTask
 * background work run immediately, so each Host.settle only has to drain the posted results.
 */
package com.mitalix.porraliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rey.material.widget.CheckBox;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Notification settings, device registration at start, push messages and their link. */
@RunWith(Host.Runner.class)
public class NotificationsTest {

	/** Row of a team in the list: row 0 is "Información y alertas", then teams 1..20 in order. */
	private static final int GENERAL = 0, BARCELONA = 4, MALAGA = 14, ELCHE = 9;

	@Before
	public void tasksFinishBeforeTheirResultIsPosted() {
		// The AsyncTasks' background work runs on the calling thread; onPostExecute still goes
		// through the main looper, which the host idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void startRegistersDeviceThenSyncsServerSubscriptions() throws Exception {
		// The first start must obtain a non-empty registration id. The server's list and the saved
		// list must then agree on ";N;". These tests expect N while the general row is on, plus
		// each subscribed team's row number between semicolons.
		Activity main = Host.startAs("ana");
		Context app = main.getApplicationContext();
		String regId = AppUtils.getRegistrationId(app);
		assertFalse(regId.isEmpty());
		assertEquals(";N;", server("getEquiposNotifMod.php", "regId=" + regId));
		assertEquals(";N;", saved(app));

		// The server's subscriptions change elsewhere; the next start takes them over.
		server("registerNewMod.php", "regId=" + regId + "&usuario=ana&equipo=" + ELCHE);
		// A second start must keep the same registration id and copy the server's list, now
		// including row 9, into preferences.
		Host.startAs("ana");
		assertEquals(regId, AppUtils.getRegistrationId(app));
		assertEquals(";N;" + ELCHE + ";", saved(app));
	}

	@Test
	public void teamSwitchesRegisterAndUnregisterOnServer() throws Exception {
		Activity main = Host.startAs("ana");
		String regId = AppUtils.getRegistrationId(main);
		View screen = open(main);
		// Expects 21 rows, as the constants' comment describes. On a fresh start only the general
		// row and the master switch are on.
		assertEquals(21, list(screen).getCount());
		assertTrue(box(screen, GENERAL).isChecked());
		assertFalse(box(screen, BARCELONA).isChecked() || box(screen, MALAGA).isChecked());
		assertTrue(((CheckBox) screen.findViewById(R.id.checkNotificaciones)).isChecked());

		// Each switch sends its registration call in a task; settle lets the result arrive before
		// the server's list is read back.
		box(screen, BARCELONA).performClick();
		Host.settle(main);
		assertEquals(";N;4;", server("getEquiposNotifMod.php", "regId=" + regId));
		// Turning off both the general row and the master switch leaves only the team on the
		// server, so ";N;4;" becomes ";4;".
		box(screen, GENERAL).performClick();
		screen.findViewById(R.id.checkNotificaciones).performClick();
		Host.settle(main);
		assertEquals(";4;", server("getEquiposNotifMod.php", "regId=" + regId));

		// Reopening builds a new screen from stored state, so these checks show what was
		// persisted, not what the old view still held.
		screen = open(main);
		assertFalse(box(screen, GENERAL).isChecked() || box(screen, MALAGA).isChecked());
		assertTrue(box(screen, BARCELONA).isChecked());
		assertFalse(((CheckBox) screen.findViewById(R.id.checkNotificaciones)).isChecked());
	}

	@Test
	public void teamSwitchWithServerDownIsNotStoredAsRegistered() throws Exception {
		Activity main = Host.startAs("ana");
		View screen = open(main);
		// With nothing answering, registering row 4 fails, and the saved list must stay the first
		// start's ";N;".
		Host.stopServer();
		box(screen, BARCELONA).performClick();
		Host.settle(main);
		assertEquals(";N;", saved(main));
	}

	@Test
	public void pushWhileAppHasNoTaskShowsNotificationOpeningStart() throws Exception {
		Activity main = Host.start();
		// An empty task list makes the app look not running. The notification, looked up by id 1,
		// must then open PrimeraActivity instead of the main activity.
		shadowOf(main.getSystemService(ActivityManager.class)).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		main.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(main.getPackageName())
				.putExtra("from", "1234567890").putExtra("Notice", "Jornada 22 abierta").putExtra("Url", "www.liga.example/j22"));
		Host.settle(main);
		Notification shown = shadowOf(notifications(main)).getNotification(1);
		assertEquals(PrimeraActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void pushShowsNotificationWhoseTapOpensItsLink() throws Exception {
		Activity main = Host.start();
		Notification shown = push(main, "<b>GOOOL</b> del Sevilla", "www.liga.example/gol", 2);
		TextView text = (TextView) shown.contentView.apply(main.getApplicationContext(), null).findViewById(R.id.text);
		assertEquals("GOOOL del Sevilla", text.getText().toString());
		assertEquals("http://www.liga.example/gol", AppUtils.getNotificationUrl(main));

		// Sending the content intent starts a new main activity, which settle returns. That
		// activity must load the link in the blog fragment's web view, clear the pending flag and
		// the stored link, and cancel every notification.
		shown.contentIntent.send();
		Activity opened = Host.settle(main);
		assertTrue(opened != main && opened instanceof MainActivityMaterial);
		BlogFragment blog = (BlogFragment) ((MainActivityMaterial) opened).getSupportFragmentManager().findFragmentByTag("blog");
		assertEquals("http://www.liga.example/gol", shadowOf(blog.webView).getLastLoadedUrl());
		assertFalse(AppUtils.isNotificationPending(main));
		assertEquals("", AppUtils.getNotificationUrl(main));
		assertTrue(shadowOf(notifications(main)).getAllNotifications().isEmpty());
	}

	@Test
	public void swipedAwayPushIsNotRoutedAgain() throws Exception {
		Activity main = Host.start();
		Notification shown = push(main, "Jornada 22 abierta", "www.liga.example/j22", 1);
		// The delete intent fires when the notification is swiped away. It must clear the same
		// state, so the next start shows the calendar and no blog.
		shown.deleteIntent.send();
		Host.settle(main);
		assertFalse(AppUtils.isNotificationPending(main));
		assertEquals("", AppUtils.getNotificationUrl(main));

		MainActivityMaterial next = (MainActivityMaterial) Host.start();
		assertTrue(next.getSupportFragmentManager().findFragmentByTag("fragCalendario") != null);
		assertTrue(next.getSupportFragmentManager().findFragmentByTag("blog") == null);
	}

	/** GCM's part: the app is in front, and the message arrives as GCM broadcasts it. */
	private static Notification push(Activity main, String notice, String url, int id) throws Exception {
		// A task whose top activity is main makes the app look in front. id is the notification id
		// the caller expects for this notice.
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = main.getComponentName();
		shadowOf(main.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(front));
		main.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(main.getPackageName())
				.putExtra("from", "1234567890").putExtra("Notice", notice).putExtra("Url", url));
		Host.settle(main);
		// A handled message must leave the pending flag set; routing and dismissal tests then
		// check that it is cleared.
		assertTrue(AppUtils.isNotificationPending(main));
		return shadowOf(notifications(main)).getNotification(id);
	}

	private static NotificationManager notifications(Context c) {
		return (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Picks the drawer item, then returns the view of the last NotificationsFragment in the
	 * manager, or null if none was added.
	 */
	private static View open(Activity main) throws Exception {
		Host.pick(main, R.id.drawer_notificaciones);
		View shown = null;
		for (Fragment f : ((MainActivityMaterial) main).getSupportFragmentManager().getFragments())
			if (f instanceof NotificationsFragment) shown = f.getView();
		return shown;
	}

	private static ListView list(View screen) {
		return (ListView) screen.findViewById(R.id.listEquiposNotif);
	}

	private static CheckBox box(View screen, int row) {
		ListView list = list(screen);
		// Asks the adapter for a newly built row rather than a laid-out child, so any row can be
		// read or clicked whether or not it is on screen.
		return (CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.checkEquipo);
	}

	private static String saved(Context c) {
		// Reads the preferences file and key the assertions compare against, in private mode 0,
		// with an empty string when nothing is stored.
		return c.getSharedPreferences("MainActivityMaterial", 0).getString("equiposNotif", "");
	}

	/** A form POST to the server stand-in, as another client of the server would send it. */
	private static String server(String endpoint, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/" + endpoint).openConnection();
		// setDoOutput turns the request into a POST with the form as its body. The \A delimiter
		// makes Scanner return the whole answer as one token, which is then trimmed.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next().trim();
		}
	}
}
