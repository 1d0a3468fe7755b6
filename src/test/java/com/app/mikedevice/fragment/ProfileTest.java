/*
 * Checks the profile screen of MenuActivity: loading and saving names, gender and photo, the
 * locked fields of an account made through Facebook sign-in, and the about page chosen by locale.
 * Each profile() call builds a fresh MenuActivity and waits for its email field to fill, so a
 * second call shows what a new load returns after a save. MediaProvider answers the app's media
 * calls: it records the path the app asks it to scan and answers the gallery's query with a path
 * the test sets. Each saved photo is then fetched back from its stored URL and compared byte for
 * byte.
 */
package com.app.mikedevice.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mikedevice.AppTestCase;
import com.app.mikedevice.activities.ChangePassword;
import com.app.mikedevice.activities.MenuActivity;
import com.app.mikedevice.activities.SignInActivity;
import com.app.mikedevice.utils.PrefUtils;
import com.app.thecardioboss.R;
import com.facebook.login.LoginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestCase {

	/** MenuActivity switched to the profile, once getProfile.php has answered. */
	private static MenuActivity profile() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.menuProfile).performClick();
		waitFor(() -> {
			EditText email = menu.findViewById(R.id.fragmentprofile_email);
			return email != null && email.length() > 0;
		});
		return menu;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The toast is reset first, so the wait ends only on the toast of this save.
	 */
	private static void save(MenuActivity menu) {
		ShadowToast.reset();
		menu.getActionBar().getCustomView().findViewById(R.id.header_save).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Writes a blank PNG of the given size into the cache dir; PNG is lossless, so the quality of
	 * 100 is ignored, and these bytes are what an upload must give back.
	 */
	private static File picture(String name, int width, int height) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(
					Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void profileLoadsAndSavesNamesAndGender() throws Exception {
		String email = signIn("secret8");
		MenuActivity menu = profile();
		// The email shown must be the one signIn returned.
		assertEquals(email, text(menu, R.id.fragmentprofile_email));
		assertEquals("Male", text(menu, R.id.genderText));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.fragmentprofile_changepassword)
				.getVisibility());

		((EditText) menu.findViewById(R.id.fragmentprofile_firstname)).setText("Ana");
		((EditText) menu.findViewById(R.id.fragmentprofile_lastname)).setText("Lima");
		// The gender button toggles the shown value, here from Male to Female.
		menu.findViewById(R.id.fragmentprofile_genderButton).performClick();
		assertEquals("Female", text(menu, R.id.genderText));
		save(menu);
		assertEquals("Ana", prefs().getString(PrefUtils.LOGIN_FIRSTNAME, ""));

		// A fresh load must bring back the saved names and gender.
		MenuActivity again = profile();
		assertEquals("Ana", text(again, R.id.fragmentprofile_firstname));
		assertEquals("Lima", text(again, R.id.fragmentprofile_lastname));
		assertEquals("Female", text(again, R.id.genderText));

		again.findViewById(R.id.fragmentprofile_changepassword).performClick();
		assertEquals(ChangePassword.class.getName(), shadowOf(again).getNextStartedActivity()
				.getComponent().getClassName());

		// Here the profile load is not waited for, only the looper idled; saving at once must
		// still report success.
		MenuActivity early = Robolectric.setupActivity(MenuActivity.class);
		early.findViewById(R.id.menuProfile).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		save(early);
	}

	/** The device's media store: it scans the camera's file and answers the gallery's pick. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * scanned holds the arg of the last call(), which the test uses as the path the camera
		 * writes to; picked is the path the gallery query answers with.
		 */
		String scanned, picked;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			// MatrixCursor rejects a row whose length differs from its column count, so the query
			// must ask for exactly one column, which gets the picked path.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { picked });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection,
				String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void newPhotoFromCameraOrGalleryIsUploaded() throws Exception {
		MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class,
				MediaStore.AUTHORITY);
		signIn("secret9");
		MenuActivity menu = profile();
		ImageView photo = menu.findViewById(R.id.fragmentprofile_photo);
		photo.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Cancel must close the chooser without starting anything.
		dialog.findViewById(R.id.dialog_select_image_cancel).performClick();
		assertFalse(dialog.isShowing());

		photo.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_image_camera)
				.performClick();
		IntentForResult camera = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera's picture goes to the path the app handed the provider. Any file already
		// there is deleted first, because Files.copy without REPLACE_EXISTING fails on an existing
		// target.
		File taken = new File(media.scanned);
		taken.delete();
		Files.copy(picture("taken.png", 40, 30).toPath(), taken.toPath());
		Drawable before = photo.getDrawable();
		// The camera answers RESULT_OK with no data, so the app must read its own file, and the
		// shown drawable must change.
		shadowOf(menu).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertNotSame(before, photo.getDrawable());
		save(menu);
		String url = prefs().getString(PrefUtils.LOGIN_PHOTOURL, "");
		assertTrue(url.startsWith("http://api.example/"));
		// The stored URL must serve exactly the bytes of the taken file.
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(taken.toPath()), in.readAllBytes());
		}

		// At 2400 by 1800 the picture is wider than 600. The view must get a copy at most 600
		// wide, while the upload must still match the file byte for byte.
		File picked = picture("picked.png", 2400, 1800);
		photo.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_image_galary)
				.performClick();
		IntentForResult gallery = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri image = Uri.parse("content://media/external/images/media/7");
		media.picked = picked.getPath();
		// The returned Uri is resolved through the provider's query to the picked path.
		shadowOf(menu).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent()
				.setData(image));
		assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() <= 600);
		save(menu);
		String galleryUrl = prefs().getString(PrefUtils.LOGIN_PHOTOURL, "");
		try (InputStream in = new URL(galleryUrl).openStream()) {
			assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
		}

		// A fresh load fetches the saved photo, so the view must move off its first drawable.
		MenuActivity again = profile();
		ImageView loaded = again.findViewById(R.id.fragmentprofile_photo);
		Drawable placeholder = loaded.getDrawable();
		waitFor(() -> loaded.getDrawable() != placeholder);
	}

	@Test
	public void facebookProfileIsLocked() throws Exception {
		SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		// nanoTime makes the id and email new on every run, so each run signs in a new account.
		// finally clears the account so later tests see none.
		LoginManager.setSignedInAccount(new JSONObject().put("id", "fb" + System.nanoTime())
				.put("name", "Rui Costa").put("first_name", "Rui").put("last_name", "Costa")
				.put("email", "rui" + System.nanoTime() + "@mail.example").put("gender", "male"));
		try {
			signIn.findViewById(R.id.loginWithFBButton).performClick();
			// The Facebook sign-in counts as done once it starts the next activity.
			waitFor(() -> shadowOf(signIn).getNextStartedActivity() != null);
		} finally {
			LoginManager.setSignedInAccount(null);
		}
		// For this account, names, gender and photo must be disabled and the password change
		// hidden.
		MenuActivity menu = profile();
		assertEquals("Rui", text(menu, R.id.fragmentprofile_firstname));
		assertFalse(menu.findViewById(R.id.fragmentprofile_firstname).isEnabled());
		assertFalse(menu.findViewById(R.id.fragmentprofile_lastname).isEnabled());
		assertFalse(menu.findViewById(R.id.fragmentprofile_genderButton).isEnabled());
		assertFalse(menu.findViewById(R.id.fragmentprofile_photo).isEnabled());
		assertEquals(View.GONE, menu.findViewById(R.id.fragmentprofile_changepassword)
				.getVisibility());
	}

	@Test
	public void aboutUsShowsThePageOfTheLocale() throws Exception {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.menuAboutUs).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = menu.findViewById(R.id.aboutus_webview);
		assertEquals("file:///android_asset/about_us.html", shadowOf(web).getLastLoadedUrl());

		// The page is chosen from the locale key of the language_preference preferences. Leaving
		// for workouts and coming back builds the page again, so it reads the new value.
		menu.getSharedPreferences("language_preference", 0).edit().putString("locale", "pt")
				.commit();
		menu.findViewById(R.id.menuWorkouts).performClick();
		menu.findViewById(R.id.menuAboutUs).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		web = menu.findViewById(R.id.aboutus_webview);
		assertEquals("file:///android_asset/about_us_pt.html", shadowOf(web).getLastLoadedUrl());
		// Both pages must exist in the assets with content.
		for (String page : new String[] { "about_us.html", "about_us_pt.html" }) {
			try (InputStream in = menu.getAssets().open(page)) {
				assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Cardio"));
			}
		}
	}
}
