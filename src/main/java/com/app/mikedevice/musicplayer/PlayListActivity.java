/*
 * Shows the titles of the songs SongsManager finds in a multiple-choice list. On Done it returns
 * the checked rows' positions, in ascending order, as the songarraylist extra with result code
 * 100. The positions match indexes of a fresh getPlayList() result only while the files stay the
 * same.
 */
package com.app.mikedevice.musicplayer;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;

import com.app.thecardioboss.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists SongsManager's songs; Done returns the chosen positions with result code 100.
 */
public class PlayListActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		ArrayList<String> titles = new ArrayList<String>();
		for (HashMap<String, String> song : new SongsManager().getPlayList()) {
			titles.add(song.get("songTitle"));
		}
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, titles));
		findViewById(R.id.playlistDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<Integer> songarraylist = new ArrayList<Integer>();
				SparseBooleanArray checked = getListView().getCheckedItemPositions();
				// getCheckedItemPositions can keep false entries for rows that were unchecked, so
				// each position is tested rather than the array's keys being taken.
				for (int i = 0; i < getListAdapter().getCount(); i++) {
					if (checked.get(i)) {
						songarraylist.add(i);
					}
				}
				Intent data = new Intent();
				data.putIntegerArrayListExtra("songarraylist", songarraylist);
				setResult(100, data);
				finish();
			}
		});
	}
}
