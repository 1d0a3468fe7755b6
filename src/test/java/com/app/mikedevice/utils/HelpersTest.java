/*
 * Checks helpers on their own: Utilities' time and progress conversions, and MyApplication's
 * shared request queue, bitmap cache, user info, default locale and service check.
 */
package com.app.mikedevice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.mikedevice.models.UserInfo;
import com.app.mikedevice.musicplayer.Utilities;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void musicUtilitiesConvertTimes() {
		Utilities utils = new Utilities();
		// 3725000 ms is 3725 s, or 1 hour 2 minutes 5 seconds, so only seconds are padded to two
		// digits; 59999 ms drops its fraction and gives 0:59.
		assertEquals("1:2:05", utils.milliSecondsToTimer(3725000));
		assertEquals("0:59", utils.milliSecondsToTimer(59999));
		// 30.5 s of about 121 s is about 25.2 percent, returned as 25; half of 125500 ms is 62750,
		// yet 62000 is expected, so whole seconds are kept.
		assertEquals(25, utils.getProgressPercentage(30500, 120999));
		assertEquals(62000, utils.progressToTimer(50, 125500));
	}

	@Test
	public void applicationKeepsRequestQueueUserAndLocale() {
		MyApplication app = MyApplication.getInstance();
		assertSame(RuntimeEnvironment.getApplication(), app);
		assertSame(app.getRequestQueue(), app.getRequestQueue());
		Request<String> request = new StringRequest("http://app.example/none", null, null);
		// The queued request must carry MyApplication.TAG, and cancelling by that tag keeps it
		// from staying queued.
		app.addToRequestQueue(request, "");
		assertEquals(MyApplication.TAG, request.getTag());
		app.cancelPendingRequests(MyApplication.TAG);

		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		app.getLruBitmapCache().putBitmap("photo", bitmap);
		assertSame(bitmap, app.getLruBitmapCache().getBitmap("photo"));

		UserInfo info = new UserInfo();
		info.setEmail("me@mail.example");
		MyApplication.setUserInfo(info);
		assertSame(info, MyApplication.getUserInfo());
		// After null is set, getUserInfo must still return an object.
		MyApplication.setUserInfo(null);
		assertNotNull(MyApplication.getUserInfo());

		// The space before pt must not matter: both the JVM default and the resources'
		// configuration must switch to pt, and en is set back afterwards.
		app.setDefaultLocale(app, " pt");
		assertEquals(new Locale("pt"), Locale.getDefault());
		assertEquals("pt", app.getResources().getConfiguration().locale.getLanguage());
		app.setDefaultLocale(app, "en");
		assertFalse(MyApplication.isServiceRunning(app, "com.app.None"));
	}
}
