/*
 * Registers a new account: the screen collects email, password, confirmation and a two-state
 * gender toggle, checks them locally, then sends them to a sign-up endpoint on a background task.
 * onClick routes taps to the back action, the gender toggle or checkAllData, which starts
 * SignupAsyncTask only when every check passes and the device is online. The task signs the
 * request with an MD5 of email, timestamp and key, then parses the JSON reply. On "OK" it stores
 * the user in MyApplication and the shared preferences, and onPostExecute opens MenuActivity;
 * other outcomes show an alert.
 */
package com.app.mikedevice.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mikedevice.models.UserInfo;
import com.app.mikedevice.utils.Constant;
import com.app.mikedevice.utils.IoUtils;
import com.app.mikedevice.utils.MyApplication;
import com.app.mikedevice.utils.PrefUtils;
import com.app.thecardioboss.R;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends Activity implements OnClickListener {
	
	private TextView backButton,genderText;
	
	private EditText emailEditText, passwordEditText, confirmPasswordEditText;
	
	private Button genderButton,signupButton;
	
	/**
	 * Gender code sent to the server, either "M" or "F"; init sets it to "M" and the toggle flips
	 * it.
	 */
	private String gender;
	
	/**
	 * Created once in init; the background task writes the login data through the editor on
	 * success.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.header_back);
		((TextView) getActionBar().getCustomView().findViewById(R.id.header_changepass)).setText(getString(R.string.Sign_up));
		getActionBar().getCustomView().findViewById(R.id.backButton)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// init must run first, because it assigns the view fields that setOnClickListener
		// dereferences.
		init();
		setOnClickListener();
	}

	private void init() {
		sharedPreferences = getApplicationContext().getSharedPreferences(PrefUtils.PREFERENCE_TAG, Activity.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
		backButton =(TextView)findViewById(R.id.backButton);
		emailEditText=(EditText)findViewById(R.id.emailEditText);
		passwordEditText=(EditText)findViewById(R.id.passwordEditText);
		confirmPasswordEditText=(EditText)findViewById(R.id.confirmPasswordEditText);
		genderButton=(Button)findViewById(R.id.genderButton);
		// Male is the default and pairs with the toggle_off drawable and the Male label; the
		// toggle branch keeps all three in step.
		gender = "M";
		genderButton.setBackgroundResource(R.drawable.toggle_off);
		signupButton=(Button)findViewById(R.id.signupButton);
		genderText=(TextView)findViewById(R.id.gnderText);
		genderText.setText(getString(R.string.Male));
		
	}

	private void setOnClickListener() {
		backButton.setOnClickListener(this);
		genderButton.setOnClickListener(this);
		signupButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backButton) {
			hideSoftKeyboard();
			// Zero animation ids make the screen close without a transition.
			overridePendingTransition(0, 0);
			finish();
		} else if(v.getId() == R.id.genderButton){
			// Case-insensitive, so "m" also counts as male; anything not matching falls to the
			// else branch and resets to male.
			if (gender.equalsIgnoreCase("M")) {
				gender = "F";
				genderButton.setBackgroundResource(R.drawable.toggle_on);
				genderText.setText(getString(R.string.Female));
			} else {
				gender = "M";
				genderButton.setBackgroundResource(R.drawable.toggle_off);
				genderText.setText(getString(R.string.Male));
			}
		} else if(v.getId() == R.id.signupButton){
			checkAllData();
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, showing one alert. For example, a valid
	 * email with password "abc12" (5 characters) fails the length rule, which allows 6 to 20
	 * characters inclusive, so the confirmation is never checked.
	 */
	private void checkAllData(){
		emailEditText.clearFocus();
		passwordEditText.clearFocus();
		// Focus is cleared and the keyboard hidden before any alert or progress dialog appears.
		hideSoftKeyboard();
		String getEmail = emailEditText.getText().toString();
		String password = passwordEditText.getText().toString();
		String confirmPass = confirmPasswordEditText.getText().toString();
		
		 if (TextUtils.isEmpty(getEmail)) {
				IoUtils.showAlert(this, getString(R.string.alert),
						getString(R.string.Please_enter_email));
			} else if (!getEmail.matches(Constant.EMAIL_PATTERN)) {
				String title = getResources().getString(R.string.alert);
				String message = getResources().getString(
						R.string.Please_enter_valid_email);
				IoUtils.showAlert(this, title, message);
			}  else if (TextUtils.isEmpty(password)) {
				IoUtils.showAlert(this, getString(R.string.alert),
						getString(R.string.message_enter_password));
			} else if ((password.length() < 6) || (password.length() > 20)) {
				IoUtils.showAlert(this, getString(R.string.alert),
						getString(R.string.Password_length));
			}
			else if (TextUtils.isEmpty(confirmPass)) {
				IoUtils.showAlert(this, getString(R.string.alert),
						getString(R.string.message_enter_confirm_password));
			}
			else if (!password.equals(confirmPass)) {
				IoUtils.showAlert(this, getString(R.string.alert),
						getString(R.string.Password_Does_not_Match_sign_up));
			} else {
				// No task starts without a connection; the user only sees a short toast.
				if (IoUtils.isOnline(SignUpActivity.this)) {
					new SignupAsyncTask().execute();
				}else {
					Toast.makeText(SignUpActivity.this,
							R.string.Please_check_your_internet_connection,
							Toast.LENGTH_SHORT).show();
				}
			}
	}
	
	
	 /**
	  * Uses the email field's window token, which serves for whichever field had focus since they
	  * share one window.
	  */
	 private void hideSoftKeyboard() {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(emailEditText.getApplicationWindowToken(), 0);
		}

	 public class SignupAsyncTask extends AsyncTask<Uri, Void, Void> {
			private final static String TAG = "joinUserAsyncTask";

			private ProgressDialog pd;
			/**
			 * Written in doInBackground and read in onPostExecute; responce stays "" when the
			 * request throws, which onPostExecute treats as a connection failure.
			 */
			private String responce = "", message = "", code = "",status = "",showMsg="";
			String userId="";
			String firstname="";
			String lastname="";
			String username="";
			String emailId="";
			String chatUserEmail = "";
			String chatPassword = "";
			String photoUrl="";
			String birthday="";
			String aboutMe="";
			String subscriber="";
			String isMonthlySubExpire="";
			String isYearlySubExpire="";
			/**
			 * These are trimmed values read when the task is constructed on the UI thread, but
			 * doInBackground declares untrimmed locals with the same names that shadow them.
			 */
			String email = emailEditText.getText().toString().trim();
			String password = passwordEditText.getText().toString().trim();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// With cancelable false the dialog stays up until onPostExecute dismisses it.
				pd = ProgressDialog.show(SignUpActivity.this, "", "Please wait...",false, false);
			}

			@Override
			protected Void doInBackground(Uri... params) {
				// Epoch milliseconds as a decimal string, sent both inside the signature and as
				// its own parameter so the server can recompute the hash.
				long currentTimestamp = System.currentTimeMillis();
				String ts = Long.toString(currentTimestamp);

				Log.e(TAG, "ts--" + ts);
				String timestamp = ts;
				String key = "YOUR_SIGNATURE_KEY";

				String email = emailEditText.getText().toString();
				String password = passwordEditText.getText().toString();
				// request signature: md5 of email, timestamp and shared key
				String temp = email + timestamp + key;

				// MD5 over the plain concatenation with no separators; the result goes out as the
				// key parameter.
				String md5String = IoUtils.getMd5For(temp);
				Log.e(TAG, "md5String--" + md5String);

				// Email and password pass through Uri.encode so characters such as '&' or '+'
				// cannot break the query; gender and timestamp contain only letters or digits and
				// go in raw.
				String url = "http://app.cardio.example/coach/apiV13/registrationV11.php?&gender=" + gender
						+ "&useremail=" + Uri.encode(email) + "&password=" + Uri.encode(password)
						+ "&timestamp=" + timestamp + "&key=" + md5String;

				try {
					responce = IoUtils.get(SignUpActivity.this,url);
					Log.v(TAG, "Responce-" + responce);
					// If parsing throws after responce is set, message stays "" and onPostExecute
					// shows an alert with an empty showMsg.
					JSONObject jsonObject=new JSONObject(responce);
					message=jsonObject.getString("message");
				    // Only "OK", in any case, counts as success; getString throws if any expected
				    // key is missing, which skips the preference writes.
				    if(message.equalsIgnoreCase("OK"))
				    {
				    	userId=jsonObject.getString("userid");
				    	emailId=jsonObject.getString("useremail");
				    	isMonthlySubExpire=jsonObject.getString("isMonthlySubExpire");
				    	isYearlySubExpire=jsonObject.getString("isYearlySubExpire");
				    	String isTrialPeriodOver=jsonObject.getString("isTrialPeriodOver");
				    	UserInfo info=new UserInfo();
				    	info.setUserId(userId);
				    	info.setEmail(emailId);
				    	info.setGender(gender);
				    	MyApplication.setUserInfo(info);
				    	
	                	// All login values are written together; ISLOGIN true marks the session,
	                	// and LOGIN_type records that it came from sign-up.
	                	editor.putString(PrefUtils.LOGIN_USERID,userId);
	          	        editor.putString(PrefUtils.LOGIN_EMIAL,email);
	          	        editor.putString(PrefUtils.LOGIN_GENDER,gender);
	          	        editor.putString(PrefUtils.LOGIN_isMonthlySubExpire,isMonthlySubExpire);
	          	        editor.putString(PrefUtils.LOGIN_isYearlySubExpire,isYearlySubExpire);
	          	        editor.putString(PrefUtils.LOGIN_isTrialPeriodOver,isTrialPeriodOver);
	          	        editor.putString(PrefUtils.LOGIN_type, "signup");

	          	        editor.putBoolean(PrefUtils.ISLOGIN, true);
	          	        // commit writes synchronously on the background thread, so the preferences
	          	        // are saved before onPostExecute opens the menu.
	          	        editor.commit();
				    }
				    else
				    {
				    	// The server's message for the failure, shown to the user in
				    	// onPostExecute.
				    	showMsg=jsonObject.getString("showMsg");
				    }
				    	
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if(pd != null)
					pd.dismiss();

				// An empty response means the request threw or returned nothing, so the generic
				// connection alert is used instead of a server message.
				if (!TextUtils.isEmpty(responce)) {
					if(message.equalsIgnoreCase("OK"))
					{
					   Intent intent = new Intent(SignUpActivity.this,MenuActivity.class);
					   // These flags clear the existing task, so pressing back from the menu does
					   // not return to sign-up.
					   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					   startActivity(intent);
					   SignUpActivity.this.finish();
					   overridePendingTransition(0, 0);
					}
					else
					{
						String title = getResources().getString(R.string.alert);
						// showMsg may be "" if the reply lacked that key or could not be parsed.
						IoUtils.showAlert(SignUpActivity.this, title, showMsg);
					}
				}
				
				else {
					String title = getResources().getString(R.string.alert);
					String message = getResources().getString(
							R.string.Unable_to_connect_with_server_Please_check_your_Internet_connection);
					IoUtils.showAlert(SignUpActivity.this, title, message);
				}
			}
		}
}
