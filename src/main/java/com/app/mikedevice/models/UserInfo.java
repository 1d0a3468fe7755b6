/*
 * Holds the signed-in user's profile and sign-in details as plain strings, filled one field at a
 * time through setters. With no getters and package-private fields, the values are read only from
 * within this package.
 */
package com.app.mikedevice.models;

/**
 * The signed-in user, as MyApplication keeps it.
 */
public class UserInfo {

	/**
	 * Each is null until its setter is called.
	 */
	String userId, firstName, lastName, email, password, birthDate, gender,
			userPhoto, networkType, networkId, location;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
