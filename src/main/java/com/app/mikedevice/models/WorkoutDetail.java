/*
 * Plain data holder for one workout entry, keeping every attribute as a String behind a
 * getter/setter pair, including count- and flag-like ones such as total_exercise and
 * isPurchasable. Nothing is parsed here, so callers convert numbers or flags themselves and must
 * handle null for anything never set. Unlike ExerciseDetail it does not implement Serializable, so
 * Java serialization of an instance throws NotSerializableException.
 */
package com.app.mikedevice.models;

public class WorkoutDetail {

	/**
	 * Package-private like ExerciseDetail's fields, so same-package code can bypass the setters.
	 */
	String workoutid, addedby, title, wPhoto, wType, wDuration, wTime,
			 wText, total_exercise, isPurchasable, description,inAPPId;

	@Override
	public String toString() {
		// Builds a one-line debug string; null fields appear as the text null.
		return "WorkoutDetail [workoutid=" + workoutid + ", addedby=" + addedby
				+ ", title=" + title + ", wPhoto=" + wPhoto + ", wType="
				+ wType + ", wDuration=" + wDuration + ", wTime=" + wTime
				+ ", wText=" + wText + ", total_exercise=" + total_exercise
				+ ", isPurchasable=" + isPurchasable + ", description="
				+ description + "]";
	}
 
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWorkoutid() {
		return workoutid;
	}

	public void setWorkoutid(String workoutid) {
		this.workoutid = workoutid;
	}

	public String getAddedby() {
		return addedby;
	}

	public void setAddedby(String addedby) {
		this.addedby = addedby;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getwPhoto() {
		return wPhoto;
	}

	public void setwPhoto(String wPhoto) {
		this.wPhoto = wPhoto;
	}

	public String getwType() {
		return wType;
	}

	public void setwType(String wType) {
		this.wType = wType;
	}

	public String getwDuration() {
		return wDuration;
	}

	public void setwDuration(String wDuration) {
		this.wDuration = wDuration;
	}

	public String getwTime() {
		return wTime;
	}

	public void setwTime(String wTime) {
		this.wTime = wTime;
	}

	public String getwText() {
		return wText;
	}

	public void setwText(String wText) {
		this.wText = wText;
	}

	public String getTotal_exercise() {
		return total_exercise;
	}

	public void setTotal_exercise(String total_exercise) {
		this.total_exercise = total_exercise;
	}

	/**
	 * Returns the flag exactly as stored; no mapping to boolean happens here.
	 */
	public String getIsPurchasable() {
		return isPurchasable;
	}

	public void setIsPurchasable(String isPurchasable) {
		this.isPurchasable = isPurchasable;
	}

	public String getInAPPId() {
		return inAPPId;
	}

	public void setInAPPId(String inAPPId) {
		this.inAPPId = inAPPId;
	}

}
