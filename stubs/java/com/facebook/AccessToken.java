/*
 * Stand-in for the Facebook SDK's access token: it carries the signed-in account that
 * GraphRequest.newMeRequest answers with.
 */
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

	final JSONObject account;

	public AccessToken(JSONObject account) {
		this.account = account;
	}
}
