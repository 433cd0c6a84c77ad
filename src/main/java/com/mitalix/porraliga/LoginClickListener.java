/*
 * Sends the login button's click to one of two LoginFragment methods, chosen by a shared static
 * flag.
 */
package com.mitalix.porraliga;

import android.view.View;

/**
 * The login button: logs in, or in register mode (where it reads "Aceptar registro" and is the only
 * button shown) sends the registration.
 */
class LoginClickListener implements View.OnClickListener {

	final LoginFragment owner;

	LoginClickListener(LoginFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// registerStep is static, so the mode is shared by every LoginFragment instance rather
		// than kept per fragment. Any value above 0 means register mode.
		if(LoginFragment.registerStep > 0)
			owner.pulsaRegistrar();
		else
			owner.loggin();
	}
}
