/*
 * Hosts one of three fragments in the menuContent container, switched by the three menu buttons,
 * with the workout list shown first. When the purchase screen returns with request code 1 and
 * success, SavePurchaseAsync posts the purchase details to the backend on a background thread.
 * Those details travel as extras of the result Intent. Only after that call returns is a new
 * workout fragment put in, so the list is built again after the save.
 */
package com.app.mikedevice.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.app.mikedevice.fragment.FragmentProfile;
import com.app.mikedevice.fragment.Fragmentaboutus;
import com.app.mikedevice.fragment.Fragmentworkout;
import com.app.mikedevice.servicehandler.ServiceHandler;
import com.app.mikedevice.utils.IoUtils;
import com.app.mikedevice.utils.PrefUtils;
import com.app.thecardioboss.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The home after sign-in: Workouts first, with Profile and About Us a tap away. The fragments
 * set their titles in the action bar's header_name.
 */
public class MenuActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		// DISPLAY_SHOW_CUSTOM alone replaces every other display flag, so the standard title is
		// hidden. The custom view set next shows only because this flag is on.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.header_menu);
		findViewById(R.id.menuWorkouts).setOnClickListener(this);
		findViewById(R.id.menuProfile).setOnClickListener(this);
		findViewById(R.id.menuAboutUs).setOnClickListener(this);
		// On recreation the fragment manager restores the fragment that was showing, so one is
		// added only on a first start and the user's choice is kept.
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

	/**
	 * replace removes whatever is in menuContent, so only one of the three fragments is there at a
	 * time. A new instance is made on every tap, even for the one already shown.
	 */
	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menuContent, fragment).commit();
	}

	/**
	 * PurchaseItemActivity answers here (AdapterWorkouts asks with request 1): a bought workout
	 * is handed to the backend, then the list reloads.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and cancelled purchases are ignored, so nothing is sent.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			new SavePurchaseAsync(data).execute();
		}
	}

	/**
	 * Not static, so it can reach the activity's preferences and show(). It holds the activity
	 * until it finishes.
	 */
	public class SavePurchaseAsync extends AsyncTask<Void, Void, Void> {
		private final Intent data;

		SavePurchaseAsync(Intent data) {
			this.data = data;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The key is the MD5 of this timestamp followed by a fixed string, and both go in the
			// request. They must therefore be built from the same value.
			String timestamp = Long.toString(System.currentTimeMillis());
			String key = IoUtils.getMd5For(timestamp + "YOUR_API_SALT");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action", "savePurchasedWorkout"));
			// Empty when no user id is stored; the call is still made.
			nameValuePairs.add(new BasicNameValuePair("userid", getSharedPreferences(
					PrefUtils.PREFERENCE_TAG, MODE_PRIVATE).getString(
					PrefUtils.LOGIN_USERID, "")));
			nameValuePairs.add(new BasicNameValuePair("workoutid",
					data.getStringExtra("WORKOUTID")));
			nameValuePairs.add(new BasicNameValuePair("inAPPId", data.getStringExtra("INAPP_ID")));
			nameValuePairs.add(new BasicNameValuePair("orderId", data.getStringExtra("ORDER_ID")));
			nameValuePairs.add(new BasicNameValuePair("purchaseData",
					data.getStringExtra("INAPP_PURCHASE_DATA")));
			nameValuePairs.add(new BasicNameValuePair("signature",
					data.getStringExtra("INAPP_DATA_SIGNATURE")));
			nameValuePairs.add(new BasicNameValuePair("key", key));
			nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));
			// Language comes from a separate preference file, and is en when none is set.
			nameValuePairs.add(new BasicNameValuePair("langCode", getSharedPreferences(
					"language_preference", MODE_PRIVATE).getString("locale", "en")));
			nameValuePairs.add(new BasicNameValuePair("deviceType", "A"));
			// The returned body, or null on failure, is not read. onPostExecute runs either way.
			new ServiceHandler().makeServiceCall(
					"http://app.example/api/apiV13/workoutV11.php", ServiceHandler.GET,
					nameValuePairs);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread once the call is done, so the workout list is loaded again
			// after the save.
			show(new Fragmentworkout());
		}
	}
}
