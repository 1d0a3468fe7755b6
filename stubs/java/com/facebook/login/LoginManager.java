/*
 * Stand-in for the Facebook SDK's LoginManager. This machine has no Facebook account: a login
 * ends in onCancel unless a test's own call to setSignedInAccount has given one, which then
 * signs in. The answer comes later on the main looper, as the real SDK's comes through the
 * activity result, so a callback registered after logInWithReadPermissions gets it.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

import org.json.JSONObject;

public class LoginManager {

	private static final LoginManager instance = new LoginManager();
	private static JSONObject signedInAccount;
	private CallbackManager.Impl callbackManager;

	public static LoginManager getInstance() {
		return instance;
	}

	/**
	 * For tests only: the account (id, name, first_name, last_name, email, gender) that the
	 * next logins sign in as, or null for none.
	 */
	public static void setSignedInAccount(JSONObject account) {
		signedInAccount = account;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final JSONObject account = signedInAccount;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callbackManager == null || callbackManager.callback == null) {
					return;
				}
				if (account == null) {
					callbackManager.callback.onCancel();
				} else {
					callbackManager.callback.onSuccess(new LoginResult(new AccessToken(account)));
				}
			}
		});
	}

	public void registerCallback(CallbackManager callbackManager,
			FacebookCallback<LoginResult> callback) {
		this.callbackManager = (CallbackManager.Impl) callbackManager;
		this.callbackManager.callback = callback;
	}
}
