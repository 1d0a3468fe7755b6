/*
 * Defines the key strings under which the app stores values in its private SharedPreferences file,
 * named by PREFERENCE_TAG, which MyApplication opens in onCreate. The groups cover social sign-in
 * data, the signed-in user's profile, event and media state, and the country, region, distillery,
 * age, ABV, category, type and sort choices of the browse screens. getUserInfo reads the LOGIN_
 * profile keys, CURRENT_ADDRESS and IS_EVENT_SUBSCRIBE from this file.
 */
package com.app.mikedevice.utils;

public class PrefUtils {
	// regarding the user profile
	public static String PREFERENCE_TAG = "mypref";
	/**
	 * Twitter sign-in values are stored under their own twitter_ keys, apart from the Login_
	 * profile keys.
	 */
	public static String TWITTER_USERID = "twitter_userid";
	public static String TWITTER_USERNAME = "twitter_username";
	public static String TWITTER_ACCESSTOKEN = "twitter_accesstoken";
	public static String TWITTER_ACCESSSECRETTOKEN = "twitter_secretToken";
	public static String TWITTER_USERPROFILE = "twitter_userprofilepics";
	/**
	 * Facebook profile fields use fb_ prefixed keys, so writing them never replaces the Login_
	 * values of the same kind.
	 */
	public static String FB_USERID = "fb_userid";
	public static String FB_USERNAME = "fb_username";
	public static String FB_USERPROFILE = "fb_userprofile";
	public static String FB_USERGENDER = "fb_usergender";
	public static String FB_USERDOB = "fb_userdob";
	public static String FB_USEREMAIL = "fb_useremail";
	public static String FB_USERFIRSTNAME = "fb_userfirstname";
	public static String FB_USERLASTNAME = "fb_userlastname";
	public static String DEVICE_REGID = "regID";
	/**
	 * Coordinates are held as two separate keys rather than one combined value.
	 */
	public static String LAT = "lat";
	public static String LNG = "lng";
	/**
	 * getUserInfo reads this key as the user's location and gets an empty string when it is
	 * absent.
	 */
	public static String CURRENT_ADDRESS = "current_address";

	// userinfo referring like userinfo.userid etc..
	public static String LOGIN_USERID = "Login_userId";
	public static String LOGIN_FIRSTNAME = "Login_firstName";
	public static String LOGIN_LASTNAME = "Login_lastName";
	public static String LOGIN_USERNAME = "Login_userName";
	/**
	 * getUserInfo reads the email through this constant, so writes must use the same constant for
	 * the value to be found.
	 */
	public static String LOGIN_EMIAL = "Login_email";
	public static String LOGIN_PASSWORD = "Login_password";
	public static String LOGIN_DOB = "Login_dob";
	public static String LOGIN_GENDER = "Login_gender";
	/**
	 * These keys carry no Login_ prefix even though their constants do, so code should refer to
	 * the constants rather than to literal strings.
	 */
	public static String LOGIN_isMonthlySubExpire = "isMonthlySubExpire";
	public static String LOGIN_isYearlySubExpire = "isYearlySubExpire";
	public static String LOGIN_isTrialPeriodOver = "isTrialPeriodOver";
	public static String LOGIN_type = "logintype";

	public static String LOGIN_FIRST = "firstLogin";
	public static String LOGIN_PHOTOURL = "Login_photoUrl";
	public static String LOGIN_PHOTO = "Login_photo";
	public static String LOGIN_USERNETWORK = "Login_userNetwork";
	public static String LOGIN_USERNETWORKID = "Login_userNetworkId";
	public static String LOGIN_AUTOFOLLOW = "Login_autoFollow";
	public static String LOGIN_PUSHNOTIFICATION = "Login_pushNotification";
	public static String LOGIN_PRIVATEACCOUNT = "Login_privateAccount";
	public static String LOGIN_ACCOUNTTYPE = "Login_accountType";
	public static String LOGIN_LAT = "Login_lat";
	public static String LOGIN_LNG = "Login_lng";
	public static String LOGIN_LOCATION = "Login_location";
	/**
	 * getUserInfo reads these counts with getString, so they must be stored as strings; a value
	 * put as an int under one of these keys makes getString throw ClassCastException.
	 */
	public static String LOGIN_FOLLOWER_COUNT = "Login_follower_count";
	public static String LOGIN_FOLLOWING_COUNT = "Login_following_count";
	public static String LOGIN_CABINET_COUNT = "Login_cabinet_count";
	public static String LOGIN_WISHLIST_COUNT = "Login_wishlist_count";
	public static String LOGIN_CHECKIN_COUNT = "Login_checkin_count";
	public static String LOGIN_NOTIFICATON_COUNT = "Login_notification_count";
	public static String LOGIN_ACTIVE = "Login_active";
	public static String LOGIN_LASTLOGGEDIN = "Login_lastLoggedOn";
	public static String LOGIN_DEV_MODE = "Login_dev_mode";
	public static String ISLOGIN = "IsLogin";
	/**
	 * Both of these keys contain spaces, which SharedPreferences treats as ordinary key
	 * characters.
	 */
	public static final String IS_FIRST_TIME_LOGIN = "is firsttime login";
	public static final String IS_PROFILE_CHANGED = "is profile changed";
	/**
	 * When nothing has been stored under this key, getUserInfo reads it with "N" as the default.
	 */
	public static String IS_EVENT_SUBSCRIBE = "IsEventSubscribe";
	
	
	public static String EVENT_CODE = "Event code";
	public static String CHECKIN_PATH = "Checkin Path";
	
	

	public static final String LAST_SELECTED_TAG = "Last Selected Tag";
	public static final String SEARCH_WHISKY_TOARCH = "Search whisky torch";
	public static final String FACEBOOK = "facebook";
	public static final String FACEBOOK_REVIEW = "facebook_review";

	// Media pref
	public static final String MEDIA_UPLOADED = "Media Uploaded";
	/**
	 * Media state shares the preferences file with the login data, so clearing the whole file also
	 * clears these values.
	 */
	public static final String SEL_FORMAT = "Selected Format";

	// last synced date
	public static final String LAST_SYNCED_DATE = "last synced date";

	// Country filter compare
	public static final String BROWSE_FILTER_COUNTRY_NAME = "browse_filter_contry_name";
	/**
	 * Each browse filter is split into a name key and an id key, so clearing one of them leaves
	 * the other in place.
	 */
	public static final String BROWSE_FILTER_COUNTRY_ID = "browse_filter_contry_id";


	// Region filter compare
	public static final String BROWSE_FILTER_REGION_NAME = "browse_filter_region_name";
	public static final String BROWSE_FILTER_REGION_ID = "browse_filter_region_id";


	// Whiskey Distillery Filter country FILTER
	public static final String BROWSE_DISTILLERY_FILTER_COUNTRY_NAME = "browse_distillery_filter_contry_name";
	/**
	 * Distillery filters use their own browse_distillery_ keys, so they are stored independently
	 * of the general browse filters above.
	 */
	public static final String BROWSE_DISTILLERY_FILTER_COUNTRY_ID = "browse_distillery_filter_contry_id";


	// Whiskey Distillery Fitler region filter
	public static final String BROWSE_DISTILLERY_FILTER_REGION_NAME = "browse_distillery_filter_region_name";
	public static final String BROWSE_DISTILLERY_FILTER_REGION_ID = "browse_distillery_filter_region_id";


	//WhiskeyDistillery Year Founded Filter
	public static final String BROWSE_DISTILLERY_FILTER_MIN_YEAR = "browse_distillery_filter_min_year";
	/**
	 * The founding-year filter keeps its lower and upper bounds under two separate keys.
	 */
	public static final String BROWSE_DISTILLERY_FILTER_MAX_YEAR = "browse_distillery_filter_max_year";

	// Age Filter
	public static final String BROWSE_FILTER_MIN_AGE = "browse_filter_min_age";
	public static final String BROWSE_FILTER_MAX_AGE ="browse_filter_max_age";

	public static final String BROWSE_DISTILLERY__YEAR_FOUNDED_SORT = "browse_distillery_sort_year_dounded";


    // Abv Filter
    public static final String BROWSE_FILTER_ABV_MIN_RANGE = "browse_filter_abv_min_range";
    /**
     * The stored key lacks the abv part of the constant's name, so it should be reached through
     * this constant rather than by rebuilding the string.
     */
    public static final String BROWSE_FILTER_ABV_MAX_RANGE = "browse_filter_max_range";


	// Category Filter
	public static final String BROWSE_FILTER_CATEGORY_NAME = "browse_filter_category_name";
	public static final String BROWSE_FILTER_CATEGORY_ID = "browse_filter_category_id";


	// TYPE FILTER
	public static final String BROWSE_FILTER_TYPE_NAME = "browse_filter_type_name";
	public static final String BROWSE_FILTER_TYPE_ID = "browse_filter_type_id";


	// SORT
	public static final String BROWSE_SORT = "browse_sort";
	/**
	 * Separate sort keys let the general browse list and the distillery list keep different sort
	 * choices.
	 */
	public static final String BROWSE_DISTILLERY_SORT = "browse_distillery_sort";


	// List is updated or not
	public static final String BROWSE_LIST_UPDATE = "browse_list_update";
	/**
	 * Each of the two browse lists has its own update marker.
	 */
	public static final String BROWSE_DISTILLERY_LIST_UPDATE = "browse_distillery_list_update";

}
