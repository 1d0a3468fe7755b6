/*
 * Starts the app the way a launcher would, from the package's launch intent, and takes the
 * resolved activity through its full setup. It then walks the window's view tree depth first and
 * prints the visible fields, buttons, texts and clickable texts.
 */
package com.app.mikedevice;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (not one of the tests): launches the manifest's launcher activity with its
 * application, as the host does, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		android.content.Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class named by the manifest's launcher entry is loaded by reflection, so this
		// follows whatever activity is marked as launcher. asSubclass fails if that class is not
		// an Activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " ("
				+ RuntimeEnvironment.getApplication().getClass().getSimpleName() + ")");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view ends the walk for that branch, so nothing inside it is printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println("  field: " + ((EditText) view).getHint());
		} else if (view instanceof Button) {
			System.out.println("  button: " + ((Button) view).getText());
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println("  " + (view.isClickable() ? "link: " : "text: ")
					+ ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
