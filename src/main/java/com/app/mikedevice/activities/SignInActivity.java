/*
 * Runs the sign-in screen. When a stored login flag is set it goes straight to the menu; otherwise
 * it offers email/password login or Facebook login. Both login paths end in a background GET
 * request. If the JSON reply's "message" is "OK", the user data goes into MyApplication's user
 * info and into shared preferences with the login flag set, and MenuActivity then starts in a
 * cleared task. The Facebook path chains several steps: LoginManager result, then a Graph "me"
 * request, then the profile is saved to preferences, then signupForFB reads it back and sends it
 * to the server. The preferences editor, progressDialog and message fields are shared between UI
 * callbacks and background tasks.
 */
package com.app.mikedevice.activities;

import static com.app.mikedevice.utils.PrefUtils.DEVICE_REGID;
import static com.app.mikedevice.utils.PrefUtils.FB_USEREMAIL;
import static com.app.mikedevice.utils.PrefUtils.FB_USERFIRSTNAME;
import static com.app.mikedevice.utils.PrefUtils.FB_USERGENDER;
import static com.app.mikedevice.utils.PrefUtils.FB_USERID;
import static com.app.mikedevice.utils.PrefUtils.FB_USERLASTNAME;
import static com.app.mikedevice.utils.PrefUtils.FB_USERNAME;
import static com.app.mikedevice.utils.PrefUtils.FB_USERPROFILE;
import static com.app.mikedevice.utils.PrefUtils.ISLOGIN;
import static com.app.mikedevice.utils.PrefUtils.LOGIN_EMIAL;
import static com.app.mikedevice.utils.PrefUtils.LOGIN_FIRSTNAME;
import static com.app.mikedevice.utils.PrefUtils.LOGIN_LASTNAME;
import static com.app.mikedevice.utils.PrefUtils.LOGIN_PASSWORD;
import static com.app.mikedevice.utils.PrefUtils.LOGIN_PHOTOURL;
import static com.app.mikedevice.utils.PrefUtils.LOGIN_USERID;
import static com.app.mikedevice.utils.PrefUtils.LOGIN_isMonthlySubExpire;
import static com.app.mikedevice.utils.PrefUtils.LOGIN_isTrialPeriodOver;
import static com.app.mikedevice.utils.PrefUtils.LOGIN_isYearlySubExpire;
import static com.app.mikedevice.utils.PrefUtils.LOGIN_type;
import static com.app.mikedevice.utils.PrefUtils.PREFERENCE_TAG;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.app.mikedevice.models.UserInfo;
import com.app.mikedevice.utils.Constant;
import com.app.mikedevice.utils.IoUtils;
import com.app.mikedevice.utils.MyApplication;
import com.app.thecardioboss.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself implements the click, IME-action and focus listener interfaces, so one
 * instance handles events for all of its views and tells them apart by view id.
 */
public class SignInActivity extends Activity implements OnClickListener,
        OnEditorActionListener, OnFocusChangeListener {
    private TextView forgotPasswordImageView;
    private RelativeLayout signUpImageView;
    private EditText emailEditText;
    private EditText passEditText;
    private InputMethodManager imm;
    private ImageView emailLeftError;
    private ImageView passLeftError;
    private Button loginButton, loginWithFBButton;

    private MyApplication app;
    private String code = "";
    /**
     * Set from the "message" key of each server reply in doInBackground and read in onPostExecute.
     * A reply that fails to parse leaves the value from any earlier attempt in place.
     */
    private String message = "";
    /**
     * One dialog field serves both background tasks: each onPreExecute shows it and the matching
     * onPostExecute dismisses it.
     */
    private ProgressDialog progressDialog;
    private SharedPreferences sharedPreferences;
    /**
     * The editor is taken once in onCreate and reused by every write in this class; nothing
     * reaches storage until commit() is called on it.
     */
    private Editor editor;
    private final String EMAIL_PATTERN = ".+@.+\\.[a-z]+";

    private String fbCheckExist = "";
    private String fbUserId = "";

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private static final int REQUEST_CODE_RESOLVE_ERR = 9000;

    /**
     * Decides between automatic re-entry and showing the form, based only on the ISLOGIN flag in
     * preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin);

        // The same private preferences file that both login tasks write to, so a successful login
        // here is seen by the ISLOGIN check on the next launch.
        sharedPreferences = getApplicationContext().getSharedPreferences(
                PREFERENCE_TAG, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Defaults to false, so a fresh install with no stored flag shows the sign-in form.
        boolean isLogin = sharedPreferences.getBoolean(ISLOGIN, false);
        // Rebuilds the in-memory user from the stored LOGIN_* values; any missing key becomes an
        // empty string rather than null.
        if (isLogin) {
            String getUserID = sharedPreferences.getString(LOGIN_USERID, "");
            String getFirstName = sharedPreferences.getString(
                    LOGIN_FIRSTNAME, "");
            String getLastName = sharedPreferences
                    .getString(LOGIN_LASTNAME, "");
            String getUserEmail = sharedPreferences.getString(LOGIN_EMIAL, "");
            String getPhotoUrl = sharedPreferences.getString(LOGIN_PHOTOURL, "");

            UserInfo info = new UserInfo();
            info.setUserId(getUserID);
            info.setFirstName(getFirstName);
            info.setLastName(getLastName);
            info.setEmail(getUserEmail);
            info.setUserPhoto(getPhotoUrl);

            MyApplication.setUserInfo(info);
            Intent i = new Intent(SignInActivity.this, MenuActivity.class);
            // NEW_TASK with CLEAR_TASK drops this activity from the back stack, so pressing back
            // in the menu does not return to sign-in.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
            // Passing 0 for both animations makes the switch to the menu happen without a
            // transition animation.
            overridePendingTransition(0, 0);
        } else {
            // Views are looked up and listeners attached only on this branch, so the view fields
            // stay null when the user is logged in automatically.
            initViewFromXml();
            printHashKey();
        }
    }

    /**
     * Reads the app's signing certificates from the package manager, hashes each one and writes
     * the Base64 result to the log. Both checked exceptions are only printed, so a failure here
     * never stops onCreate.
     */
    private void printHashKey() {
        // Logs the hash of each signing certificate
        Log.e("", "Inside Print Hash Key");
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The algorithm name "SHA" resolves to SHA-1 in the standard Java providers. A new
                // digest is created per signature, so hashes from different certificates are not
                // mixed.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the encoded text with a newline, which appears in the logged
                // value.
                String hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("TEMPHASH KEY:", hashKey);
                Log.v("", "hash key=" + hashKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the layout views and registers this activity as their listener; both text fields share
     * the same TextWatcher. Any exception is printed and swallowed, so a failure partway leaves
     * the remaining view fields unassigned.
     */
    private void initViewFromXml() {
        try {
            signUpImageView = (RelativeLayout) findViewById(R.id.signUpImageView);
            signUpImageView.setOnClickListener(this);
            emailEditText = (EditText) findViewById(R.id.emailEditText);
            emailEditText.setOnFocusChangeListener(this);
            passEditText = (EditText) findViewById(R.id.passwordEditText);
            passEditText.setOnEditorActionListener(this);
            passEditText.setOnFocusChangeListener(this);
            emailLeftError = (ImageView) findViewById(R.id.emailLeftError);
            passLeftError = (ImageView) findViewById(R.id.passLeftError);
            emailEditText.addTextChangedListener(filterTextWatcher);
            passEditText.addTextChangedListener(filterTextWatcher);
            forgotPasswordImageView = (TextView) findViewById(R.id.forgotPasswordImageView);
            forgotPasswordImageView.setOnClickListener(this);
            loginButton = (Button) findViewById(R.id.loginButton);
            loginButton.setOnClickListener(this);

            loginWithFBButton = (Button) findViewById(R.id.loginWithFBButton);
            loginWithFBButton.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each click by view id; ids not listed fall through without any action.
        switch (v.getId()) {

            case R.id.loginButton:
                checkAllData();
                break;

            case R.id.signUpImageView:
                openSignupScreen();
                break;

            case R.id.forgotPasswordImageView:
                forgetPass();
                break;

            case R.id.loginWithFBButton:
                openFb();
                break;
        }
    }

    /**
     * Validates the form in order: empty email, email format, empty password, then network. The
     * first failing check shows an alert and stops, so only one problem is reported per tap, and
     * the request starts only when every check passes.
     */
    private void checkAllData() {
        emailEditText.clearFocus();
        passEditText.clearFocus();
        hideSoftKeyboard();

        String getEmail = emailEditText.getText().toString();
        String getPass = passEditText.getText().toString();
        if (TextUtils.isEmpty(getEmail)) {
            IoUtils.showAlert(SignInActivity.this, getString(R.string.alert),
                    getString(R.string.Please_enter_email));
        } else if (!TextUtils.isEmpty(getEmail)) {
            if (!getEmail.matches(Constant.EMAIL_PATTERN)) {
                String title = getResources().getString(R.string.alert);
                String message = getResources().getString(
                        R.string.Please_enter_valid_email);
                IoUtils.showAlert(SignInActivity.this, title, message);
            } else if (TextUtils.isEmpty(getPass)) {
                IoUtils.showAlert(SignInActivity.this,
                        getString(R.string.alert),
                        getString(R.string.message_enter_password));
            } else {
                if (IoUtils.isOnline(SignInActivity.this)) {
                    signing(getEmail, getPass);
                } else {
                    Toast.makeText(
                            SignInActivity.this,
                            R.string.Please_check_your_internet_connection,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Starts the forgot-password screen without finishing this one, so back returns to sign-in.
     */
    private void forgetPass() {
        try {
            Intent intent = new Intent(SignInActivity.this,
                    ForgotPassWordActvity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens sign-up on top of this activity, which stays alive underneath for the back button.
     */
    private void openSignupScreen() {
        try {
            Intent intent = new Intent(SignInActivity.this,
                    SignUpActivity.class);

            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFb() {
        try {
            connectToFacebook();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created fresh on each Facebook attempt and fed by onActivityResult, which is how the
     * LoginManager result reaches the callback below.
     */
    CallbackManager callbackManager;

    /**
     * Starts Facebook login with email and user_friends read permissions and registers the success
     * callback on the LoginManager singleton. The login result comes back later through
     * onActivityResult, so registering after the login call still catches it. Cancel and error are
     * ignored, leaving the form unchanged.
     */
    protected void connectToFacebook() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("email", "user_friends"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        getUserData(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }

    /**
     * Fetches the logged-in profile with a Graph "me" request, stores it under the FB_* preference
     * keys, then starts the server login.
     */
    private void getUserData(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object,
                                            GraphResponse response) {
                        try {

                            // Each getString throws JSONException when its key is absent. For
                            // example, a user who withheld email skips the rest of this block:
                            // nothing is saved and signupForFB is not called.
                            String fbUserId = object.getString("id");
                            String fbUserName = object.getString("name");
                            String fbUserFirstName = object
                                    .getString("first_name");
                            String fbUserLastName = object
                                    .getString("last_name");
                            String fbUserEmail = object.getString("email");
                            String fbUserGender = object.getString("gender");
                            // The profile picture address is derived from the Facebook id rather
                            // than read from the response.
                            String fbUserProfilePics = "http://graph.facebook.com/"
                                    + fbUserId + "/picture?type=large";

                            editor.putString(FB_USERID, fbUserId);
                            editor.putString(FB_USEREMAIL, fbUserEmail);
                            editor.putString(FB_USERNAME, fbUserName);
                            editor.putString(FB_USERFIRSTNAME, fbUserFirstName);
                            editor.putString(FB_USERLASTNAME, fbUserLastName);
                            editor.putString(FB_USERGENDER, fbUserGender);
                            editor.putString(FB_USERPROFILE, fbUserProfilePics);
                            // commit() writes synchronously, so the values are on disk before
                            // signupForFB's background thread reads them back from preferences.
                            editor.commit();
                            signupForFB();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
        Bundle parameters = new Bundle();
        // The "me" request returns only a default set of fields unless they are listed here, so
        // the names, email and gender read above are requested explicitly.
        parameters.putString("fields",
                "id,name,email,birthday,gender,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Logs the Facebook user into the app server. It reads the stored FB_* values, sends them with
     * a timestamp and a hash key, and on an "OK" reply saves the returned account with LOGIN_type
     * "fb" before opening the menu.
     */
    private void signupForFB() {
        try {
            new AsyncTask<Void, Void, Void>() {
                // Stays empty if the request throws before assigning it, which onPostExecute
                // reports as the server not responding.
                String userInfoResponse = "";

                @Override
                protected void onPreExecute() {
                    // The trailing false, false make the dialog determinate-style and not
                    // cancelable, so the user cannot dismiss it while the request runs.
                    progressDialog = ProgressDialog.show(SignInActivity.this,
                            "", "Please wait...", false, false);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        String getFbId = sharedPreferences.getString(
                                FB_USERID, "");
                        String getFbFirstname = sharedPreferences.getString(
                                FB_USERFIRSTNAME, "");
                        // The one-argument encode uses the platform default charset and turns a
                        // space into '+'; for example "Mary Ann" is sent as "Mary+Ann", so names
                        // with spaces or '&' do not split the query.
                        getFbFirstname = URLEncoder.encode(getFbFirstname);
                        String getFbLastName = sharedPreferences.getString(
                                FB_USERLASTNAME, "");
                        getFbLastName = URLEncoder.encode(getFbLastName);
                        String getFbPhotoURl = sharedPreferences.getString(
                                FB_USERPROFILE, "");
                        String getFbEmail = sharedPreferences.getString(
                                FB_USEREMAIL, "");
                        sharedPreferences.getString(FB_USERGENDER, "");

                        String deviceToken = sharedPreferences.getString(
                                DEVICE_REGID, "");
                        // ts is the decimal string of the current epoch milliseconds. The same
                        // string is hashed into key and also sent as the timestamp parameter.
                        long t = System.currentTimeMillis();
                        String ts = Long.toString(t);
                        Log.v("", "ts--" + ts);
                        String key = IoUtils
                                .getMd5For(ts + "MD5_SALT_PLACEHOLDER");

                        final String url = "http://app.example/fitness/apiV13/"
                                + "loginWithSocialNetworkV11.php?firstname="
                                + getFbFirstname + "&lastname=" + getFbLastName
                                + "&useremail=" + getFbEmail + "&userimage="
                                + getFbPhotoURl + "&facebookid=" + getFbId
                                + "&deviceToken=" + deviceToken + "&key=" + key
                                + "&timestamp=" + ts;
                        Log.v("", "url--" + url);
                        userInfoResponse = IoUtils.get(SignInActivity.this, url);
                        Log.v("imppppp", "getfbUserInfo=" + userInfoResponse);
                        // A reply that is not a JSON object throws here and skips to the catch, so
                        // no login data is stored.
                        JSONObject jsonObject = new JSONObject(userInfoResponse);
                        message = jsonObject.getString("message");
                        // The comparison ignores case, so a reply of "ok" also counts as success.
                        if (message.equalsIgnoreCase("OK")) {
                            String userid = jsonObject.getString("userid");
                            String firstname = jsonObject.getString("firstname");
                            String lastname = jsonObject.getString("lastname");
                            String useremail1 = jsonObject.getString("useremail");
                            String profileurl = jsonObject
                                    .getString("profileurl");

                            String monthlysub = jsonObject
                                    .getString("isMonthlySubExpire");
                            String yearlysub = jsonObject
                                    .getString("isYearlySubExpire");
                            String trialperiod = jsonObject
                                    .getString("isTrialPeriodOver");

                            UserInfo info = new UserInfo();
                            info.setUserId(userid);
                            info.setFirstName(firstname);
                            info.setLastName(lastname);
                            info.setEmail(useremail1);
                            info.setUserPhoto(profileurl);
                            // The global user is set on the background thread, before
                            // onPostExecute opens the menu that follows.
                            MyApplication.setUserInfo(info);

                            editor.putString(LOGIN_USERID, userid);
                            editor.putString(LOGIN_FIRSTNAME, firstname);
                            editor.putString(LOGIN_LASTNAME, lastname);
                            editor.putString(LOGIN_EMIAL, useremail1);
                            // Facebook accounts have no local password, so any stored password is
                            // replaced with an empty string.
                            editor.putString(LOGIN_PASSWORD, "");
                            editor.putString(LOGIN_PHOTOURL, profileurl);

                            editor.putString(LOGIN_isMonthlySubExpire, monthlysub);
                            editor.putString(LOGIN_isYearlySubExpire, yearlysub);
                            editor.putString(LOGIN_isTrialPeriodOver, trialperiod);

                            editor.putString(LOGIN_isMonthlySubExpire, monthlysub);
                            editor.putString(LOGIN_isYearlySubExpire, yearlysub);
                            editor.putString(LOGIN_type, "fb");
                            // Setting ISLOGIN makes the next onCreate skip the form and rebuild
                            // the user from the values written just above.
                            editor.putBoolean(ISLOGIN, true);
                            editor.commit();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(userInfoResponse)) {

                            if (message.equalsIgnoreCase("OK")) {
                                Intent mainIntent = new Intent(
                                        SignInActivity.this, MenuActivity.class);
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mainIntent);
                                finish();
                                overridePendingTransition(0, 0);
                            } else {
                                IoUtils.showAlert(SignInActivity.this,
                                        getString(R.string.alert), message);
                            }
                        } else {
                            IoUtils.showAlert(SignInActivity.this,
                                    getString(R.string.alert),
                                    getString(R.string.server_not_responding));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards every activity result to the Facebook callbackManager, which delivers the login
     * outcome to the callback registered in connectToFacebook.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the keyboard Go action on the password field as a second way to log in. Unlike
     * checkAllData, it marks empty fields with the side error icons instead of alerts and checks
     * the format with this class's EMAIL_PATTERN. It returns true for every action, so the editor
     * never falls back to its default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (v.getId() == R.id.passwordEditText) {
                emailEditText.clearFocus();
                passEditText.clearFocus();
                hideSoftKeyboard();

                String getEmail = emailEditText.getText().toString();
                String getPass = passEditText.getText().toString();
                if (TextUtils.isEmpty(getEmail)) {
                    emailLeftError.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(getPass)) {
                    passLeftError.setVisibility(View.VISIBLE);
                }
                // The icons are hidden only when both fields are filled; otherwise each empty
                // field keeps its icon from the checks above.
                if (!TextUtils.isEmpty(getEmail) && !TextUtils.isEmpty(getPass)) {
                    emailLeftError.setVisibility(View.INVISIBLE);
                    passLeftError.setVisibility(View.INVISIBLE);

                    if (!isEmailValid(emailEditText)) {
                        Toast.makeText(getApplicationContext(),
                                "Enter confirm valid email",
                                100).show();
                    } else {
                        // The same network check as the button path, though this path shows the
                        // no_internet_connection string instead.
                        if (IoUtils.isOnline(SignInActivity.this)) {
                            signing(getEmail, getPass);

                        } else {
                            Toast.makeText(
                                    SignInActivity.this,
                                    R.string.no_internet_connection,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

        }
        return true;
    }

    /**
     * Uses the password field's window token, which belongs to the whole window, so the keyboard
     * hides no matter which field had focus.
     */
    private void hideSoftKeyboard() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passEditText.getApplicationWindowToken(),
                0);
    }

    /**
     * Creates a new Signin for each attempt, since an AsyncTask instance can be executed only
     * once.
     */
    private void signing(String getEmail, String getPass) {
        try {
            new Signin(getEmail, getPass).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Email/password login against the server. As an inner class it writes the activity's message,
     * progressDialog and editor directly. Unlike the Facebook task, the hash key includes the
     * email, a failed login reads a separate "showMsg" text, and the account is saved with
     * LOGIN_type "signup".
     */
    class Signin extends AsyncTask<Void, Void, Void> {
        String email = "";
        String pass = "";
        String loginResponse = "";
        String showMsg = "";

        public Signin(String getEmail, String getPass) {
            this.email = getEmail;
            this.pass = getPass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SignInActivity.this, "",
                    "Please wait...", false, false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String deviceToken = sharedPreferences.getString(DEVICE_REGID,
                        "");

                Log.v("", "deviceToken=" + deviceToken);

                long t = System.currentTimeMillis();
                String ts = Long.toString(t);
                Log.v("", "ts--" + ts);
                // The key hashes email, timestamp and a fixed suffix in that order, so changing
                // either the email or the timestamp changes the key.
                String key = IoUtils.getMd5For(email + ts + "MD5_SALT_PLACEHOLDER");

                final String url = "http://app.example/fitness/apiV13/"
                        + "login.php?&useremail=" + Uri.encode(email) + "&password=" + Uri.encode(pass)
                        + "&device_token=" + deviceToken + "&timestamp=" + ts + "&key=" + key;
                loginResponse = IoUtils.get(getApplicationContext(), url);
                Log.v("impppp", "login response=" + loginResponse);
                JSONObject jsonObject = new JSONObject(loginResponse);
                message = jsonObject.getString("message");
                // On success the account fields are copied into memory and preferences.
                // LOGIN_PASSWORD is not written on this path, so it keeps whatever value it had
                // before.
                if (message.equalsIgnoreCase("OK")) {
                    String userid = jsonObject.getString("userid");
                    String firstname = jsonObject.getString("firstname");
                    String lastname = jsonObject.getString("lastname");
                    String useremail = jsonObject.getString("useremail");
                    String profileurl = jsonObject.getString("profileurl");

                    String monthlysub = jsonObject.getString("isMonthlySubExpire");
                    String yearlysub = jsonObject.getString("isYearlySubExpire");
                    String trialperiod = jsonObject.getString("isTrialPeriodOver");

                    UserInfo info = new UserInfo();
                    info.setUserId(userid);
                    info.setFirstName(firstname);
                    info.setLastName(lastname);
                    info.setEmail(useremail);
                    info.setUserPhoto(profileurl);
                    MyApplication.setUserInfo(info);

                    editor.putString(LOGIN_USERID, userid);
                    editor.putString(LOGIN_FIRSTNAME, firstname);
                    editor.putString(LOGIN_LASTNAME, lastname);
                    editor.putString(LOGIN_EMIAL, useremail);
                    editor.putString(LOGIN_PHOTOURL, profileurl);

                    editor.putString(LOGIN_isMonthlySubExpire, monthlysub);
                    editor.putString(LOGIN_isYearlySubExpire, yearlysub);
                    editor.putString(LOGIN_isTrialPeriodOver, trialperiod);

                    editor.putString(LOGIN_isMonthlySubExpire, monthlysub);
                    editor.putString(LOGIN_isYearlySubExpire, yearlysub);
                    editor.putString(LOGIN_type, "signup");
                    editor.putBoolean(ISLOGIN, true);
                    editor.commit();
                } else {
                    // If the failure reply lacks "showMsg", getString throws, showMsg stays empty
                    // and onPostExecute shows an alert with an empty body.
                    showMsg = jsonObject.getString("showMsg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            try {
                if (!TextUtils.isEmpty(loginResponse)) {

                    if (message.equalsIgnoreCase("OK")) {
                        Intent mainIntent = new Intent(SignInActivity.this,
                                MenuActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainIntent);
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        IoUtils.showAlert(SignInActivity.this,
                                getString(R.string.alert), showMsg);
                    }

                } else {
                    IoUtils.showAlert(SignInActivity.this,
                            getString(R.string.alert),
                            getString(R.string.server_not_responding));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compiles the pattern on every call and requires the whole field text to match, not just a
     * substring.
     */
    private boolean isEmailValid(EditText v) {
        Pattern emailPattern = Pattern.compile(EMAIL_PATTERN);
        String getEmail = v.getText().toString();
        return emailPattern.matcher(getEmail).matches();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.emailEditText) {
            if (!hasFocus) {
                emailEditText.setText(emailEditText.getText().toString().trim());
            }
        } else if (v.getId() == R.id.passwordEditText) {
            if (!hasFocus) {
                passEditText.setText(passEditText.getText().toString().trim());
            }
        }

    }

    /**
     * Shared by both text fields, so each edit re-reads both values. It only ever hides the error
     * icons, once a field is non-empty; showing them is left to onEditorAction.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            try {
                final String getEmail = emailEditText.getText().toString();
                final String getPass = passEditText.getText().toString();
                if (!TextUtils.isEmpty(getEmail)) {
                    emailLeftError.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(getPass)) {
                    passLeftError.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };
}
