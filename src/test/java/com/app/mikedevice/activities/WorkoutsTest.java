/*
 * Drives MenuActivity under Robolectric after signIn, checking three things: the header follows
 * the menu's screens; the workouts list pages in on scroll, reloads its first page on refresh and
 * opens a detail screen for free rows; and buying a paid workout moves it between lists for the
 * buying account only. Purchases run through PurchaseScreen, which records its result as it
 * finishes. purchase() carries that result back to the menu, because Robolectric does not pass a
 * result from one separately built activity to another.
 */
package com.app.mikedevice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.app.mikedevice.AppTestCase;
import com.app.mikedevice.models.WorkoutDetail;
import com.app.mikedevice.utils.LoadMoreListView;
import com.app.thecardioboss.R;

import billing.PurchaseActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class WorkoutsTest extends AppTestCase {

	/**
	 * Each screen names itself in the action bar's custom view, so this text tells which screen
	 * the menu shows.
	 */
	private static String header(Activity activity) {
		return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.header_name))
				.getText().toString();
	}

	/**
	 * Waits until the list exists, has an adapter and holds exactly count rows, then looks it up
	 * again because the lambda cannot hand out its local view.
	 */
	private static LoadMoreListView awaitList(MenuActivity menu, int count) {
		waitFor(() -> {
			LoadMoreListView list = menu.findViewById(R.id.workoutList);
			return list != null && list.getAdapter() != null && list.getCount() == count;
		});
		return menu.findViewById(R.id.workoutList);
	}

	private static WorkoutDetail row(LoadMoreListView list, int position) {
		return (WorkoutDetail) list.getAdapter().getItem(position);
	}

	@Test
	public void homeMenuSwitchesBetweenItsScreens() throws Exception {
		signIn("secret5");
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		assertEquals("Workouts", header(menu));
		menu.findViewById(R.id.menuProfile).performClick();
		// Idling the main looper runs the work the click queued before the header is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("My Profile", header(menu));
		menu.findViewById(R.id.menuAboutUs).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("About Us", header(menu));
		// The loads of the screens left behind end without them.
		waitFor(() -> true);
		assertEquals("About Us", header(menu));
		menu.findViewById(R.id.menuWorkouts).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Workouts", header(menu));
	}

	@Test
	public void workoutsListPagesRefreshesAndOpensFreeWorkouts() throws Exception {
		signIn("secret6");
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		LoadMoreListView list = awaitList(menu, 3);
		assertEquals("Morning Cardio", row(list, 0).getTitle());

		// The touch-scroll state is set first, as during a user's drag, before the scroll that
		// reaches the bottom.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// First visible 0 plus 3 visible equals the total of 3, so the last row is on screen and
		// the next page is asked for; the count must grow to 4.
		list.onScroll(list, 0, 3, 3);
		awaitList(menu, 4);
		assertEquals("Leg Day", row(list, 3).getTitle());
		// Again 1 + 3 = 4 reaches the bottom, yet once pending work ends the count must still be
		// 4.
		list.onScroll(list, 1, 3, 4);
		waitFor(() -> true);
		assertEquals(4, list.getCount());

		SwipeRefreshLayout refresh = menu.findViewById(R.id.refreshLayout);
		// SwipeRefreshLayout keeps its listener in the private mListener field; calling it by
		// reflection fires onRefresh as a pull-down would.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
		// A refresh must drop the paged-in row and show only the first 3 rows again.
		awaitList(menu, 3);
		assertEquals("Core Basics", row(list, 2).getTitle());

		// Position 1 is a free row, so the click starts ActivityWorkouDetail with its id, title
		// and description as extras.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(menu).getNextStartedActivity();
		assertEquals(ActivityWorkouDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("workoutid"));
		assertEquals("Fat Burner", detail.getStringExtra("title"));
		assertTrue(detail.getStringExtra("description").startsWith("Short bursts"));

		// button4 shows a two-row list whose rows carry in-app ids; clicking such a row starts no
		// activity.
		menu.findViewById(R.id.button4).performClick();
		awaitList(menu, 2);
		assertEquals("workout_boss_challenge", row(list, 0).getInAPPId());
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	/** A purchase screen that hands its caller the result that it holds when it finishes. */
	public static class PurchaseScreen extends PurchaseItemActivity {
		/**
		 * Read from the shadow in finish, before super.finish, so purchase() can pass them to the
		 * menu.
		 */
		int resultCode;
		Intent resultData;

		@Override
		public void finish() {
			resultCode = shadowOf(this).getResultCode();
			resultData = shadowOf(this).getResultIntent();
			super.finish();
		}
	}

	/**
	 * Builds the screen from the menu's buy intent, then idles the main looper to run the setup
	 * and outcome that PurchaseActivity posts. It checks that the screen finished and delivers its
	 * result to the menu under the same intent.
	 */
	private static PurchaseScreen purchase(MenuActivity menu, IntentForResult buy) {
		PurchaseScreen screen = Robolectric.buildActivity(PurchaseScreen.class, buy.intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		shadowOf(menu).receiveResult(buy.intent, screen.resultCode, screen.resultData);
		return screen;
	}

	@Test
	public void aBoughtWorkoutMovesToMyWorkouts() throws Exception {
		signIn("secret7");
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		awaitList(menu, 3);
		menu.findViewById(R.id.button4).performClick();
		LoadMoreListView list = awaitList(menu, 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.buynowButton).getVisibility());
		row.findViewById(R.id.buynowButton).performClick();
		IntentForResult buy = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(1, buy.requestCode);
		assertEquals("workout_boss_challenge", buy.intent.getStringExtra("itemId"));

		// With setPaid still false the purchase fails as cancelled, and the menu must keep the
		// same fragment afterwards.
		Object before = menu.getSupportFragmentManager().findFragmentById(R.id.menuContent);
		assertEquals(Activity.RESULT_CANCELED, purchase(menu, buy).resultCode);
		waitFor(() -> true);
		assertSame(before, menu.getSupportFragmentManager().findFragmentById(R.id.menuContent));

		// paid is a static flag in PurchaseActivity, so finally resets it to keep purchases in
		// later tests failing.
		PurchaseActivity.setPaid(true);
		try {
			assertEquals("5", purchase(menu, buy).resultData.getStringExtra("WORKOUTID"));
		} finally {
			PurchaseActivity.setPaid(false);
		}
		// After the paid purchase the menu shows the first 3 rows again. The same bottom-reaching
		// scroll must now page in up to 5, with the bought workout last.
		list = awaitList(menu, 3);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.onScroll(list, 0, 3, 3);
		awaitList(menu, 5);
		assertEquals("Boss Challenge", row(list, 4).getTitle());
		list.performItemClick(null, 4, 0);
		assertEquals("5", shadowOf(menu).getNextStartedActivity().getStringExtra("workoutid"));
		menu.findViewById(R.id.button4).performClick();
		assertEquals("HIIT Pro", row(awaitList(menu, 1), 0).getTitle());

		// Clearing preferences and signing in as another account shows the purchase belongs only
		// to the account that made it.
		prefs().edit().clear().commit();
		signIn("secret8");
		MenuActivity other = Robolectric.setupActivity(MenuActivity.class);
		awaitList(other, 3);
		other.findViewById(R.id.button4).performClick();
		assertEquals("Boss Challenge", row(awaitList(other, 2), 0).getTitle());
	}
}
