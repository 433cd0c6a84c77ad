/*
 * Maps the dialog's item index to a camera or gallery intent. Each is started for a result with
 * its own request code from the fragment, so the two replies can be told apart.
 */
package com.mitalix.porraliga;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the pick of the "Añadir Foto" list: 0 the camera, which writes temp.jpg at the top of
 * external storage, 1 the gallery. The result comes back to the fragment's result handler.
 */
class PhotoOptionClickListener implements DialogInterface.OnClickListener {

	final ProfileFragment fragment;

	PhotoOptionClickListener(ProfileFragment profileFragment) {
		fragment = profileFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// Any index other than 0 or 1 does nothing.
		if(item == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			// With EXTRA_OUTPUT the camera writes the full picture to that file instead of
			// returning a thumbnail in the result. The result handler then reads the same path.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
			fragment.startActivityForResult(intent, fragment.cameraRequestCode);
		}
		else if(item == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			fragment.startActivityForResult(intent, fragment.galleryRequestCode);
		}
	}
}
