/*
 * Binds a list of ExerciseDetail items to rows inflated from adapter_horizontallist, showing each
 * item's title, video duration, type and photo. The public index field marks one position as
 * selected, and getView gives that row a highlight background. Recycled rows carry a ViewHolder in
 * their tag. Images are loaded through Picasso, and a bundled drawable is used when an item has no
 * photo.
 */
package com.app.mikedevis.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mikedevice.models.ExerciseDetail;
import com.app.thecardioboss.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterHorizontalList extends BaseAdapter {

	private final Activity activity;
	ArrayList<ExerciseDetail> list;
	DisplayImageOptions options;
	Intent intent;
	JSONObject jsonData;
	/**
	 * Position of the highlighted row, starting at 0 so the first row is highlighted; the adapter
	 * does not refresh itself when a caller changes it.
	 */
	public int index = 0;

	public AdapterHorizontalList(Activity activity,
			ArrayList<ExerciseDetail> list) {
		this.activity = activity;
		this.list = list;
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
	 * Holds the row's child views and is stored in the row's tag so a recycled row can get it
	 * back.
	 */
	static class ViewHolder {
		TextView horizontalListTitle, horizontalListTime,
				horizontalListModerate;
		ImageView horizontalListImage;
		LinearLayout horizontalLayout, mainHorizontalLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so a new row is inflated and given a
		// fresh holder.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.adapter_horizontallist,
					null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The view lookups run on every call, so a reused holder always points at the children of
		// the current convertView.
		holder.horizontalListTitle = (TextView) convertView
				.findViewById(R.id.horizontalListTitle);

		holder.horizontalListTime = (TextView) convertView
				.findViewById(R.id.horizontalListTime);

		holder.horizontalListModerate = (TextView) convertView
				.findViewById(R.id.horizontalListModerate);

		holder.horizontalListImage = (ImageView) convertView
				.findViewById(R.id.horizontalListImage);

		holder.horizontalLayout = (LinearLayout) convertView
				.findViewById(R.id.horizontalLayout);
		holder.mainHorizontalLayout = (LinearLayout) convertView
				.findViewById(R.id.mainHorizontalLayout);

		// highlight the currently selected item
		if (position == index)
			holder.mainHorizontalLayout
					.setBackgroundResource(R.drawable.videoselected);
		else
			holder.mainHorizontalLayout.setBackgroundResource(0);

		// The clear-to-0 branch above matters because a reused row may still carry the highlight
		// from the position it showed before.
		final ExerciseDetail exerciseDetail = list.get(position);

		holder.horizontalListTitle.setText(exerciseDetail.getTitle());
		holder.horizontalListTime.setText(exerciseDetail.getVideoduration());
		holder.horizontalListModerate.setText(exerciseDetail.geteType());

		// A null or empty photo string goes to the else branch, where the placeholder drawable
		// itself is loaded as the image.
		if (exerciseDetail.getePhoto() != null
				&& !exerciseDetail.getePhoto().equalsIgnoreCase("")) {
			// Each image is scaled to 100 by 100 pixels and center-cropped, so photos of any
			// aspect ratio fill the same square.
			Picasso.with(activity).load(exerciseDetail.getePhoto())
					.resize(100, 100).centerCrop()
					.placeholder(R.drawable.uploadphoto)
					.into(holder.horizontalListImage);
		} else {
			Picasso.with(activity).load(R.drawable.uploadphoto).resize(100, 100)
					.centerCrop().placeholder(R.drawable.uploadphoto)
					.into(holder.horizontalListImage);
		}
		return convertView;
	}
}
