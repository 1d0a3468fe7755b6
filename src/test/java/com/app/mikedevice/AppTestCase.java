package com.app.mikedevice;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.app.mikedevice.activities.SignInActivity;
import com.app.mikedevice.utils.IoUtils;
import com.app.mikedevice.utils.PrefUtils;
import com.app.thecardioboss.R;

import backend.BackendServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

/**
 * Runs the app as a device would hold it (signed), against the backend replacement.
 */
public abstract class AppTestCase {

	/** Runs the AsyncTasks' background work when the test waits, in the order it was asked. */
	private static PausedExecutorService background;

	@Before
	public void setUpDevice() throws Exception {
		BackendServer.start();
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.signatures = new Signature[] { new Signature("0123456789abcdef") };
	}

	/** Runs the background work and the main looper until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Registers an account on the backend and returns its email. */
	public static String register(String password) throws Exception {
		String email = "rosa+" + System.nanoTime() + "@mail.example";
		IoUtils.get(RuntimeEnvironment.getApplication(),
				"http://app.cardio.example/coach/apiV13/registrationV11.php?gender=M&useremail="
						+ Uri.encode(email) + "&password=" + Uri.encode(password));
		return email;
	}

	/** Runs the action and returns the message of the alert that it ends in. */
	public static String alertAfter(Runnable action) {
		ShadowAlertDialog.reset();
		action.run();
		waitFor(() -> {
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			return alert != null && !(alert instanceof ProgressDialog);
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The app's preferences, where a sign-in stores the user. */
	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(PrefUtils.PREFERENCE_TAG,
				Context.MODE_PRIVATE);
	}

	/** Signs in on the sign-in screen and returns the screen that it opens. */
	public static Intent logIn(String email, String password) {
		SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		((EditText) signIn.findViewById(R.id.emailEditText)).setText(email);
		((EditText) signIn.findViewById(R.id.passwordEditText)).setText(password);
		signIn.findViewById(R.id.loginButton).performClick();
		waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
		return shadowOf(signIn).getNextStartedActivity();
	}

	/** Registers an account and signs in with it on the sign-in screen; returns its email. */
	public static String signIn(String password) throws Exception {
		String email = register(password);
		logIn(email, password);
		return email;
	}
}
