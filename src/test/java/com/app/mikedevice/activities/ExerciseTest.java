/*
 * Exercises the workout and exercise screens against the backend's workout 1, whose listed
 * exercises are Jumping Jacks, High Knees and Burpees. The timer is driven by advancing the main
 * looper's clock, and media by the shadow MediaPlayer, which needs each data source registered
 * with a duration. The screen's private players are read by reflection. Songs for the music test
 * are empty mp3 files created at the top of external storage, where SongsManager looks.
 */
package com.app.mikedevice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mikedevice.AppTestCase;
import com.app.mikedevice.musicplayer.PlayListActivity;
import com.app.thecardioboss.R;
import com.devsmart.android.ui.HorizontalListView;
import com.vimeotest.activity.VimeoMainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest extends AppTestCase {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the horizontal list has an adapter, which the screen sets once its exercises
	 * have loaded in the background.
	 */
	private static ActivityWorkouDetail workoutDetail() {
		Intent intent = new Intent().putExtra("workoutid", "1").putExtra("title", "Morning Cardio")
				.putExtra("description", "A gentle start");
		ActivityWorkouDetail activity = Robolectric.buildActivity(ActivityWorkouDetail.class,
				intent).setup().get();
		HorizontalListView list = activity.findViewById(R.id.horozontalListview);
		waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	/** The exercise screen as the workout screen opens it, on its first exercise. */
	private static ActivityExerciseDetail exerciseDetail() {
		// Registers the ticking clock sound with the shadow player as 5 seconds long before the
		// screen loads it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ "com.app.thecardioboss/" + R.raw.ticking_clock), new MediaInfo(5000, 0));
		ActivityWorkouDetail workout = workoutDetail();
		// Tapping the image opens the exercise screen on the selected exercise, here the first.
		workout.findViewById(R.id.imageWorkout).performClick();
		return Robolectric.buildActivity(ActivityExerciseDetail.class,
				shadowOf(workout).getNextStartedActivity()).setup().get();
	}

	private static void idleFor(int seconds) {
		// Advances the main looper's clock, running every task due in that time; the timer ticks
		// this way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static MediaPlayer player(ActivityExerciseDetail activity, String name)
			throws Exception {
		// Reads a private field by name, so renaming tickingPlayer or mp in the screen breaks
		// these tests.
		Field field = ActivityExerciseDetail.class.getDeclaredField(name);
		field.setAccessible(true);
		return (MediaPlayer) field.get(activity);
	}

	@Test
	public void workoutDetailListsExercisesWithoutRests() {
		ActivityWorkouDetail activity = workoutDetail();
		HorizontalListView list = activity.findViewById(R.id.horozontalListview);
		// Only exercises are listed: three items.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Morning Cardio", text(activity, R.id.header_detail_back_title));
		assertEquals("Jumping Jacks", text(activity, R.id.exerciseTitle));

		// Tapping the third item selects it and shows its title and time, 01:30 for 90 seconds.
		list.getChildAt(2).performClick();
		assertEquals("Burpees", text(activity, R.id.exerciseTitle));
		assertEquals("01:30", text(activity, R.id.exerciseTime));
		// Right on the last item does nothing; there is no wrap-around.
		activity.findViewById(R.id.rightArrow).performClick();
		assertEquals("Burpees", text(activity, R.id.exerciseTitle));
		activity.findViewById(R.id.leftArrow).performClick();
		assertEquals("High Knees", text(activity, R.id.exerciseTitle));
		// The selected item is marked with a background.
		assertTrue(list.getChildAt(1).getBackground() != null);
		// Two lefts from the second item stop at the first, so left does not wrap either.
		activity.findViewById(R.id.leftArrow).performClick();
		activity.findViewById(R.id.leftArrow).performClick();
		assertEquals("Jumping Jacks", text(activity, R.id.exerciseTitle));
		activity.findViewById(R.id.rightArrow).performClick();
		assertEquals("High Knees", text(activity, R.id.exerciseTitle));

		activity.findViewById(R.id.imageWorkout).performClick();
		Intent exercise = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityExerciseDetail.class.getName(), exercise.getComponent()
				.getClassName());
		// The index extra is the zero-based position of the selected exercise, 1 for High Knees.
		assertEquals(1, exercise.getIntExtra("index", -1));

		// With no active network, the arrows and image lead nowhere and no exercise screen starts.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		ActivityWorkouDetail offline = Robolectric.buildActivity(ActivityWorkouDetail.class,
				new Intent().putExtra("workoutid", "1")).setup().get();
		offline.findViewById(R.id.rightArrow).performClick();
		offline.findViewById(R.id.imageWorkout).performClick();
		assertNull(shadowOf(offline).getNextStartedActivity());
	}

	@Test
	public void descriptionShowsTitleAndDescriptionFromEitherScreen() {
		ActivityWorkouDetail workout = workoutDetail();
		workout.findViewById(R.id.descriptionTextview).performClick();
		ActivityDescription description = Robolectric.buildActivity(ActivityDescription.class,
				shadowOf(workout).getNextStartedActivity()).setup().get();
		assertEquals("Morning Cardio", text(description, R.id.descriptionTitle));
		assertEquals("A gentle start", text(description, R.id.descriptionText));

		ActivityExerciseDetail exercise = exerciseDetail();
		exercise.findViewById(R.id.excercisedescriptionTextview).performClick();
		description = Robolectric.buildActivity(ActivityDescription.class,
				shadowOf(exercise).getNextStartedActivity()).setup().get();
		// The exercise screen passes on the workout's description.
		assertEquals("A gentle start", text(description, R.id.descriptionText));
	}

	@Test
	public void exerciseTimerCountsDownStopsAndRestarts() throws Exception {
		ActivityExerciseDetail activity = exerciseDetail();
		assertEquals("Jumping Jacks", text(activity, R.id.exerciseTitleName));
		// Jumping Jacks is 30 seconds, shown as minute 00 and second 30.
		assertEquals("00", text(activity, R.id.excerciseMinute));
		assertEquals("30", text(activity, R.id.excerciseSecond));

		activity.findViewById(R.id.startButton).performClick();
		assertEquals("Stop", text(activity, R.id.startButton));
		// After 10 seconds, 30 drops to 20. Stopping then freezes it, as the next 5 seconds show.
		idleFor(10);
		assertEquals("20", text(activity, R.id.excerciseSecond));
		activity.findViewById(R.id.startButton).performClick();
		assertEquals("Start", text(activity, R.id.startButton));
		idleFor(5);
		assertEquals("20", text(activity, R.id.excerciseSecond));

		// Restart goes back to the full time and runs at once: 30 minus 3 is 27.
		activity.findViewById(R.id.restartButton).performClick();
		assertEquals("Stop", text(activity, R.id.startButton));
		idleFor(3);
		assertEquals("27", text(activity, R.id.excerciseSecond));
		// Another 30 seconds runs past the end. The timer stops at all zeros, including the
		// excerciseTenBySecond field, and the button returns to Start.
		idleFor(30);
		assertEquals("00", text(activity, R.id.excerciseMinute));
		assertEquals("00", text(activity, R.id.excerciseSecond));
		assertEquals("00", text(activity, R.id.excerciseTenBySecond));
		assertEquals("Start", text(activity, R.id.startButton));

		// Moving to another exercise loads its time and leaves the timer stopped. High Knees shows
		// minute 01, then 00:45 after 15 seconds, so it is 60 seconds long.
		activity.findViewById(R.id.excerciseRightArrow).performClick();
		assertEquals("High Knees", text(activity, R.id.exerciseTitleName));
		assertEquals("01", text(activity, R.id.excerciseMinute));
		assertEquals("Start", text(activity, R.id.startButton));
		activity.findViewById(R.id.startButton).performClick();
		idleFor(15);
		assertEquals("00", text(activity, R.id.excerciseMinute));
		assertEquals("45", text(activity, R.id.excerciseSecond));
		// Two rights from High Knees stop at Burpees, the last.
		activity.findViewById(R.id.excerciseRightArrow).performClick();
		activity.findViewById(R.id.excerciseRightArrow).performClick();
		assertEquals("Burpees", text(activity, R.id.exerciseTitleName));
		activity.findViewById(R.id.restartButton).performClick();
		// Burpees runs 90 seconds: after 3 it shows 01:27.
		idleFor(3);
		assertEquals("01", text(activity, R.id.excerciseMinute));
		assertEquals("27", text(activity, R.id.excerciseSecond));
		// 3 plus 82.5 seconds leaves 4.5 of the 90, and at that point the ticking sound is
		// playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(82500));
		assertTrue(player(activity, "tickingPlayer").isPlaying());
		activity.findViewById(R.id.excerciseLeftArrow).performClick();
		activity.findViewById(R.id.excerciseLeftArrow).performClick();
		// Three lefts from the last exercise reach the first and stop there.
		activity.findViewById(R.id.excerciseLeftArrow).performClick();
		assertEquals("Jumping Jacks", text(activity, R.id.exerciseTitleName));

		activity.findViewById(R.id.startButton).performClick();
		// Destroying the screen while the timer runs must stop it: 2 more seconds leave 30 on
		// screen.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
		idleFor(2);
		assertEquals("30", text(activity, R.id.excerciseSecond));
	}

	@Test
	public void exerciseVideoOpensThePlayer() {
		ActivityExerciseDetail activity = exerciseDetail();
		WebView web = activity.findViewById(R.id.excerciseWebview);
		// The video button shows an in-page player for the exercise's Vimeo id.
		activity.findViewById(R.id.excerciseVideo).performClick();
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("http://player.vimeo.com/video/76979871", shadowOf(web).getLastLoadedUrl());

		// One down, move and up sequence on the web view starts exactly one VimeoMainActivity; the
		// second check finds no other.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP }) {
			web.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		}
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals("76979871", video.getStringExtra("videopath"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		VimeoMainActivity vimeo = Robolectric.buildActivity(VimeoMainActivity.class, video)
				.setup().get();
		// VimeoMainActivity has no layout; its WebView is the only child of the content frame.
		ViewGroup content = vimeo.findViewById(android.R.id.content);
		assertEquals("http://player.vimeo.com/video/76979871",
				shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());

		// On the next exercise the video button is hidden.
		activity.findViewById(R.id.excerciseRightArrow).performClick();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.excerciseVideo).getVisibility());
	}

	@Test
	public void workoutMusicPlaysTheChosenSongs() throws Exception {
		String[] songs = { "Alpha", "Bravo", "Charlie" };
		DataSource[] sources = new DataSource[songs.length];
		for (int i = 0; i < songs.length; i++) {
			// Empty files are enough, since SongsManager only lists names and the shadow player
			// uses the registered 60-second info.
			File file = new File(Environment.getExternalStorageDirectory(), songs[i] + ".mp3");
			file.createNewFile();
			sources[i] = DataSource.toDataSource(file.getPath());
			ShadowMediaPlayer.addMediaInfo(sources[i], new MediaInfo(60000, 0));
		}
		ActivityExerciseDetail activity = exerciseDetail();
		activity.findViewById(R.id.excerciseMusic).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.musicLayout).getVisibility());
		// The media button asks PlayListActivity for songs and waits for its result.
		activity.findViewById(R.id.mediaButton).performClick();
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PlayListActivity.class.getName(), pick.intent.getComponent().getClassName());

		PlayListActivity playList = Robolectric.buildActivity(PlayListActivity.class, pick.intent)
				.setup().get();
		ListView list = playList.getListView();
		// Songs are sorted by file name, so Bravo is at position 1.
		assertEquals("Bravo", list.getAdapter().getItem(1));
		list.setItemChecked(0, true);
		list.setItemChecked(2, true);
		playList.findViewById(R.id.playlistDone).performClick();
		assertEquals(100, shadowOf(playList).getResultCode());
		// Robolectric does not pass results between activities by itself, so the result is handed
		// back here.
		shadowOf(activity).receiveResult(pick.intent, 100, shadowOf(playList).getResultIntent());

		// The first chosen song, Alpha, is playing as soon as the result arrives.
		MediaPlayer mp = player(activity, "mp");
		assertTrue(mp.isPlaying());
		assertEquals(sources[0], shadowOf(mp).getDataSource());
		ImageView play = activity.findViewById(R.id.musicPlay);
		play.performClick();
		assertFalse(mp.isPlaying());
		// Pausing swaps the icon to the play drawable.
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertTrue(mp.isPlaying());
		// Next steps only through the chosen songs, 0 then 2, and wraps back to 0. Back from the
		// first stays on it and keeps playing.
		activity.findViewById(R.id.musicNext).performClick();
		assertEquals(sources[2], shadowOf(mp).getDataSource());
		activity.findViewById(R.id.musicNext).performClick();
		assertEquals(sources[0], shadowOf(mp).getDataSource());
		activity.findViewById(R.id.musicBack).performClick();
		assertEquals(sources[0], shadowOf(mp).getDataSource());
		assertTrue(mp.isPlaying());

		activity.findViewById(R.id.excerciseMusic).performClick();
		// Close hides the music panel. Destroying the screen releases the player, leaving it in
		// END.
		activity.findViewById(R.id.closeButton).performClick();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.musicLayout).getVisibility());
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
		assertEquals(State.END, shadowOf(mp).getState());
	}
}
