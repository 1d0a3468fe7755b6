/*
 * Holds only a log tag constant; the class defines no methods.
 */
package com.app.mikedevice.utils;

public class FacebookUtils {
	protected static final String TAG = "FacebookUtils";
}
