package com.app.mikedevice.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows images through the Universal Image Loader that MyApplication sets up.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void displayImage(String url, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage(url, imageView);
	}
}
