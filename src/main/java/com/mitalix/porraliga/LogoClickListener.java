/*
 * Builds a browser VIEW intent for a fixed address and starts it through the owning fragment.
 */
package com.mitalix.porraliga;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the developer's site in the browser when the credits logo is tapped.
 */
class LogoClickListener implements View.OnClickListener {

	final AcercaDeFragment fragment;

	LogoClickListener(AcercaDeFragment acercaDeFragment){
		fragment = acercaDeFragment;
	}

	@Override
	public void onClick(View v) {
		Intent varIntent = new Intent();
		varIntent.setAction(Intent.ACTION_VIEW);
		// CATEGORY_BROWSABLE limits the matching activities to those that can be opened from a
		// link.
		varIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		varIntent.setData(Uri.parse("http://www.desarrollador.example/"));
		// Started through the fragment, which must still be attached to its activity when the
		// click arrives; startActivity on a detached fragment throws.
		fragment.startActivity(varIntent);
	}
}
