package com.app.mikedevice.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.app.thecardioboss.R;

/**
 * Shows the title and description handed on by the workout and exercise screens.
 */
public class ActivityDescription extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.description);
		((TextView) findViewById(R.id.descriptionTitle)).setText(getIntent()
				.getStringExtra("title"));
		((TextView) findViewById(R.id.descriptionText)).setText(getIntent()
				.getStringExtra("description"));
	}
}
