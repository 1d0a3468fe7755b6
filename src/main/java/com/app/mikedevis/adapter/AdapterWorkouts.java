/*
 * Binds WorkoutDetail items to rows inflated from adapter_workout, filling in the title, time,
 * type, duration, exercise count, text and photo. Each row also shows a buy button when the item
 * is purchasable. A tap on that button calls inappPurchase, which starts PurchaseItemActivity for
 * a result from the hosting activity. Photos go through the Universal Image Loader singleton, and
 * the options built in the constructor supply the placeholder images and caching.
 */
package com.app.mikedevis.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mikedevice.activities.PurchaseItemActivity;
import com.app.mikedevice.models.WorkoutDetail;
import com.app.thecardioboss.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterWorkouts extends BaseAdapter {

	private final Activity activity;
	ArrayList<WorkoutDetail> list;
	DisplayImageOptions options;
	Intent intent;
	JSONObject jsonData;

	public AdapterWorkouts(Activity activity, ArrayList<WorkoutDetail> list) {
		this.activity = activity;
		this.list = list;
		// Shows uploadphoto while an image loads, when the URI is empty and when loading fails,
		// and caches results in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.uploadphoto)
				.showImageOnFail(R.drawable.uploadphoto)
				.showStubImage(R.drawable.uploadphoto)
				.resetViewBeforeLoading(false).delayBeforeLoading(100)
				.cacheInMemory(true).cacheOnDisc(true).build();

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the row's child views in the row tag so a recycled row can get them back.
	 */
	static class ViewHolder {
		TextView workoutTitle, buyNow, workoutTime, workoutModerate,
				workoutWeek, workoutTotle, workoutStrength;
		ImageView workoutImage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.adapter_workout, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Lookups are repeated on every bind, so the holder always refers to the children of the
		// convertView being returned.
		holder.workoutTitle = (TextView) convertView
				.findViewById(R.id.workoutTitle);

		holder.workoutTime = (TextView) convertView
				.findViewById(R.id.workoutTime);

		holder.workoutModerate = (TextView) convertView
				.findViewById(R.id.workoutModerate);

		holder.workoutWeek = (TextView) convertView
				.findViewById(R.id.workoutWeek);

		holder.workoutTotle = (TextView) convertView
				.findViewById(R.id.workoutTotle);

		holder.workoutStrength = (TextView) convertView
				.findViewById(R.id.workoutStrength);

		holder.workoutImage = (ImageView) convertView
				.findViewById(R.id.workoutImage);

		holder.buyNow = (TextView) convertView.findViewById(R.id.buynowButton);

		// Declared final so the click listener below can capture this position's workout.
		final WorkoutDetail workoutDetail = list.get(position);

		holder.workoutTitle.setText(workoutDetail.getTitle());
		holder.workoutTime.setText(workoutDetail.getwTime());
		holder.workoutModerate.setText(workoutDetail.getwType());
		holder.workoutWeek.setText(workoutDetail.getwDuration());
		// Appends a fixed label to the count, for example a total of 5 becomes "5 Workouts".
		holder.workoutTotle.setText(workoutDetail.getTotal_exercise() + " " + "Workouts");
		holder.workoutStrength.setText(workoutDetail.getwText());

		ImageLoader.getInstance().displayImage(workoutDetail.getwPhoto(),
				holder.workoutImage);
		// This call passes the options, so the placeholder, failure image and caching rules apply
		// to the photo.
		ImageLoader.getInstance().displayImage(workoutDetail.getwPhoto(),
				holder.workoutImage, options);

		// Only "N", in either case, hides the button; any other value shows it, which also resets
		// a recycled row that was hidden.
		if (workoutDetail.getIsPurchasable().equalsIgnoreCase("N"))
			holder.buyNow.setVisibility(View.GONE);
		else
			holder.buyNow.setVisibility(View.VISIBLE);

		// The listener is replaced on every bind, so a recycled row buys the workout it currently
		// shows, not the one it showed before.
		holder.buyNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inappPurchase(workoutDetail.getInAPPId(),workoutDetail.getWorkoutid());
			}
		});
		return convertView;
	}

	/**
	 * Sends the trimmed in-app id, this class's simple name and the workout id as extras; request
	 * code 1 routes the result to the hosting activity's onActivityResult.
	 */
	protected void inappPurchase(String inAPPId, String workoutid) {
		Intent iapIntent = new Intent(activity, PurchaseItemActivity.class);
		System.out.println("inappppppppppppppppppppppppppppppppppppppppppppp" + inAPPId);
        iapIntent.putExtra("itemId", inAPPId.trim());
        iapIntent.putExtra("activityName", getClass().getSimpleName());
        iapIntent.putExtra("workoutId", workoutid);
        activity.startActivityForResult(iapIntent, 1);
	}

}
