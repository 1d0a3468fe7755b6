/*
 * Holds one mutable endpoint string with a getter and setter; it parses nothing itself.
 */
package com.app.mikedevice.utils;

public class JsonParser {
	String getDataurl = "http://203.0.113.10/fitnessapp/api/getProfile.php";

	public String getGetDataurl() {
		return getDataurl;
	}

	public void setGetDataurl(String getDataurl) {
		this.getDataurl = getDataurl;
	}
	
}
