/*
 * Contract for objects that store and hand back a single Bitmap.
 */
package com.mitalix.porraliga;

import android.graphics.Bitmap;

public interface BitmapHolder
{
	void setBitmap(Bitmap bitmap);
	Bitmap getBitmap();
}
