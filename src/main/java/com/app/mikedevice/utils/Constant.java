/*
 * Loose email check: any text, an @, any text, a dot, then lower-case letters.
 */
package com.app.mikedevice.utils;

public class Constant {
	public static final String EMAIL_PATTERN = ".+@.+\\.[a-z]+";
}
