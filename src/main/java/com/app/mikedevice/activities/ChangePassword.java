/*
 * Lets a logged-in user change their password. The form checks the three fields locally, then a
 * background task sends the old and new passwords with the stored user id and shows the server's
 * reply as a toast. On success the screen closes; otherwise it stays open with the fields intact.
 * The soft keyboard is hidden both when leaving through the header back button and before
 * submitting.
 */
package com.app.mikedevice.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mikedevice.servicehandler.ServiceHandler;
import com.app.mikedevice.utils.IoUtils;
import com.app.mikedevice.utils.JsonParser;
import com.app.mikedevice.utils.MyApplication;
import com.app.mikedevice.utils.PrefUtils;
import com.app.thecardioboss.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangePassword extends Activity {

	EditText etext_oldpass, etext_newpass, etext_reenterpass;
	private TextView backButton;
	private Button btn_submit;
	private String userId;
	private SharedPreferences sharedPreferences;
	private MyApplication app;
	
	private ImageButton btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplicationContext();
		// set locale
       app.setDefaultLocale(this, getSharedPreferences("language_preference", Context.MODE_PRIVATE).getString("locale", "en"));
		setContentView(R.layout.changepassword);

		etext_oldpass = (EditText) findViewById(R.id.changepass_oldpass);
		etext_newpass = (EditText) findViewById(R.id.changepass_newpass);
		etext_reenterpass = (EditText) findViewById(R.id.changepass_reenterpass);
		backButton = (TextView) findViewById(R.id.backButton);
		btn_submit = (Button) findViewById(R.id.changepass_submit);

		sharedPreferences = getApplicationContext().getSharedPreferences(PrefUtils.PREFERENCE_TAG, Context.MODE_PRIVATE);
		// Empty string when no user id is stored, and in that case the empty value is still sent
		// as userid.
		this.userId = sharedPreferences.getString(PrefUtils.LOGIN_USERID, "");

		// The standard action bar content is replaced by a custom header. Its back button is
		// looked up in that custom view rather than in the activity layout.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.header_back);

		final View customNav = getActionBar().getCustomView();

		customNav.findViewById(R.id.backButton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						hideSoftKeyboard();
						
						finish();
					}
				});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Checks run in order and the first failure shows an alert and stops. The new
				// password must be 6 to 20 characters inclusive: a length of 5 or 21 is rejected,
				// and 6 or 20 passes.
				if (etext_oldpass.getText().toString().equals(""))
					IoUtils.showAlert(ChangePassword.this, "Fitness App", getString(R.string.Enter_old_password));
				else if (etext_newpass.getText().toString().equals(""))
					IoUtils.showAlert(ChangePassword.this, "Fitness App", getString(R.string.Enter_new_password));
				else if((etext_newpass.getText().toString().length()<6)||(etext_newpass.getText().toString().length()>20))
					{
						IoUtils.showAlert(ChangePassword.this, "Fitness App", getString(R.string.Password_length));
					}
				else if (etext_reenterpass.getText().toString().equals(""))
					IoUtils.showAlert(ChangePassword.this, "Fitness App", getString(R.string.Re_Enter_Password));
				else if (!etext_newpass.getText().toString()
						.equals(etext_reenterpass.getText().toString()))
					IoUtils.showAlert(ChangePassword.this, "Fitness App", getString(R.string.Password_Does_not_Match));

				else {
					hideSoftKeyboardOnSubmit();
					new GetchangepassAsync().execute();
				}
			}

		});

	}
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view in the window yields the token needed to close the keyboard; the header back
		// button is used here.
		imm.hideSoftInputFromWindow(getActionBar().getCustomView().findViewById(R.id.backButton)
				.getApplicationWindowToken(), 0);
	}
	
	private void hideSoftKeyboardOnSubmit() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(btn_submit
				.getApplicationWindowToken(), 0);
	}
	public class GetchangepassAsync extends AsyncTask<Void, Void, Void>

	{
		ProgressDialog pdialog = new ProgressDialog(ChangePassword.this);
		JSONObject job = new JSONObject();
		/**
		 * Both strings start empty, so onPostExecute still has values to compare and show when the
		 * request fails or returns null.
		 */
		String message = "", showMsg = "";
		JsonParser j = new JsonParser();

		protected void onPreExecute() {
			super.onPreExecute();
			pdialog.setMessage(getString(R.string.please_wait));
			pdialog.show();
			pdialog.setCancelable(false);

		}

		protected Void doInBackground(Void... params) {
			// The field values are read when the task runs, after validation has passed.
			String oldpass = etext_oldpass.getText().toString();
			String newpass = etext_newpass.getText().toString();

			//Key Generation
			long currentTimestamp = System.currentTimeMillis();  
			String ts = Long.toString(currentTimestamp);
			String salt = "YOUR_API_SALT";
			// Built the same way as for the other requests: the MD5 of the timestamp string
			// followed by the salt, sent along with the timestamp.
			String md5 = IoUtils.getMd5For(ts + salt);
			             
			ServiceHandler sh = new ServiceHandler();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("key", md5));
			nameValuePairs.add(new BasicNameValuePair("timestamp", ts));
			nameValuePairs.add(new BasicNameValuePair("userid", userId));
			nameValuePairs.add(new BasicNameValuePair("password", newpass));
			nameValuePairs.add(new BasicNameValuePair("oldpassword", oldpass));
			// language code
            nameValuePairs.add(new BasicNameValuePair("langCode", getSharedPreferences("language_preference", Context.MODE_PRIVATE).getString("locale", "en")));

			String url ="http://api.fitness-app.example/coach/apiV13/changePasswordApi.php";

			String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET,
					nameValuePairs);
			Log.i("jsonStr", "GetchangepassAsync" + jsonStr);
			try {
				if (jsonStr != null) {
					job = new JSONObject(jsonStr);
					message = job.getString("message");
					// showMsg is the text shown for both outcomes. If it is missing, getString
					// throws after message is set, so an "OK" reply still closes the screen but
					// with an empty toast.
					showMsg= job.getString("showMsg");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			pdialog.dismiss();

			// Only "OK", in any letter case, counts as success. Any other reply, including an
			// empty one, keeps the form open so the user can try again.
			if (message.equalsIgnoreCase("OK")) {
				// The application context is used, so the toast is not tied to this activity,
				// which finishes right after.
				Toast.makeText(getApplicationContext(),showMsg, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(getApplicationContext(),showMsg, Toast.LENGTH_SHORT).show();

			}

		}

	}

}
