/*
 * Drives the account screens end to end against the backend from AppTestCase: sign-in by email, by
 * the keyboard's Go action and by Facebook, staying signed in, sign-up, forgotten password and
 * password change. Each validation step fills one more field and checks the alert from the next
 * tap. The step order therefore follows the order in which each screen checks its fields.
 * Successful flows are judged by the next activity started and by what was stored in the shared
 * preferences.
 */
package com.app.mikedevice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mikedevice.AppTestCase;
import com.app.mikedevice.utils.PrefUtils;
import com.app.thecardioboss.R;
import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestCase {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * alertAfter resets the alert record first, so an alert from an earlier step cannot answer
	 * this tap. It returns the first alert that is not a progress dialog.
	 */
	private static String click(Activity activity, int id) {
		return alertAfter(() -> activity.findViewById(id).performClick());
	}

	/**
	 * Waits through background work until an activity is started, then takes it off the queue.
	 */
	private static Intent awaitStarted(Activity activity) {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void signInWithEmailAndPassword() throws Exception {
		// The password holds & and a space, characters that break a query string unless encoded.
		String email = register("Run&Fast 99");
		SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
		// With both fields empty, the email is checked first.
		assertEquals("Please enter your email", click(activity, R.id.loginButton));
		type(activity, R.id.emailEditText, "not-an-email");
		assertEquals("Please enter a valid email", click(activity, R.id.loginButton));
		type(activity, R.id.emailEditText, email);
		assertEquals("Please enter your password", click(activity, R.id.loginButton));
		type(activity, R.id.passwordEditText, "wrong1");
		// Only the backend can tell that the password is wrong, so this alert comes after
		// background work, which alertAfter waits for.
		assertEquals("The password is wrong", click(activity, R.id.loginButton));

		type(activity, R.id.passwordEditText, "Run&Fast 99");
		// Clicked directly, not through click(), since success ends in a new screen rather than an
		// alert.
		activity.findViewById(R.id.loginButton).performClick();
		assertEquals(MenuActivity.class.getName(), awaitStarted(activity).getComponent()
				.getClassName());
		assertTrue(prefs().getBoolean(PrefUtils.ISLOGIN, false));
		assertEquals(email, prefs().getString(PrefUtils.LOGIN_EMIAL, ""));
		// Email accounts are stored with signup as their type.
		assertEquals("signup", prefs().getString(PrefUtils.LOGIN_type, ""));
	}

	@Test
	public void signInWithGoOnThePasswordField() throws Exception {
		String email = register("secret2");
		SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
		EditText password = activity.findViewById(R.id.passwordEditText);
		// Go on the password field acts like the login button: with both fields empty, both error
		// markers show.
		password.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.emailLeftError).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.passLeftError).getVisibility());
		type(activity, R.id.emailEditText, email);
		// Typing alone hides the email marker, with no second Go.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.emailLeftError).getVisibility());

		password.setText("secret2");
		password.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertEquals(MenuActivity.class.getName(), awaitStarted(activity).getComponent()
				.getClassName());
	}

	@Test
	public void staySignedIn() {
		prefs().edit().putBoolean(PrefUtils.ISLOGIN, true).putString(PrefUtils.LOGIN_USERID, "1")
				.commit();
		SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
		// Checked right after setup with no waiting, so the forward to the menu and the finish
		// happen while the screen is being set up.
		assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity()
				.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void signInWithFacebook() throws Exception {
		SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
		// With no signed-in account on LoginManager, the tap must start nothing.
		LoginManager.setSignedInAccount(null);
		activity.findViewById(R.id.loginWithFBButton).performClick();
		// A condition that is true at once still runs one round of background work and the main
		// looper.
		waitFor(() -> true);
		assertNull(shadowOf(activity).getNextStartedActivity());

		String email = "fb" + System.nanoTime() + "@mail.example";
		// Unique id and email for each run.
		LoginManager.setSignedInAccount(new JSONObject().put("id", "fb" + System.nanoTime())
				.put("name", "Ana Lima").put("first_name", "Ana").put("last_name", "Lima")
				.put("email", email).put("gender", "female"));
		// The finally clears the account even when the assertion fails, so later tests do not see
		// it.
		try {
			activity.findViewById(R.id.loginWithFBButton).performClick();
			assertEquals(MenuActivity.class.getName(), awaitStarted(activity).getComponent()
					.getClassName());
		} finally {
			LoginManager.setSignedInAccount(null);
		}
		assertEquals(email, prefs().getString(PrefUtils.LOGIN_EMIAL, ""));
		assertEquals("Ana", prefs().getString(PrefUtils.LOGIN_FIRSTNAME, ""));
		// Facebook sign-ins store fb as their type, unlike signup for email.
		assertEquals("fb", prefs().getString(PrefUtils.LOGIN_type, ""));
	}

	@Test
	public void signUp() throws Exception {
		SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		signIn.findViewById(R.id.signUpImageView).performClick();
		// The sign-up screen is built from the intent the sign-in screen fired, so it gets
		// whatever extras that intent carries.
		Intent intent = shadowOf(signIn).getNextStartedActivity();
		SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class, intent).setup()
				.get();
		TextView gender = activity.findViewById(R.id.gnderText);
		// Gender starts as Male and one button toggles it; the Female choice is later stored as F.
		assertEquals("Male", gender.getText().toString());
		activity.findViewById(R.id.genderButton).performClick();
		assertEquals("Female", gender.getText().toString());

		assertEquals("Please enter your email", click(activity, R.id.signupButton));
		type(activity, R.id.emailEditText, "me@mail");
		assertEquals("Please enter a valid email", click(activity, R.id.signupButton));
		String email = "new" + System.nanoTime() + "@mail.example";
		type(activity, R.id.emailEditText, email);
		assertEquals("Please enter your password", click(activity, R.id.signupButton));
		type(activity, R.id.passwordEditText, "12345");
		// Both 5 and 21 characters fail, so 6 and 20 are the inclusive bounds.
		assertEquals("The password must be 6 to 20 characters long",
				click(activity, R.id.signupButton));
		type(activity, R.id.passwordEditText, "123456789012345678901");
		assertEquals("The password must be 6 to 20 characters long",
				click(activity, R.id.signupButton));
		type(activity, R.id.passwordEditText, "123456");
		assertEquals("Please confirm your password", click(activity, R.id.signupButton));
		type(activity, R.id.confirmPasswordEditText, "654321");
		assertEquals("The password and its confirmation do not match",
				click(activity, R.id.signupButton));

		type(activity, R.id.confirmPasswordEditText, "123456");
		activity.findViewById(R.id.signupButton).performClick();
		assertEquals(MenuActivity.class.getName(), awaitStarted(activity).getComponent()
				.getClassName());
		assertEquals("F", prefs().getString(PrefUtils.LOGIN_GENDER, ""));

		// A second sign-up with the same email, from a screen started directly, must be refused by
		// the backend.
		SignUpActivity again = Robolectric.setupActivity(SignUpActivity.class);
		type(again, R.id.emailEditText, email);
		type(again, R.id.passwordEditText, "123456");
		type(again, R.id.confirmPasswordEditText, "123456");
		assertEquals("This email is already registered", click(again, R.id.signupButton));
	}

	@Test
	public void forgotPassword() throws Exception {
		String email = register("secret3");
		SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		signIn.findViewById(R.id.forgotPasswordImageView).performClick();
		ForgotPassWordActvity activity = Robolectric.buildActivity(ForgotPassWordActvity.class,
				shadowOf(signIn).getNextStartedActivity()).setup().get();
		assertEquals("Please enter your email", click(activity, R.id.forgotpass_submit));
		type(activity, R.id.forgotpass_email, "nobody");
		assertEquals("Please enter a valid email", click(activity, R.id.forgotpass_submit));
		type(activity, R.id.forgotpass_email, "nobody@mail.example");
		// A well-formed email with no account behind it gets its own message from the backend.
		assertEquals("No account is registered with this email",
				click(activity, R.id.forgotpass_submit));

		type(activity, R.id.forgotpass_email, email);
		activity.findViewById(R.id.forgotpass_submit).performClick();
		assertEquals(SignInActivity.class.getName(), awaitStarted(activity).getComponent()
				.getClassName());
		// The toast must contain the email that was entered.
		assertTrue(ShadowToast.getTextOfLatestToast().contains(email));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void changePassword() throws Exception {
		// signIn leaves the user in the preferences before the change screen opens.
		String email = signIn("secret4");

		ChangePassword activity = Robolectric.setupActivity(ChangePassword.class);
		assertEquals("Please enter your old password", click(activity, R.id.changepass_submit));
		type(activity, R.id.changepass_oldpass, "wrong4");
		// Here the old password is only checked for being present. Its correctness is checked
		// later by the backend, after the form passes.
		assertEquals("Please enter a new password", click(activity, R.id.changepass_submit));
		type(activity, R.id.changepass_newpass, "short");
		assertEquals("The password must be 6 to 20 characters long",
				click(activity, R.id.changepass_submit));
		type(activity, R.id.changepass_newpass, "newsecret");
		assertEquals("Please re-enter the new password", click(activity, R.id.changepass_submit));
		// The two differ only in case, so the match is case-sensitive.
		type(activity, R.id.changepass_reenterpass, "newsecreT");
		assertEquals("The passwords do not match", click(activity, R.id.changepass_submit));

		type(activity, R.id.changepass_reenterpass, "newsecret");
		activity.findViewById(R.id.changepass_submit).performClick();
		// A wrong old password ends in a toast, not an alert, and the screen stays open.
		waitFor(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		type(activity, R.id.changepass_oldpass, "secret4");
		activity.findViewById(R.id.changepass_submit).performClick();
		waitFor(activity::isFinishing);
		assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());

		// Clearing the preferences signs out, so logIn gets the sign-in form instead of a forward
		// to the menu. The new password must then work.
		prefs().edit().clear().commit();
		assertEquals(MenuActivity.class.getName(), logIn(email, "newsecret").getComponent()
				.getClassName());
	}
}
