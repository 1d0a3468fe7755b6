/*
 * Lets a user request a password reset by email. onCreate applies the saved locale, builds the
 * layout and a custom action bar with a back button, and checks that the typed address is
 * non-empty and matches Constant.EMAIL_PATTERN before it starts GetforgotpassAsync. The task
 * hashes the email, a timestamp and a key, sends them with the language code through
 * ServiceHandler, and reads "message" and "showMsg" from the JSON reply. On "OK" it returns to
 * SignInActivity; otherwise it shows showMsg in an alert.
 */
package com.app.mikedevice.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mikedevice.servicehandler.ServiceHandler;
import com.app.mikedevice.utils.Constant;
import com.app.mikedevice.utils.IoUtils;
import com.app.mikedevice.utils.JsonParser;
import com.app.mikedevice.utils.MyApplication;
import com.app.thecardioboss.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgotPassWordActvity extends Activity {

	EditText etext_email;
	Button btn_submit;
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast holds only if MyApplication is the app's application class; the locale is set
		// before setContentView so the layout is inflated after the change.
		app = (MyApplication) getApplicationContext();
		SharedPreferences prfs = ForgotPassWordActvity.this
				.getSharedPreferences("language_preference",
						Context.MODE_PRIVATE);
		// Falls back to "en" when no locale has been saved.
		app.setDefaultLocale(ForgotPassWordActvity.this,
				prfs.getString("locale", "en"));
		setContentView(R.layout.forgotpassword);
		etext_email = (EditText) findViewById(R.id.forgotpass_email);
		btn_submit = (Button) findViewById(R.id.forgotpass_submit);
		
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.header_back);
		TextView tv = (TextView) getActionBar().getCustomView().findViewById(R.id.header_changepass);
		tv.setText(getString(R.string.Forgot_Password));
		getActionBar().getCustomView().findViewById(
				R.id.backButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input is caught first, so the pattern check only sees non-empty text; text
				// of only spaces is not empty and goes on to the pattern check.
				if (etext_email.getText().toString().equalsIgnoreCase("")) {
					IoUtils.showAlert(ForgotPassWordActvity.this, "Alert",
							getString(R.string.Please_enter_email));
				} else if (!etext_email.getText().toString()
						.matches(Constant.EMAIL_PATTERN)) {
					IoUtils.showAlert(ForgotPassWordActvity.this, "Alert",
							getString(R.string.Please_enter_valid_email));
				} else {
					// A new task is built on each tap, because an AsyncTask instance can execute
					// only once.
					new GetforgotpassAsync().execute();
				}
			}
		});
	}

	public class GetforgotpassAsync extends AsyncTask<Void, Void, Void> {
		/**
		 * These fields are created with the task on the UI thread; message and showMsg start as
		 * empty strings so onPostExecute never reads null, even when the request or the parse
		 * fails.
		 */
		ProgressDialog pdialog = new ProgressDialog(ForgotPassWordActvity.this);
		JSONObject job = new JSONObject();
		String message = "", showMsg = "";
		JsonParser jsonParser = new JsonParser();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog.setMessage(getString(R.string.please_wait));
			pdialog.show();
			// Not cancelable, so the user cannot dismiss the dialog while the request is running.
			pdialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			String emailid = "", md5 = "", timestamp = "", key = "API_SECRET_PLACEHOLDER", temp = "";
			emailid = etext_email.getText().toString();
			// Getting MD5 key
			long currentTimestamp = System.currentTimeMillis();
			timestamp = Long.toString(currentTimestamp);
			temp = emailid + timestamp + key;
			md5 = IoUtils.getMd5For(temp);
			ServiceHandler sh = new ServiceHandler();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Only the hash and the timestamp it was built from are sent; the key itself is not
			// among the parameters.
			nameValuePairs.add(new BasicNameValuePair("key", md5));
			nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));
			nameValuePairs.add(new BasicNameValuePair("useremail", emailid));
			SharedPreferences prfs = ForgotPassWordActvity.this
					.getSharedPreferences("language_preference",
							Context.MODE_PRIVATE);
			// Uses the same preference and default as onCreate, so the request carries the
			// language the screen is shown in.
			nameValuePairs.add(new BasicNameValuePair("langCode",prfs.getString("locale", "en")));

			String url = "http://app.example/service/apiV13/forgetPassword.php";
			String jsonStr = sh.makeServiceCall(url,
					ServiceHandler.GET, nameValuePairs);
			Log.i("jsonStr", "getprofile" + jsonStr);
			// A null reply skips parsing and leaves message empty.
			if (jsonStr != null) {
				try {
					job = new JSONObject(jsonStr);
					// getString throws when a field is missing, and the catch keeps what was read
					// before that; a reply with "message" but no "showMsg" keeps message set and
					// showMsg empty.
					message = job.getString("message");
					showMsg = job.getString("showMsg");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			// Any other value, including the empty default, is treated as failure; the comparison
			// ignores case.
			if (message.equalsIgnoreCase("OK")) {
				Toast.makeText(getApplicationContext(), showMsg,
						Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(ForgotPassWordActvity.this,SignInActivity.class);
				// CLEAR_TOP clears the activities above an existing SignInActivity, including this
				// one, instead of stacking a second sign-in screen.
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loginIntent);
				finish();
			} else {
				IoUtils.showAlert(ForgotPassWordActvity.this, "Alert", showMsg);
			}
		}
	}

}
