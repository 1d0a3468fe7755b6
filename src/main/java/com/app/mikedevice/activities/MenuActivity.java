package com.app.mikedevice.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.app.mikedevice.fragment.FragmentProfile;
import com.app.mikedevice.fragment.Fragmentaboutus;
import com.app.mikedevice.fragment.Fragmentworkout;
import com.app.thecardioboss.R;

/**
 * The home after sign-in: Workouts first, with Profile and About Us a tap away. The fragments
 * set their titles in the action bar's header_name.
 */
public class MenuActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.header_menu);
		findViewById(R.id.menuWorkouts).setOnClickListener(this);
		findViewById(R.id.menuProfile).setOnClickListener(this);
		findViewById(R.id.menuAboutUs).setOnClickListener(this);
		if (savedInstanceState == null) {
			show(new Fragmentworkout());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.menuWorkouts) {
			show(new Fragmentworkout());
		} else if (v.getId() == R.id.menuProfile) {
			show(new FragmentProfile());
		} else if (v.getId() == R.id.menuAboutUs) {
			show(new Fragmentaboutus());
		}
	}

	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menuContent, fragment).commit();
	}

	/**
	 * PurchaseItemActivity answers here (AdapterWorkouts asks with request 1): a bought workout
	 * reloads the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			show(new Fragmentworkout());
		}
	}
}
