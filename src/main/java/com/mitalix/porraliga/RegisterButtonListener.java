/*
 * Holds the LoginFragment it was built with. Unlike LoginClickListener, it calls pulsaRegistrar
 * whatever the value of registerStep.
 */
package com.mitalix.porraliga;

import android.view.View;

/**
 * Forwards every click on the attached view to the owning login fragment's pulsaRegistrar().
 */
class RegisterButtonListener implements View.OnClickListener {

	final LoginFragment owner;

	RegisterButtonListener(LoginFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.pulsaRegistrar();
	}
}
