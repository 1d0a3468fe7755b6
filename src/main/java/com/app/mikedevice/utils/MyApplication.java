/*
 * Holds process-wide state for the app. The Application instance sets a static singleton and opens
 * the private preferences store in onCreate, then starts the Facebook SDK and the Universal Image
 * Loader. Static accessors let any screen reach the signed-in user, a selected-friends list and a
 * running flag. Instance methods lazily build one Volley request queue and one bitmap cache and
 * route tagged requests through that queue. Static code that reads preferences or calls
 * getInstance depends on onCreate having run, since before then the singleton and the preferences
 * field are both null.
 */
package com.app.mikedevice.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.app.mikedevice.models.UserInfo;
import com.app.mikedevice.volley.LruBitmapCache;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyApplication extends Application {

	private SharedPreferences.Editor editor;

	/**
	 * Public and static, so it can be changed directly as well as through setIsAppRunning; it
	 * starts as true when the class loads.
	 */
	public static boolean isAppRunning = true;

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	/**
	 * Held by reference: setSelectedFriendArrayList stores the caller's own list, so later changes
	 * to that list show up through the getter.
	 */
	private static ArrayList<UserInfo> selectedFriendArraylist;

	/**
	 * Log or request TAG
	 */
	public static final String TAG = MyApplication.class.getSimpleName();

	/**
	 * Global request queue for Volley
	 */
	private RequestQueue mRequestQueue;

	/**
	 * A singleton instance of the application class for easy access in other
	 * places
	 */
	private static MyApplication singleton;

	/**
	 * global variable
	 */
	private static UserInfo userInfo;
	/**
	 * Preferences
	 */
	private static SharedPreferences sharedPreferences;

	// lru cache for image
	private LruBitmapCache mLruBitmapCache;
	private ImageLoader mImageLoader;

	/**
	 * Returns null until onCreate has assigned the instance; synchronized guards only this read,
	 * not the assignment in onCreate.
	 */
	public static synchronized MyApplication getInstance() {
		Log.v("MyApplication", "getInstance");
		return singleton;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else, so code that runs during SDK or image loader setup can
		// already reach getInstance.
		singleton = this;

		Log.v("MyApplication", "onCreate");
		/**
		 * Preferences
		 */
		sharedPreferences = getApplicationContext().getSharedPreferences(
				PrefUtils.PREFERENCE_TAG, MODE_PRIVATE);
		// getUserInfo() reads sharedPreferences, so calling that before onCreate() throws a
		// NullPointerException.
		editor = sharedPreferences.edit();

		// intialize facebook SDK
		FacebookSdk.sdkInitialize(getApplicationContext());

		// init image loader
		initImageLoader(getApplicationContext());

	}

	public static void setIsAppRunning(boolean isAppRunning) {
		MyApplication.isAppRunning = isAppRunning;
	}

	public static boolean isAppRunning() {
		return isAppRunning;
	}

	/**
	 * set user info without preferences
	 * 
	 * @param newUserInfo
	 */
	public static void setUserInfo(UserInfo newUserInfo) {
		// A null argument is replaced by an empty UserInfo, so after any call userInfo is non-null
		// and getUserInfo takes its preference-reading branch.
		if (newUserInfo != null) {
			userInfo = newUserInfo;
		} else {
			userInfo = new UserInfo();
		}
	}

	/**
	 * Sets the default locale
	 * 
	 * @param context
	 * @param locale
	 */
	public void setDefaultLocale(Context context, String locale) {
		// locale must be non-null; surrounding spaces are trimmed, so " fr " becomes "fr", and
		// Locale.setDefault changes the JVM-wide default as well as the given context's resources.
		Locale newLocale = new Locale(locale.trim());
		Locale.setDefault(newLocale);
		// The fresh Configuration carries only the locale, and updateConfiguration applies it
		// together with the current display metrics.
		Configuration config = new Configuration();
		config.locale = newLocale;
		context.getResources().updateConfiguration(config,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * get user info
	 */
	public static UserInfo getUserInfo() {
		// When userInfo was never set, this skips every preference read and returns null; each
		// read below falls back to an empty string, or to "N" for IS_EVENT_SUBSCRIBE, when its key
		// is absent.
		if (userInfo != null) {
			String userId = sharedPreferences.getString(
					PrefUtils.LOGIN_USERID, "");
			String firstName = sharedPreferences.getString(
					PrefUtils.LOGIN_FIRSTNAME, "");
			String lastName = sharedPreferences.getString(
					PrefUtils.LOGIN_LASTNAME, "");
			String email = sharedPreferences.getString(PrefUtils.LOGIN_EMIAL,
					"");
			String password = sharedPreferences.getString(
					PrefUtils.LOGIN_PASSWORD, "");
			String dob = sharedPreferences.getString(PrefUtils.LOGIN_DOB, "");
			String gender = sharedPreferences.getString(PrefUtils.LOGIN_GENDER,
					"");
			String photoUrl = sharedPreferences.getString(
					PrefUtils.LOGIN_PHOTOURL, "");
			String userNetwork = sharedPreferences.getString(
					PrefUtils.LOGIN_USERNETWORK, "");
			String userNetworkId = sharedPreferences.getString(
					PrefUtils.LOGIN_USERNETWORKID, "");
			String pushNotification = sharedPreferences.getString(
					PrefUtils.LOGIN_PUSHNOTIFICATION, "");
			String privateAccount = sharedPreferences.getString(
					PrefUtils.LOGIN_PRIVATEACCOUNT, "");
			String followers = sharedPreferences.getString(
					PrefUtils.LOGIN_FOLLOWER_COUNT, "");
			String followings = sharedPreferences.getString(
					PrefUtils.LOGIN_FOLLOWING_COUNT, "");
			String cabinetCounter = sharedPreferences.getString(
					PrefUtils.LOGIN_CABINET_COUNT, "");
			String wishlistCounter = sharedPreferences.getString(
					PrefUtils.LOGIN_WISHLIST_COUNT, "");
			String checkinCounter = sharedPreferences.getString(
					PrefUtils.LOGIN_CHECKIN_COUNT, "");
			String isActive = sharedPreferences.getString(
					PrefUtils.LOGIN_ACTIVE, "");
			String location = sharedPreferences.getString(
					PrefUtils.CURRENT_ADDRESS, "");

			String isSubscribe = sharedPreferences.getString(
					PrefUtils.IS_EVENT_SUBSCRIBE, "N");

			// filled into a local copy; the stored user info is returned unchanged
			UserInfo userInfo = new UserInfo();


			userInfo.setUserId(userId);
			userInfo.setFirstName(firstName);
			userInfo.setLastName(lastName);
			userInfo.setEmail(email);
			userInfo.setPassword(password);
			userInfo.setBirthDate(dob);
			userInfo.setGender(gender);
			userInfo.setUserPhoto(photoUrl);
			userInfo.setNetworkType(userNetwork);
			userInfo.setNetworkId(userNetworkId);
			userInfo.setLocation(location);
		}
		return userInfo;
	}

	/**
	 * Sets Selected friend ArrayList
	 * 
	 */
	public static void setSelectedFriendArrayList(
			ArrayList<UserInfo> selectedFriendList) {
		selectedFriendArraylist = selectedFriendList;
	}

	/**
	 * Gets Selected friend ArrayList
	 * 
	 */
	public static ArrayList<UserInfo> getSelectedFriendArrayList() {
		// Creates the list lazily, so the getter never returns null, even after
		// setSelectedFriendArrayList(null).
		if (selectedFriendArraylist == null) {
			selectedFriendArraylist = new ArrayList<UserInfo>();
		}
		return selectedFriendArraylist;
	}

	public static boolean isServiceRunning(Context context,
			String serviceClassName) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for up to Integer.MAX_VALUE entries so that no running service is cut off by the
		// limit.
		final List<ActivityManager.RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		boolean isRunning = false;
		// Compares fully qualified class names exactly; the loop stops at the first match, and an
		// empty service list leaves the result false.
		for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
			Log.v("", "Service=" + runningServiceInfo.service.getClassName());
			if (runningServiceInfo.service.getClassName().equals(
					serviceClassName)) {
				isRunning = true;
				break;
			} else {
				isRunning = false;
			}
		}
		Log.v("", "isRunning=" + isRunning);
		return isRunning;
	}

	/**
	 * Gets the current {@link RequestQueue}.
	 * 
	 * 
	 * @return The Volley RequestQueue, the queue is lazy initialized if null.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// Built from the application context so the queue outlives any single activity; later
			// calls reuse this same queue.
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	/**
	 * Initializes the Lru BitmapCache once
	 * 
	 * @return the bitmap cache
	 */
	public LruBitmapCache getLruBitmapCache() {
		if (mLruBitmapCache == null) {
			// Created on the first request and then shared by every caller.
			mLruBitmapCache = new LruBitmapCache();
		}
		return mLruBitmapCache;
	}

	/**
	 * A null or empty tag falls back to TAG, so such requests can later be cancelled together with
	 * cancelPendingRequests(TAG).
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// Always tagged with TAG, which matches the fallback of the two-argument overload.
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// If no request was ever queued, the queue does not exist, so this returns without
		// creating one.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	/**
	 * init imageLoader
	 */
	public static void initImageLoader(Context context) {
		// Builds the library's default configuration for this context; onCreate calls this once to
		// set up the loader's singleton.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}
}
