/*
 * Plain data holder for one exercise entry. It keeps string fields for the exercise, its video and
 * media, and a first and last name, each read and written through a getter/setter pair. Nothing is
 * validated or converted, so each value stays the string last set, or null if never set.
 * Implementing Serializable lets a whole instance pass through Java object serialization.
 */
package com.app.mikedevice.models;

import java.io.Serializable;

public class ExerciseDetail implements Serializable {
	/**
	 * These fields are package-private, so any class in com.app.mikedevice.models can read or
	 * write them directly without going through the setters.
	 */
	String exerciseid, title, videopath, videoduration, ePhoto, eType,
			videoicon, eDescription;

	String firstname, lastname;

	public String getExerciseid() {
		return exerciseid;
	}

	public void setExerciseid(String exerciseid) {
		this.exerciseid = exerciseid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideopath() {
		return videopath;
	}

	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}

	public String getVideoduration() {
		return videoduration;
	}

	public void setVideoduration(String videoduration) {
		this.videoduration = videoduration;
	}

	public String getePhoto() {
		return ePhoto;
	}

	public void setePhoto(String ePhoto) {
		this.ePhoto = ePhoto;
	}

	public String geteType() {
		return eType;
	}

	public void seteType(String eType) {
		this.eType = eType;
	}

	public String getVideoicon() {
		return videoicon;
	}

	public void setVideoicon(String videoicon) {
		this.videoicon = videoicon;
	}

	public String geteDescription() {
		return eDescription;
	}

	public void seteDescription(String eDescription) {
		this.eDescription = eDescription;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	@Override
	public String toString() {
		// Joins all ten fields into one line for logging; a null field prints as the text null
		// instead of throwing.
		return "ExerciseDetail [exerciseid=" + exerciseid + ", title=" + title
				+ ", videopath=" + videopath + ", videoduration="
				+ videoduration + ", ePhoto=" + ePhoto + ", eType=" + eType
				+ ", videoicon=" + videoicon + ", eDescription=" + eDescription
				+ ", firstname=" + firstname + ", lastname=" + lastname + "]";
	}

}
