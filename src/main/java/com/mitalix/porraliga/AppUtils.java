/*
 * Holds the app's static helpers. They scale bitmaps and crop them to circles, decode a camera
 * file at a bounded size, save the avatar as Base64 PNG text, and keep the push notification state
 * and GCM registration data. Every notification and GCM accessor goes through getPreferences, so
 * they all share one private preferences file; the avatar alone has its own file. The bitmap
 * helpers pass null through, so callers can chain them without checks. getRegistrationId relies on
 * getAppVersion to discard an id saved by a different build.
 */
package com.mitalix.porraliga;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Static helpers: bitmaps, the saved avatar, the logged-in user, the state of the last push
 * notification and the GCM registration data. The GCM data and the notification state live in the
 * preferences file named after MainActivityMaterial.
 */
public class AppUtils {

	/**
	 * Teams passed to GcmRegistrationTask at start-up. MainActivityMaterial resets it to "".
	 */
	public static String notificationTeams = "";

	/**
	 * The file name comes from the class's simple name, so renaming MainActivityMaterial would
	 * point every key below at a new, empty file.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(MainActivityMaterial.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * BitmapFactory returns null when the resource can't be decoded as a bitmap, and the scaling
	 * helpers then pass that null through.
	 */
	public static Bitmap loadBitmap(int resId, Context context) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Scales a picture down to a table row thumbnail, 40 dp high. Null stays null.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, Context context) {
		return scaleToHeight(bitmap, 40, context);
	}

	/**
	 * The same for a drawable id; id 0 (no drawable) gives null.
	 */
	public static Bitmap resizeBitmap(int resId, Context context) {
		if(resId == 0)
			return null;
		return resizeBitmap(loadBitmap(resId, context), context);
	}

	/**
	 * Scales a squad photo to the height of its card, 64 dp.
	 */
	public static Bitmap processBitmap(Bitmap bitmap, Context context) {
		return scaleToHeight(bitmap, 64, context);
	}

	/**
	 * Only shrinks: a picture already at or below the target height comes back as the same object.
	 * Example: at density 2.0 and 40 dp the target is 80 px, so a 300x200 picture becomes 120x80.
	 */
	private static Bitmap scaleToHeight(Bitmap bitmap, int heightDp, Context context) {
		if(bitmap == null)
			return null;
		// Converts dp to pixels, and the cast truncates: 40 dp at density 1.5 gives 60 px.
		int height = (int)(heightDp * context.getResources().getDisplayMetrics().density);
		if(bitmap.getHeight() <= height)
			return bitmap;
		// Multiplying before dividing keeps the aspect ratio as exact as integer maths allows. The
		// floor of 1 keeps a very tall, thin picture from reaching width 0, which
		// createScaledBitmap rejects.
		int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Crops the centre square of the picture to a circle on a transparent background.
	 */
	public static Bitmap circleCrop(Bitmap bitmap, Context context) {
		if(bitmap == null)
			return null;
		// The shorter side sets the square. A 300x200 picture gives size 200, cut from x offset 50
		// and y offset 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		// ARGB_8888 has an alpha channel, so the corners outside the circle stay transparent.
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The shader paints the square's own pixels wherever the circle is drawn. The circle fits
		// the square exactly, so CLAMP only touches the edge.
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}

	/**
	 * Decodes a picture file (the camera's temp.jpg), sampled down so its longer side is at most
	 * 512 px. Anything that is not a readable picture file gives null.
	 */
	public static Bitmap decodeBitmapFile(File file, Context context) {
		if(file == null || !file.isFile())
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the dimensions into options and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		// Doubles the sample until the longer side fits. For 3000x2000: 3000/2 = 1500 and 3000/4 =
		// 750 are both over 512, and 3000/8 = 375 fits, so sample is 8.
		while(Math.max(options.outWidth, options.outHeight) / sample > 512)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// The real decode. BitmapFactory returns null here when the file is not a picture it can
		// read.
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * Saves the avatar as Base64 text where MainActivityMaterial.onCreate reads it back.
	 */
	public static void saveAvatar(Context context, Bitmap bitmap) {
		if(bitmap == null)
			return;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value, so saving the avatar again doesn't
		// degrade it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		// commit writes synchronously, so the avatar is stored before this method returns.
		context.getSharedPreferences("image_user", Context.MODE_PRIVATE).edit()
				.putString("image_data", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
	}

	/**
	 * The user a log-in set, or "" when nobody is logged in.
	 */
	public static String getUserEmail(Context context) {
		return MainActivityMaterial.userName != null ? MainActivityMaterial.userName : "";
	}

	public static boolean isNotificationPending(Context context) {
		// False when the key was never written.
		return getPreferences(context).getBoolean("notificationPending", false);
	}

	public static void setNotificationPending(Context context, boolean pending) {
		// NotificationBroadcastReceiver sets this back to false when the notification is
		// dismissed.
		getPreferences(context).edit().putBoolean("notificationPending", pending).commit();
	}

	/**
	 * Stores the message and the link of the last notification.
	 */
	public static void saveNotification(Context context, String message, String url) {
		// Both values go in one edit and one commit, so they are stored together.
		getPreferences(context).edit().putString("notificationMessage", message).putString("notificationUrl", url).commit();
	}

	public static void saveNotificationUrl(Context context, String url) {
		// Replaces only the link and leaves the stored message as it is.
		getPreferences(context).edit().putString("notificationUrl", url).commit();
	}

	public static String getNotificationMessage(Context context) {
		// "" when nothing is stored, the same value NotificationBroadcastReceiver writes on
		// dismissal.
		return getPreferences(context).getString("notificationMessage", "");
	}

	public static String getNotificationUrl(Context context) {
		return getPreferences(context).getString("notificationUrl", "");
	}

	/**
	 * Google Play Services come with the app (the GCM stand-in), so GCM is always available.
	 */
	public static boolean checkPlayServices(Activity activity) {
		return true;
	}

	/**
	 * The stored GCM registration id, or "" when there is none or it was stored by another version
	 * of the app (GcmRegistrationTask stores both).
	 */
	public static String getRegistrationId(Context context) {
		SharedPreferences prefs = getPreferences(context);
		// No installed versionCode is as low as Integer.MIN_VALUE, so a missing version counts as
		// a mismatch. Example: an id stored under version 3 reads as "" once version 4 is
		// installed.
		if(prefs.getInt("appVersion", Integer.MIN_VALUE) != getAppVersion(context))
			return "";
		return prefs.getString("registration_id", "");
	}

	/**
	 * The app's versionCode, stored with the registration id.
	 */
	public static int getAppVersion(Context context) {
		try {
			// Flags 0 ask for no extra package data; only versionCode is read.
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Looking up the running app's own package is not expected to fail. The checked
			// exception becomes unchecked, so callers need no handler.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
}
