/*
 * Drives the account flows through the app's own screens under Robolectric. Each test opens the
 * access form through Host, types into the material EditText fields, taps buttons and lets
 * Host.settle run the started services and activities. It then checks views, toasts, dialogs, the
 * "loginUser" preferences and MainActivityMaterial's static user fields. The tests rely on users
 * and emails the server already has; registration builds a new name each run.
 */
package com.mitalix.porraliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, recover a password and log out, from the logged-out drawer's "acceso_usuario". */
@RunWith(Host.Runner.class)
public class AccountTest {

	/**
	 * Starts the app and picks the access item from the drawer, returning the activity in front.
	 */
	private static Activity openLogin() throws Exception {
		return Host.pick(Host.start(), R.id.drawer_acceso_usuario);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Clicks, then settles so the service started by the click has run and its result is on
	 * screen. The returned activity differs from a when the click starts another one.
	 */
	private static Activity tap(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return Host.settle(a);
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String header(Activity a) {
		return ((TextView) a.findViewById(R.id.txtUsername)).getText().toString();
	}

	/**
	 * Empty when no user is kept, which is what the tests expect after a log-in without remember
	 * or after logging out.
	 */
	private static String savedUser() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", 0).getString("usuario", "");
	}

	@Test
	public void logInWithRememberOpensUserMenu() throws Exception {
		Activity login = openLogin();
		type(login, R.id.editLogin, "carlos");
		type(login, R.id.editPass, "carlos1");
		((com.rey.material.widget.CheckBox) login.findViewById(R.id.checkBoxRecuerda)).setChecked(true);
		// A remembered log-in ends in a new MainActivityMaterial rather than updating the form's
		// activity in place.
		Activity main = tap(login, R.id.buttonLoggin);
		assertNotSame(login, main);
		assertEquals(MainActivityMaterial.class, main.getClass());
		assertEquals("carlos", header(main));
		assertEquals("carlos", savedUser());
		// Position and points are filled after log-in; only that both are positive is checked.
		assertTrue(MainActivityMaterial.position > 0 && MainActivityMaterial.points > 0);
		NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
		// The drawer changes menus: the logged-in items appear and the access item is gone.
		assertNotNull(nav.getMenu().findItem(R.id.drawer_pronostico));
		assertNull(nav.getMenu().findItem(R.id.drawer_acceso_usuario));
	}

	@Test
	public void registerShowsInstructionsAndResetsForm() throws Exception {
		// Register mode shows the email, email-repeat and password-repeat fields, hides the
		// register and recover buttons, and relabels the log-in button.
		Activity a = tap(openLogin(), R.id.Buttonregistrate);
		assertTrue(shown(a, R.id.editEmail) && shown(a, R.id.editEmailRepe) && shown(a, R.id.editPassRepe));
		assertFalse(shown(a, R.id.Buttonregistrate) || shown(a, R.id.buttonRecordarPassword));
		assertEquals("Aceptar registro", ((TextView) a.findViewById(R.id.buttonLoggin)).getText().toString());
		// nanoTime gives a fresh name each run, so the server does not answer that the user
		// exists.
		String name = "nuevo" + System.nanoTime();
		type(a, R.id.editLogin, name);
		type(a, R.id.editPass, "clave1");
		type(a, R.id.editPassRepe, "clave1");
		type(a, R.id.editEmail, name + "@correo.example");
		type(a, R.id.editEmailRepe, name + "@correo.example");
		tap(a, R.id.buttonLoggin);
		assertNotNull(((MainActivityMaterial) a).getSupportFragmentManager().findFragmentByTag("tagInstrucciones"));
		assertFalse(shown(a, R.id.editEmail) || shown(a, R.id.editEmailRepe) || shown(a, R.id.editPassRepe));
		assertTrue(shown(a, R.id.Buttonregistrate) && shown(a, R.id.buttonLoggin));
		assertEquals("Entrar", ((TextView) a.findViewById(R.id.buttonLoggin)).getText().toString());
		// the new user can log in
		type(a, R.id.editPass, "clave1");
		Activity main = tap(a, R.id.buttonLoggin);
		assertEquals(name, header(main));
		// Without the remember box, nothing is kept in preferences.
		assertEquals("", savedUser());
	}

	@Test
	public void backWhileRegisteringResetsForm() throws Exception {
		Activity a = tap(openLogin(), R.id.Buttonregistrate);
		// Back in register mode returns to log-in mode instead of leaving the screen or raising
		// the "tagAlerta" dialog.
		a.onBackPressed();
		assertFalse(shown(a, R.id.editEmail));
		assertTrue(shown(a, R.id.Buttonregistrate) && shown(a, R.id.buttonRecordarPassword));
		assertEquals("Entrar", ((TextView) a.findViewById(R.id.buttonLoggin)).getText().toString());
		assertNull(((MainActivityMaterial) a).getSupportFragmentManager().findFragmentByTag("tagAlerta"));
	}

	@Test
	public void recoverPassword() throws Exception {
		// The dialog's positive button is clicked directly. The dialog stays open on an empty or
		// unknown email and closes once the email is found.
		Activity a = tap(openLogin(), R.id.buttonRecordarPassword);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		ok.performClick();
		assertEquals("Debe indicar el email", ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) dialog.findViewById(R.id.editEmailRecordar)).setText("nadie@correo.example");
		ok.performClick();
		assertEquals("Email no encontrado", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((android.widget.EditText) dialog.findViewById(R.id.editEmailRecordar)).setText("pepe@correo.example");
		ok.performClick();
		assertEquals("Enviado email con datos de acceso", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void logOutFromProfile() throws Exception {
		// startAs keeps the user in preferences first, so the app opens logged in.
		Activity main = Host.startAs("carlos");
		assertEquals("carlos", header(main));
		// The avatar opens the profile; settling is needed before the end-session button exists.
		main.findViewById(R.id.imgAvatar).performClick();
		Host.settle(main);
		main.findViewById(R.id.butFinalizarSesion).performClick();
		Host.settle(main);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Está seguro de cerrar sesión?", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming moves to a new activity, logged out, with the access item back in the drawer.
		Activity next = Host.settle(main);
		assertNotSame(main, next);
		assertEquals("", savedUser());
		assertEquals("Usuario no registrado", header(next));
		NavigationView nav = (NavigationView) next.findViewById(R.id.nav_view);
		assertNotNull(nav.getMenu().findItem(R.id.drawer_acceso_usuario));
	}

	@Test
	public void checkedMistakes() throws Exception {
		// The checks are reached in order, each by fixing the previous mistake: empty fields, then
		// a wrong password, then in register mode empty fields, password match, email match and
		// existing user.
		Activity a = openLogin();
		tap(a, R.id.buttonLoggin);
		assertEquals("No puede dejar campos vacios", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editLogin, "carlos");
		type(a, R.id.editPass, "mala");
		tap(a, R.id.buttonLoggin);
		assertEquals("Contraseña incorrecta. Por favor vuelva a introducirla", ShadowToast.getTextOfLatestToast());
		// A failed log-in leaves the static user name empty.
		assertEquals("", MainActivityMaterial.userName);

		// The name typed for log-in stays in the field, so the last register attempt uses a user
		// the server already has.
		tap(a, R.id.Buttonregistrate);
		tap(a, R.id.buttonLoggin);
		assertEquals("No puede dejar campos vacios", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editPass, "clave1");
		type(a, R.id.editPassRepe, "clave2");
		type(a, R.id.editEmail, "c@correo.example");
		type(a, R.id.editEmailRepe, "c@correo.example");
		tap(a, R.id.buttonLoggin);
		// Mismatches are shown as field errors on the repeat fields, not as toasts.
		assertEquals("La contraseña no coincide", String.valueOf(((EditText) a.findViewById(R.id.editPassRepe)).getError()));
		type(a, R.id.editPassRepe, "clave1");
		type(a, R.id.editEmailRepe, "d@correo.example");
		tap(a, R.id.buttonLoggin);
		assertEquals("El email no coincide", String.valueOf(((EditText) a.findViewById(R.id.editEmailRepe)).getError()));
		type(a, R.id.editEmailRepe, "c@correo.example");
		tap(a, R.id.buttonLoggin);
		assertEquals("El usuario ya existe", ShadowToast.getTextOfLatestToast());
		// leaving the form in register mode and coming back starts it afresh
		Host.pick(a, R.id.drawer_calendario);
		// The check is made on a, the same activity the drawer picks ran on.
		tap(Host.pick(a, R.id.drawer_acceso_usuario), R.id.Buttonregistrate);
		assertEquals("Aceptar registro", ((TextView) a.findViewById(R.id.buttonLoggin)).getText().toString());
		assertTrue(shown(a, R.id.editEmail));
	}
}
