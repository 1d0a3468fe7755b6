/*
 * Stand-in for the Facebook SDK's CallbackManager: it holds the login callback that
 * LoginManager answers.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new Impl();
		}
	}

	class Impl implements CallbackManager {
		public FacebookCallback<LoginResult> callback;

		/**
		 * The stand-in's login answers through the main looper, not through an activity result.
		 */
		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			return false;
		}
	}
}
