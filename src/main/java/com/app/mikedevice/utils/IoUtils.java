/*
 * Small static helpers for alert dialogs, a connectivity check, MD5 request keys and a blocking
 * HTTP GET.
 */
package com.app.mikedevice.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class IoUtils {

	public static void showAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The MD5 of the text, as 32 lower-case hex digits.
	 */
	public static String getMd5For(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			// Signum 1 makes the digest read as positive, and %032x pads with zeros. A digest that
			// starts with zero bytes still gives 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | IOException e) {
			// MD5 and UTF-8 are required on the platform, so these checked exceptions become an
			// unchecked error.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * GETs the url and returns the response body.
	 */
	public static String get(Context context, String url)
			throws ClientProtocolException, IOException {
		// Blocks the calling thread until the whole body is read, so it must run off the main
		// thread. The context is not used.
		return EntityUtils.toString(new DefaultHttpClient().execute(
				new HttpGet(url)).getEntity(), "UTF-8");
	}
}
