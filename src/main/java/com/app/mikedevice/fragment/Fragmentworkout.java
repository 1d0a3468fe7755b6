/*
 * Lists workouts in two tabs, owned ("MyWorkout") and for sale ("Purchase"), fetched page by page
 * from a web service. Tab buttons, pull-to-refresh and load-more each set the shared fields page,
 * tabType and isLoadMore, sometimes clear workoutDetailArrayList, and then start a
 * GetWorkoutAsync. The task reads those fields when it runs, sends the request, and parses the
 * records into its own list. Back on the UI thread it appends them to the shared list and either
 * creates the adapter (full load) or notifies the existing one (load-more). Tab clicks are ignored
 * while a refresh or a load-more is still running.
 */
package com.app.mikedevice.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mikedevice.activities.ActivityWorkouDetail;
import com.app.mikedevice.models.WorkoutDetail;
import com.app.mikedevice.servicehandler.ServiceHandler;
import com.app.mikedevice.utils.IoUtils;
import com.app.mikedevice.utils.JsonParser;
import com.app.mikedevice.utils.LoadMoreListView;
import com.app.mikedevice.utils.PrefUtils;
import com.app.mikedevis.adapter.AdapterWorkouts;
import com.app.thecardioboss.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fragmentworkout extends Fragment {

	private LoadMoreListView workoutList;
	private String userId;
	private SharedPreferences sharedPreferences;
	/**
	 * Backing list for the adapter; it is cleared on refresh or tab switch and appended to by each
	 * finished task.
	 */
	ArrayList<WorkoutDetail> workoutDetailArrayList = new ArrayList<WorkoutDetail>();
	AdapterWorkouts adapter;
	/**
	 * 1-based page number sent to the service; each load-more adds one and a refresh or tab switch
	 * resets it to 1.
	 */
	int page = 1;
	private Button myWorkoutsButton, purchaseButton;

	/**
	 * True while a load-more page is pending; the task then skips the refresh spinner and notifies
	 * the existing adapter instead of building a new one.
	 */
	boolean isLoadMore = false;

	/**
	 * "MyWorkout" or "Purchase"; the task picks its request action from this value.
	 */
	String tabType = "";
	private SwipeRefreshLayout refreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((TextView) getActivity().getActionBar().getCustomView()
				.findViewById(R.id.header_name)).setText(getString(R.string.Workouts));
		((TextView) getActivity().getActionBar().getCustomView()
				.findViewById(R.id.header_save)).setVisibility(View.INVISIBLE);

		View view = inflater.inflate(R.layout.fragment_workout, null);
		initView(view);
		return view;
	}

	private void initView(View view) {

		workoutList = (LoadMoreListView) view.findViewById(R.id.workoutList);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.refreshLayout);
		sharedPreferences = getActivity().getSharedPreferences(
				PrefUtils.PREFERENCE_TAG, Activity.MODE_PRIVATE);
		// Empty string when no user id has been saved.
		userId = sharedPreferences.getString(PrefUtils.LOGIN_USERID, "");
		myWorkoutsButton = (Button) view.findViewById(R.id.button1);
		purchaseButton = (Button) view.findViewById(R.id.button4);
		workoutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes directly into the shared backing list.
				WorkoutDetail workoutDetail = workoutDetailArrayList
						.get(position);
				// Only rows whose isPurchasable is "N" open the detail screen; a tap on any other
				// row does nothing.
				if (workoutDetail.getIsPurchasable().equalsIgnoreCase("N")) {
					Intent intent = new Intent(getActivity(),
							ActivityWorkouDetail.class);
					intent.putExtra("workoutid", workoutDetail.getWorkoutid());
					intent.putExtra("title", workoutDetail.getTitle());
					intent.putExtra("description",
							workoutDetail.getDescription());
					startActivity(intent);
				}
			}
		});

		// Initial state: My Workouts tab selected, page 1, full load.
		myWorkoutsButton.setSelected(true);
		tabType = "MyWorkout";
		// When offline, only a toast is shown and no request is made.
		if (IoUtils.isOnline(getActivity())) {
			new GetWorkoutAsync().execute();
		} else {
			Toast.makeText(getActivity(), R.string.no_internet_connection,
					Toast.LENGTH_SHORT).show();
		}

		workoutList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// For example, after page 1 has loaded, reaching the list end requests page 2,
				// whose rows are appended below.
				page++;
				isLoadMore = true;
				if (myWorkoutsButton.isSelected()) {
					tabType = "MyWorkout";
				} else {
					tabType = "Purchase";
				}
				new GetWorkoutAsync().execute();
			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The list stays disabled until onPostExecute re-enables it.
				workoutList.setEnabled(false);
				page = 1;
				if (myWorkoutsButton.isSelected()) {
					tabType = "MyWorkout";
				} else {
					tabType = "Purchase";
				}
				isLoadMore = false;
				// Clearing before the request makes the new page 1 replace the old rows instead of
				// adding to them.
				workoutDetailArrayList.clear();
				new GetWorkoutAsync().execute();
			}
		});

		myWorkoutsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tab switches are refused while any request is in progress, so two tasks never
				// fill the list for different tabs.
				if (!refreshLayout.isRefreshing() && !isLoadMore) {
					if (!myWorkoutsButton.isSelected()) {
						page = 1;
						myWorkoutsButton.setSelected(true);
						purchaseButton.setSelected(false);
						tabType = "MyWorkout";
						isLoadMore = false;
						workoutDetailArrayList.clear();
						new GetWorkoutAsync().execute();
					}
				}
			}
		});

		purchaseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!refreshLayout.isRefreshing() && !isLoadMore) {
					if (!purchaseButton.isSelected()) {
						page = 1;
						myWorkoutsButton.setSelected(false);
						purchaseButton.setSelected(true);
						tabType = "Purchase";
						isLoadMore = false;
						workoutDetailArrayList.clear();
						new GetWorkoutAsync().execute();
					}
				}

			}
		});
	}

	public class GetWorkoutAsync extends AsyncTask<Void, Void, Void> {
		// The screen that started the load; getActivity() is null once the user has left it.
		Activity activity = getActivity();
		ProgressDialog pdialog = new ProgressDialog(activity);
		// Filled in the background and added to the shown list on the UI thread.
		ArrayList<WorkoutDetail> loaded = new ArrayList<WorkoutDetail>();
		String message, showMsg;
		JSONObject job = new JSONObject();
		String code = "";
		JsonParser j = new JsonParser();
		String workoutid = "", title = "", wPhoto = "", wType = "",
				wDuration = "", wTime = "", wText = "", total_exercise = "",
				isPurchasable = "", description = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner is shown only for full loads; load-more relies on the list's own footer.
			if (!isLoadMore) {
				refreshLayout.post(new Runnable() {

					@Override
					public void run() {
						refreshLayout.setRefreshing(true);
					}
				});

			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Request key is the MD5 of the timestamp followed by the shared salt
			String timestamp = Long.toString(System.currentTimeMillis());
			String key = IoUtils.getMd5For(timestamp + "YOUR_API_SALT");
			ServiceHandler sh = new ServiceHandler();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The tab decides whether owned workouts or workouts for sale are requested.
			if (tabType.equalsIgnoreCase("MyWorkout")) {
				nameValuePairs.add(new BasicNameValuePair("action",
						"getPurchasedWorkouts"));
			} else {
				nameValuePairs.add(new BasicNameValuePair("action",
						"getWorkoutsForPurchase"));
			}
			nameValuePairs.add(new BasicNameValuePair("userid", userId));
			nameValuePairs.add(new BasicNameValuePair("key", key));
			// The same timestamp used in the key is sent alongside it.
			nameValuePairs
					.add(new BasicNameValuePair("timestamp", timestamp));
			// This uses the activity captured when the task was created, because it runs off the
			// UI thread.
			String localeLang = activity.getSharedPreferences("language_preference", Activity.MODE_PRIVATE).getString("locale", "en");	
			nameValuePairs.add(new BasicNameValuePair("langCode", localeLang));
			nameValuePairs.add(new BasicNameValuePair("deviceType", "A"));
			nameValuePairs.add(new BasicNameValuePair("page", String
					.valueOf(page)));

			String url = "http://app.example/api/apiV13/workoutV11.php";

			String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET,
					nameValuePairs);
			System.out.println("getMyWorkouts1111" + jsonStr);

			// With a null response, loaded stays empty and message stays null.
			if (jsonStr != null) {
				try {
					job = new JSONObject(jsonStr);
					message = job.getString("message");
					showMsg = job.optString("showMsg");
					// Records are parsed only when the message is "OK" (case ignored).
					if (message.equalsIgnoreCase("OK")) {
						try {
							job.getString("total_record");
							String records = job.getString("records");
							Log.i("records", "records" + records);
							JSONArray jArry_records = job
									.getJSONArray("records");

							JSONArray jArry_purchasable_item = job
									.getJSONArray("records");
							// Each record must have all ten string keys. A missing key throws into
							// the inner catch, which keeps the records parsed so far: if the third
							// record lacks wTime, the first two are kept.
							for (int i = 0; i < jArry_records.length(); i++) {

								workoutid = jArry_records.getJSONObject(i)
										.getString("workoutid");

								title = jArry_records.getJSONObject(i)
										.getString("title");

								wPhoto = jArry_records.getJSONObject(i)
										.getString("wPhoto");

								wType = jArry_records.getJSONObject(i)
										.getString("wType");

								wDuration = jArry_records.getJSONObject(i)
										.getString("wDuration");

								wTime = jArry_records.getJSONObject(i)
										.getString("wTime");

								wText = jArry_records.getJSONObject(i)
										.getString("wText");

								total_exercise = jArry_records.getJSONObject(i)
										.getString("total_exercise");

								isPurchasable = jArry_records.getJSONObject(i)
										.getString("isPurchasable");

								description = jArry_records.getJSONObject(i)
										.getString("description");

								WorkoutDetail workoutDetail = new WorkoutDetail();
								workoutDetail.setTitle(title);
								workoutDetail
										.setTotal_exercise(total_exercise);
								workoutDetail.setwDuration(wDuration);
								workoutDetail.setWorkoutid(workoutid);
								workoutDetail.setwPhoto(wPhoto);
								workoutDetail.setwText(wText);
								workoutDetail.setwTime(wTime);
								workoutDetail.setwType(wType);
								workoutDetail.setIsPurchasable(isPurchasable);
								workoutDetail.setDescription(description);
								// Only for-sale records carry the in-app product id, read from
								// inAPPIdAndroid.
								if (!tabType.equalsIgnoreCase("MyWorkout")) {
									workoutDetail
											.setInAPPId(jArry_purchasable_item
													.getJSONObject(i).getString(
															"inAPPIdAndroid"));
								}
								loaded.add(workoutDetail);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						return null;

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Rows are added here, on the UI thread, rather than during parsing.
			workoutDetailArrayList.addAll(loaded);
			workoutList.setEnabled(true);
			refreshLayout.setRefreshing(false);
			// Load-more path: the flag is reset first so that tab clicks are accepted again.
			if (isLoadMore) {
				isLoadMore = false;
				if ("OK".equalsIgnoreCase(message)) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						workoutList.onLoadMoreComplete();
					}
				} else {
					// A failed page only ends the footer; no toast is shown.
					workoutList.onLoadMoreComplete();
				}
			} else {
				if ("OK".equalsIgnoreCase(message)) {
					// An adapter is made only when rows exist. It wraps the shared list, so later
					// pages only need notifyDataSetChanged.
					if (workoutDetailArrayList.size() > 0) {
						adapter = new AdapterWorkouts(activity,
								workoutDetailArrayList);
						workoutList.setAdapter(adapter);
					}
				} else {
					// On full loads, a message other than "OK" is shown as the toast text.
					Toast.makeText(activity, message, Toast.LENGTH_SHORT)
							.show();
				}
			}

		}

	}

}
