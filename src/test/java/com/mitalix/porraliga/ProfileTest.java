/*
 * Checks the profile screen and changing its avatar through the camera or the gallery. Media is
 * registered as the media store provider, so content Uris resolve to files on disk. Each test
 * starts with a saved user, opens the profile by tapping the drawer avatar, and picks an option in
 * the change-image dialog. It then writes a solid-colour PNG where the app will read it and
 * delivers the activity result. assertAvatar samples the centre pixel of the image views,
 * including the drawer of a fresh start, to show the picture was stored.
 */
package com.mitalix.porraliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

/** Profile (tap on the drawer avatar) and a new avatar from the camera or the gallery. */
@RunWith(Host.Runner.class)
// LEGACY keeps real pixels here, and its BitmapFactory.decodeFile needs no --add-opens java.base/java.io
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ProfileTest {

	/**
	 * A new provider is built before each test, so Uri numbers start again at 1.
	 */
	private Media media;

	@Before
	public void mediaStore() {
		// Registered under MediaStore.AUTHORITY, so the app's media queries and scan calls reach
		// Media.
		media = Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY).get();
	}

	@Test
	public void cameraPhotoBecomesAvatarInProfileDrawerAndNextStart() throws Exception {
		Activity main = Host.startAs("juan");
		Fragment profile = openProfile(main);
		String shown = Host.texts(profile.getView());
		// Host.texts separates lines with newlines. The user name must end a line, and the
		// position, the "Puntos: " label and the points must follow one another line by line.
		assertTrue(shown, shown.contains("juan\n"));
		assertTrue(shown, MainActivityMaterial.position > 0 && MainActivityMaterial.points > 0
				&& shown.contains(MainActivityMaterial.position + "\n" + "Puntos: \n" + MainActivityMaterial.points + "\n"));

		// Option 0 is the camera. The app must ask it to write temp.jpg in external storage,
		// passed as a media Uri that Media maps back to that path.
		Intent camera = pick(main, profile, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		assertEquals(temp.getPath(), media.path((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
		// The file is written only after the intent has been checked, as the camera would do. The
		// result carries no data because the output Uri already names the file.
		picture(temp, Color.RED);
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

		assertAvatar(Color.RED, (ImageView) profile.getView().findViewById(R.id.imgUsuario));
		assertAvatar(Color.RED, (ImageView) main.findViewById(R.id.imgAvatar));
		// A new start must show the same picture, so the avatar has to be persisted and not only
		// set on the current views.
		assertAvatar(Color.RED, (ImageView) Host.startAs("juan").findViewById(R.id.imgAvatar));
	}

	@Test
	public void galleryPickResolvesMediaStorePath() throws Exception {
		Activity main = Host.startAs("juan");
		Fragment profile = openProfile(main);
		Intent gallery = pick(main, profile, 1);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());

		// The gallery's part: a content Uri whose DATA column names the picked file.
		File file = new File(main.getCacheDir(), "picked.png");
		picture(file, Color.BLUE);
		// Registers the file so that the returned Uri's DATA column names it.
		Uri uri = media.add(file.getPath());
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));

		assertAvatar(Color.BLUE, (ImageView) profile.getView().findViewById(R.id.imgUsuario));
		assertAvatar(Color.BLUE, (ImageView) Host.startAs("juan").findViewById(R.id.imgAvatar));
	}

	@Test
	public void galleryPickThatCannotBeDecodedKeepsAvatar() throws Exception {
		// With this setting, the text file fails to decode, and the avatar must keep the very same
		// drawable object.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device decodes: no bitmap from what isn't an image
		Activity main = Host.startAs("juan");
		Fragment profile = openProfile(main);
		ImageView avatar = (ImageView) profile.getView().findViewById(R.id.imgUsuario);
		Drawable before = avatar.getDrawable();
		Intent gallery = pick(main, profile, 1);
		File file = new File(main.getCacheDir(), "nota.txt");
		Files.write(file.toPath(), "no es una imagen".getBytes(StandardCharsets.UTF_8));
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(media.add(file.getPath())));
		assertSame(before, avatar.getDrawable());
	}

	/** The device's media store (the host's part): a scanned file gets a content Uri whose DATA column names it. */
	public static class Media extends ContentProvider {
		/**
		 * add appends a path and returns the 1-based number as the Uri's last segment. For
		 * example, the first file gets .../media/1, and path maps 1 back to paths[0].
		 */
		final List<String> paths = new ArrayList<>();

		Uri add(String path) {
			paths.add(path);
			return Uri.parse("content://media/external/images/media/" + paths.size());
		}

		String path(Uri uri) {
			// Throws if the last segment is not a number or is out of range; the tests only pass
			// Uris made by add.
			return paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
		}

		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Any other method returns an empty bundle.
			if ("scan_file".equals(method)) out.putParcelable(Intent.EXTRA_STREAM, add(arg));
			return out;
		}

		@Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			// Ignores projection, selection and order: the cursor always has one row, with DATA
			// holding the path the Uri maps to.
			MatrixCursor row = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			row.addRow(new Object[] {path(uri)});
			return row;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String sel, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
	}

	private static Fragment openProfile(Activity main) throws Exception {
		// The drawer header's avatar opens the profile; the search fails if no ProfileFragment was
		// added.
		main.findViewById(R.id.imgAvatar).performClick();
		Host.settle(main);
		for (Fragment f : ((MainActivityMaterial) main).getSupportFragmentManager().getFragments())
			if (f instanceof ProfileFragment) return f;
		throw new AssertionError("no profile shown");
	}

	/** "Cambiar imagen", then an option of "Añadir Foto"; returns the intent started for a result. */
	private static Intent pick(Activity main, Fragment profile, int option) {
		// The dialog's list must start with "Foto". performItemClick uses the option as both
		// position and id. The started intent is peeked and not removed.
		profile.getView().findViewById(R.id.buttonChangeImg).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		assertEquals("Foto", list.getAdapter().getItem(0).toString());
		list.performItemClick(null, option, option);
		Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertNotNull(started);
		return started;
	}

	private static void picture(File file, int color) throws Exception {
		// A 40×30 picture is enough to sample its centre. PNG at quality 100 keeps the colour
		// exact, which the equality check below relies on.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void assertAvatar(int color, ImageView view) {
		// Throws ClassCastException unless the view holds a BitmapDrawable. Samples the centre,
		// for example (20,15) of a 40×30 bitmap.
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(color, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}
}
