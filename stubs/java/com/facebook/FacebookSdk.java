/*
 * Stand-in for the Facebook SDK's sign-in (a sign-in service that is not rebuilt here): the
 * members that the app calls, with no network. See LoginManager for how a login ends.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static Context applicationContext;

	public static void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}
}
