/*
 * Stateless helpers for a seek bar, converting between milliseconds, a clock-style string and a
 * 0–100 progress value.
 */
package com.app.mikedevice.musicplayer;

public class Utilities {
	public String milliSecondsToTimer(long milliseconds) {
		String finalTimerString = "";
		String secondsString = "";

		// Convert total duration into time
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60) / (1000 * 60));
		int seconds = (int) ((milliseconds % (1000 * 60 * 60) % (1000 * 60)) / 1000);
		// Add hours if there
		if (hours > 0) {
			finalTimerString = hours + ":";
		}
 
		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}
		 
		// Minutes are not zero-padded: 3725000 ms gives 1:2:05 and 65000 ms gives 1:05.
		finalTimerString = finalTimerString + minutes + ":" + secondsString;

		// return timer string
		return finalTimerString;
	}

	public int getProgressPercentage(long currentDuration, long totalDuration) {
		Double percentage = (double) 0;

		long currentSeconds = (int) (currentDuration / 1000);
		// Both values are truncated to whole seconds first; a total under 1000 ms makes the
		// divisor zero, giving NaN or Infinity, which intValue turns into 0 or Integer.MAX_VALUE.
		long totalSeconds = (int) (totalDuration / 1000);

		percentage = (((double) currentSeconds) / totalSeconds) * 100;

		// return percentage
		return percentage.intValue();
	}

	// Funtion to change progress to timer

	public int progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		totalDuration = totalDuration / 1000;
		// Example: progress 25 with 180500 ms uses 180 s, giving 45 s, returned as 45000 ms.
		currentDuration = (int) ((((double) progress) / 100) * totalDuration);
		// return current duration in milliseconds
		return currentDuration * 1000;
	}
}
