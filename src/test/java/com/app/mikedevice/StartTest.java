/*
 * Checks that the sign-in screen starts under the app's own Application class. It must show the
 * email and password fields, both sign-in buttons, the sign-up link and the forgotten-password
 * text.
 */
package com.app.mikedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.app.mikedevice.activities.SignInActivity;
import com.app.mikedevice.utils.MyApplication;
import com.app.thecardioboss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

	@Test
	public void startsOnTheSignInScreen() {
		SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
		// Confirms that the manifest's application class was built, not a default one.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertTrue(activity.findViewById(R.id.emailEditText) instanceof EditText);
		// isShown is true only if the view and all its ancestors are visible.
		assertTrue(activity.findViewById(R.id.passwordEditText).isShown());
		assertTrue(activity.findViewById(R.id.loginButton).isShown());
		assertTrue(activity.findViewById(R.id.loginWithFBButton).isShown());
		assertTrue(activity.findViewById(R.id.signUpImageView).isShown());
		assertEquals("Forgot password?", ((android.widget.TextView) activity
				.findViewById(R.id.forgotPasswordImageView)).getText().toString());
	}
}
