/*
 * Click listener that forwards every click to its profile fragment, which opens the photo source
 * dialog.
 */
package com.mitalix.porraliga;

import android.view.View;

class PhotoButtonListener implements View.OnClickListener {
	
	final ProfileFragment fragment;
    PhotoButtonListener( ProfileFragment profileFragment ) {
    	fragment = profileFragment;
    }

    public void onClick( View v ) {
    	fragment.showPhotoOptions();
    }
}
