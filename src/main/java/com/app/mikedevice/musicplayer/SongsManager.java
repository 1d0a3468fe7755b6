package com.app.mikedevice.musicplayer;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Finds the mp3 songs at the top of the device's external storage.
 */
public class SongsManager {

	/**
	 * Each song as a map of songTitle (the file name without .mp3) and songPath, sorted by
	 * file name.
	 */
	public ArrayList<HashMap<String, String>> getPlayList() {
		ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
		File[] files = Environment.getExternalStorageDirectory().listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				String name = file.getName();
				if (file.isFile() && name.toLowerCase().endsWith(".mp3")) {
					HashMap<String, String> song = new HashMap<String, String>();
					song.put("songTitle", name.substring(0, name.length() - 4));
					song.put("songPath", file.getPath());
					songsList.add(song);
				}
			}
		}
		return songsList;
	}
}
