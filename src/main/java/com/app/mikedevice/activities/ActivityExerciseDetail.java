/*
 * Shows one exercise from a list passed in the launching intent and counts down its "mm:ss"
 * duration, with a small song player beside it. onCreate applies the saved locale, builds the
 * layout and calls initView, which reads the intent and calls setTimer. setTimer builds three
 * CountDownTimers from the shared minute and second strings. The seconds part runs first and its
 * onFinish starts the minute part, while a one-second tenths loop runs alongside. The arrow
 * buttons move index through the list, reload the fields and rebuild the timers. Songs picked in
 * the playlist screen return through onActivityResult as positions into songsList, which playSong
 * loads into mp, and onCompletion advances by clicking the next button.
 */
package com.app.mikedevice.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mikedevice.models.ExerciseDetail;
import com.app.mikedevice.musicplayer.PlayListActivity;
import com.app.mikedevice.musicplayer.SongsManager;
import com.app.mikedevice.musicplayer.Utilities;
import com.app.mikedevice.utils.MyApplication;
import com.app.thecardioboss.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vimeotest.activity.VimeoMainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own click listener for every control and the completion listener of the song
 * player. One onClick therefore switches on the view id, and one onCompletion moves the playlist
 * on.
 */
public class ActivityExerciseDetail extends Activity implements
        View.OnClickListener, MediaPlayer.OnCompletionListener {

    private TextView back, title, exerciseTitleName, excercisedescriptionTextview,
            excerciseMinute, excerciseSecond, closeButton, mediaButton,
            excerciseTenBySecond, startButton, restartButton;

    /**
     * The duration parts are kept as the strings split from "mm:ss". setTimer and the start and
     * restart branches read minute and second, and the touch listener and showVideo read
     * videopath. Each arrow step must overwrite them before setTimer runs.
     */
    private String minute, description, second, videoduration, videopath, stitle;

    private WebView excerciseWebview;

    private RelativeLayout exerciseDetailLayout;

    /**
     * These timers are rebuilt by every setTimer call. The stop, restart and arrow branches and
     * onDestroy cancel them, and they rely on initView having already run setTimer once.
     */
    private MinuteCounter minuteTimer;
    private SecondCounter secondTimer;
    private TenthsCounter tenthsTimer;

    private ImageView excerciseImageWorkout, excerciseRightArrow,
            excerciseLeftArrow, excerciseVideo, excerciseMusic, musicPlay,
            musicBack, musicNext;

    private LinearLayout musicLayout;
    /**
     * Plays the ticking sound near the end of the minute countdown. It is created once in
     * onCreate, stopped and prepared again in MinuteCounter.onFinish, and released in onDestroy.
     */
    private MediaPlayer tickingPlayer;
    private MyApplication app;
    /**
     * The whole exercise list, which the arrow branches walk through with index.
     */
    private ArrayList<ExerciseDetail> exerciseDetailArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The locale code saved under "locale" falls back to "en". It is passed to the application
        // object before setContentView inflates the layout.
        app = (MyApplication) getApplicationContext();
        SharedPreferences mPrefs = getSharedPreferences(
                "language_preference", MODE_PRIVATE);
        String locale = mPrefs.getString("locale", "en");
        app.setDefaultLocale(ActivityExerciseDetail.this, locale);

        setContentView(R.layout.exercise_detail);
        // The ticking player is created before initView because initView calls setTimer, and the
        // timers it builds use this player in their callbacks.
        tickingPlayer = MediaPlayer.create(ActivityExerciseDetail.this,
                R.raw.ticking_clock);

        // initView must come first, because it fills every field that setOnClickListner registers
        // on.
        initView();
        setOnClickListner();
    }

    /**
     * Routes all fourteen clickable views to onClick. A new control needs a line here as well as a
     * branch there.
     */
    private void setOnClickListner() {
        back.setOnClickListener(this);
        excercisedescriptionTextview.setOnClickListener(this);
        excerciseVideo.setOnClickListener(this);
        excerciseMusic.setOnClickListener(this);
        excerciseImageWorkout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        excerciseLeftArrow.setOnClickListener(this);
        excerciseRightArrow.setOnClickListener(this);
        mediaButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        musicNext.setOnClickListener(this);
        musicBack.setOnClickListener(this);
        musicPlay.setOnClickListener(this);
    }

    /**
     * Binds the views and then loads the exercise given in the intent. It splits the duration into
     * minute and second, fills the header and time fields, and shows the photo. It hides the video
     * button when videopath is empty, builds the timers, and prepares the song player and song
     * list.
     */
    private void initView() {

        back = (TextView) findViewById(R.id.header_detail_back_back);
        title = (TextView) findViewById(R.id.header_detail_back_title);

        excerciseImageWorkout = (ImageView) findViewById(R.id.excerciseImageWorkout);
        excerciseRightArrow = (ImageView) findViewById(R.id.excerciseRightArrow);
        excerciseLeftArrow = (ImageView) findViewById(R.id.excerciseLeftArrow);

        exerciseTitleName = (TextView) findViewById(R.id.exerciseTitleName);
        startButton = (TextView) findViewById(R.id.startButton);
        restartButton = (TextView) findViewById(R.id.restartButton);
        excercisedescriptionTextview = (TextView) findViewById(R.id.excercisedescriptionTextview);

        excerciseMusic = (ImageView) findViewById(R.id.excerciseMusic);
        excerciseVideo = (ImageView) findViewById(R.id.excerciseVideo);

        excerciseMinute = (TextView) findViewById(R.id.excerciseMinute);
        excerciseSecond = (TextView) findViewById(R.id.excerciseSecond);
        closeButton = (TextView) findViewById(R.id.closeButton);
        mediaButton = (TextView) findViewById(R.id.mediaButton);
        excerciseTenBySecond = (TextView) findViewById(R.id.excerciseTenBySecond);

        musicLayout = (LinearLayout) findViewById(R.id.musicLayout);

        exerciseDetailLayout = (RelativeLayout) findViewById(R.id.exerciseDetailLayout);
        excerciseWebview = (WebView) findViewById(R.id.excerciseWebview);
        /*------ Music Layout Play buttons-----------*/
        musicPlay = (ImageView) findViewById(R.id.musicPlay);
        musicBack = (ImageView) findViewById(R.id.musicBack);
        musicNext = (ImageView) findViewById(R.id.musicNext);
        /*-----End---------*/

        // Getting all values from the intent
        stitle = getIntent().getStringExtra("title");

        Intent i = getIntent();
        // The list and the chosen entry arrive as separate serializable extras. exerciseDetail
        // must be present, or the getter calls below throw on null.
        exerciseDetailArrayList = (ArrayList<ExerciseDetail>) i
                .getSerializableExtra("exerciseDetailArrayList");

        // Getting ExerciseDetail class Object
        ExerciseDetail exerciseDetail = (ExerciseDetail) i
                .getSerializableExtra("exerciseDetail");


        videopath = exerciseDetail.getVideopath();
        String gtitle = exerciseDetail.getTitle();
        String ephoto = exerciseDetail.getePhoto();
        videoduration = exerciseDetail.getVideoduration();
        // index is the entry's position in the list and is 0 when the extra is absent. The arrow
        // branches step from this value.
        index = i.getIntExtra("index", 0);
        // The description comes from its own extra rather than from exerciseDetail, and the
        // description click forwards it. The arrows do not change it.
        description = i.getStringExtra("description");

        // The duration must contain a colon, or reading durationParts[1] throws.
        String[] durationParts = videoduration.split(":");
        // For "02:30", minute is "02" and second is "30". They stay strings, so the start and
        // restart branches can compare second with "00" directly.
        minute = durationParts[0];
        second = durationParts[1];

        exerciseTitleName.setText(gtitle);
        title.setText(stitle);
        excerciseMinute.setText(minute);
        excerciseSecond.setText(second);

        // The photo is loaded in both branches. Only the video button's visibility depends on
        // whether videopath is empty.
        if (videopath.equalsIgnoreCase("")
                || videopath.equalsIgnoreCase(null)) {
            ImageLoader.getInstance().displayImage(exerciseDetail.getePhoto(),
                    excerciseImageWorkout);
            excerciseVideo.setVisibility(View.INVISIBLE);
        } else {

            ImageLoader.getInstance().displayImage(exerciseDetail.getePhoto(),
                    excerciseImageWorkout);
            excerciseVideo.setVisibility(View.VISIBLE);
        }

        // Builds the timers from the minute and second just set and puts the start button back to
        // "Start".
        setTimer();

        // mp starts idle. playSong resets and loads it for each song, and does so only after a
        // playlist has been returned.
        mp = new MediaPlayer();
        songManager = new SongsManager();
        utils = new Utilities();

        // Play the next song when the current one finishes
        mp.setOnCompletionListener(this);

        // Getting all songs list
        songsList = songManager.getPlayList();

        /**
         * This is for redirecting in vimeo media player
         */
        excerciseWebview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(ActivityExerciseDetail.this,
                            VimeoMainActivity.class);
                    intent.putExtra("videopath", videopath);
                    startActivity(intent);
                }
                // A tap opens the separate video screen with the same videopath once, when it
                // lifts. Returning false still lets the WebView handle the event.
                return false;
            }
        });
    }

    /**
     * start stays 0 until a playlist comes back in onActivityResult, and playSong does nothing
     * while it is 0.
     */
    int start = 0;
    private int startTimer = 0;
    /**
     * Position of the shown exercise in exerciseDetailArrayList. initView sets it from the intent,
     * and the arrow branches move it and pull it back into range.
     */
    private int index = 0;

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.header_detail_back_back) {

            finish();
        } else if (v.getId() == R.id.excerciseVideo) {

            // An empty videopath makes this click do nothing. Otherwise the photo is swapped for
            // the web view, which showVideo fills with the video page.
            if (videopath.equalsIgnoreCase("")
                    || videopath.equalsIgnoreCase(null)) {
            } else {
                excerciseImageWorkout.setVisibility(View.INVISIBLE);
                excerciseWebview.setVisibility(View.VISIBLE);
                // Call a method to show the vimeo video
                showVideo();
            }

        } else if (v.getId() == R.id.excerciseMusic) {

            // The music panel only changes visibility here and in the close branch. A playing song
            // keeps playing when the panel is closed.
            musicLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.closeButton) {

            musicLayout.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.mediaButton) {

            // onActivityResult reacts only when the playlist screen returns result code 100.
            Intent i = new Intent(getApplicationContext(),
                    PlayListActivity.class);
            startActivityForResult(i, 100);
        }
        // Music Play Button Click
        else if (v.getId() == R.id.musicPlay) {

            // Nothing happens until a playlist has been picked. After that, the button toggles mp
            // between paused and playing and swaps its icon to match.
            if (songarraylist.size() > 0) {

                if (mp.isPlaying()) {
                    if (mp != null) {
                        mp.pause();
                        musicPlay.setImageResource(R.drawable.play);
                    }
                } else {
                    if (mp != null) {
                        mp.start();
                        musicPlay.setImageResource(R.drawable.img_btn_pause);
                    }
                }

            }
        }
        // Music Back Button Click
        else if (v.getId() == R.id.musicBack) {

            if (songarraylist.size() > 0) {

                // Steps back one song but stops at the first one. From songIndex 0 it stays at 0
                // and plays that song again from the start.
                songIndex = songIndex - 1;

                if (songIndex < 0) {

                    songIndex = 0;
                }

                // songIndex is a position in songarraylist. The value stored there is a position
                // in songsList, and that value is what playSong receives.
                currentSongIndex = songarraylist.get(songIndex);
                playSong(currentSongIndex); // start Song
            }
        }
        // Music Next Button Click
        else if (v.getId() == R.id.musicNext) {

            if (songarraylist.size() > 0) {

                // Steps forward and wraps. With three songs, moving past songIndex 2 returns to 0.
                songIndex = songIndex + 1;

                if (songIndex >= songarraylist.size()) {
                    songIndex = 0;
                }

                currentSongIndex = songarraylist.get(songIndex);
                playSong(currentSongIndex);
            }
        } else if (v.getId() == R.id.excercisedescriptionTextview) {
            // Opens the description screen with the description and screen title taken from the
            // intent.
            Intent intent = new Intent(ActivityExerciseDetail.this,
                    ActivityDescription.class);
            intent.putExtra("description", description);
            intent.putExtra("title", stitle);
            startActivity(intent);
        } else if (v.getId() == R.id.excerciseLeftArrow) {

            // index is decremented first and checked afterwards. At index 0 a left click makes it
            // -1, and the else branch resets it to 0 without reloading. The photo is still shown
            // again in place of the web view.
            --index;
            excerciseWebview.setVisibility(View.INVISIBLE);
            excerciseImageWorkout.setVisibility(View.VISIBLE);

            if (index >= 0) {
                // Change the workout from arraylist
                ExerciseDetail exerciseDetail = exerciseDetailArrayList
                        .get(index);

                String sexerciseTitle = exerciseDetail.getTitle();

                String svideoduration = exerciseDetail.getVideoduration();


                videopath = exerciseDetail.getVideopath();

                // The new exercise's duration replaces the shared minute and second, so setTimer
                // below builds timers for it.
                String[] durationParts = svideoduration.split(":");
                minute = durationParts[0];
                second = durationParts[1];

                Log.i("sexerciseTitle", "sexerciseTitle " + sexerciseTitle);
                Log.i("svideoduration", "svideoduration " + svideoduration);
                Log.i("minute", "minute" + minute);
                Log.i("second", "second" + second);

                exerciseTitleName.setText(sexerciseTitle);
                excerciseMinute.setText(minute);
                excerciseSecond.setText(second);

                ImageLoader.getInstance().displayImage(
                        exerciseDetail.getePhoto(), excerciseImageWorkout);

                if (videopath.equalsIgnoreCase("")
                        || videopath.equalsIgnoreCase(null)) {
                    excerciseVideo.setVisibility(View.INVISIBLE);
                } else {
                    excerciseVideo.setVisibility(View.VISIBLE);
                }

                // Running countdowns are cancelled before setTimer replaces the three timer
                // objects. Otherwise the old timers would keep ticking and writing into the same
                // text views.
                if (minuteTimer != null || secondTimer != null || tenthsTimer != null) {
                    minuteTimer.cancel();
                    secondTimer.cancel();
                    tenthsTimer.cancel();
                }
                setTimer();
            } else {

                index = 0;
            }
        } else if (v.getId() == R.id.excerciseRightArrow) {

            ++index;
            excerciseWebview.setVisibility(View.INVISIBLE);
            excerciseImageWorkout.setVisibility(View.VISIBLE);

            // Only an index inside the list loads an exercise. Past the end, index is pulled back
            // to the last position.
            if (index < exerciseDetailArrayList.size()) {

                ExerciseDetail exerciseDetail = exerciseDetailArrayList
                        .get(index);

                String sexerciseTitle = exerciseDetail.getTitle();

                String svideoduration = exerciseDetail.getVideoduration();

                videopath = exerciseDetail.getVideopath();

                String[] durationParts = svideoduration.split(":");
                minute = durationParts[0];
                second = durationParts[1];

                Log.i("sexerciseTitle", "sexerciseTitle " + sexerciseTitle);
                Log.i("svideoduration", "svideoduration  " + svideoduration);
                Log.i("minute", "minute" + minute);
                Log.i("second", "second" + second);

                exerciseTitleName.setText(sexerciseTitle);
                excerciseMinute.setText(minute);
                excerciseSecond.setText(second);
                excerciseTenBySecond.setText("00");

                ImageLoader.getInstance().displayImage(
                        exerciseDetail.getePhoto(), excerciseImageWorkout);

                if (videopath.equalsIgnoreCase("")
                        || videopath.equalsIgnoreCase(null)) {
                    excerciseVideo.setVisibility(View.INVISIBLE);
                } else {
                    excerciseVideo.setVisibility(View.VISIBLE);
                }

                if (minuteTimer != null || secondTimer != null || tenthsTimer != null) {
                    minuteTimer.cancel();
                    secondTimer.cancel();
                    tenthsTimer.cancel();
                }
                setTimer();
            } else {
                // With a list of five exercises, index returns to 4, so more right clicks on the
                // last one only swap the web view for the photo.
                index = exerciseDetailArrayList.size() - 1;
            }
        } else if (v.getId() == R.id.excerciseImageWorkout) {

            // Clicks on the workout image are ignored
        } else if (v.getId() == R.id.startButton) {

            Log.i("startButton", "startButton");
            // The button's own text serves as the run state. "Start" means stopped and anything
            // else means running, so the else branch stops the countdown.
            String sseconds = startButton.getText().toString();

            if (sseconds.equalsIgnoreCase("Start")) {

                // The seconds part runs first when it is not "00": secondTimer counts it down and
                // its onFinish starts the minute timer. So "01:30" shows 30 seconds counting down,
                // then the full minute. With "00" seconds the minute timer starts at once.
                if (second.equalsIgnoreCase("00")) {
                    Log.i("if", "startButton");
                    startButton.setText(getString(R.string.Stop));
                    // tenthsTimer runs beside whichever countdown starts, and
                    // MinuteCounter.onFinish cancels it.
                    minuteTimer.start();
                    tenthsTimer.start();
                } else {
                    Log.i("else", "startButton");
                    startButton.setText(getString(R.string.Stop));
                    secondTimer.start();
                    tenthsTimer.start();
                }
            } else {

                // Stopping does not keep the time left. CountDownTimer.start always runs from the
                // full length given at construction, so a later Start counts the whole duration
                // again.
                minuteTimer.cancel();
                secondTimer.cancel();
                tenthsTimer.cancel();
                startButton.setText(getString(R.string.Start));
            }
        } else if (v.getId() == R.id.restartButton) {

            startButton.setText(getString(R.string.Stop));
            // Every timer is cancelled and started again from its full length. As with Start, the
            // seconds part runs first and its timer then starts the minute timer.
            minuteTimer.cancel();
            secondTimer.cancel();
            tenthsTimer.cancel();

            if (second.equalsIgnoreCase("00")) {
                minuteTimer.start();
            } else {
                secondTimer.start();
            }
            tenthsTimer.start();
        }
    }

    /**
     * Builds fresh timers from the current minute and second strings and resets the start button.
     * Callers that already have timers cancel them first.
     */
    private void setTimer() {

        // The tenths loop spans a single second.
        int tenthsLoopMillis = 1000;

        // Both parts come from the duration split as "mm:ss", and each must parse as an int or
        // parseInt throws. For "02:30", minuteMillis is 120000 and secondMillis is 30000.
        int minuteMillis = Integer.parseInt(minute) * 60 * 1000;
        int secondMillis = Integer.parseInt(second) * 1000;

        startButton.setText("Start");

        minuteTimer = new MinuteCounter(minuteMillis, 1000);
        secondTimer = new SecondCounter(secondMillis, 1000);
        // tenthsTimer spans one second and ticks about every 99 ms. Its onFinish restarts it, so
        // it loops until cancelled and only drives the tenths field.
        tenthsTimer = new TenthsCounter(tenthsLoopMillis, 99);

    }

    /**
     * Counts down the minute part, showing minutes and seconds on each tick, and ends the whole
     * run when it finishes.
     */
    public class MinuteCounter extends CountDownTimer {

        public MinuteCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Ends the tenths loop, zeros all three fields and stops the ticking sound that
            // started at five seconds left, preparing it again for the next countdown.
            tenthsTimer.cancel();
            excerciseMinute.setText("00");
            excerciseSecond.setText("00");
            excerciseTenBySecond.setText("00");
            startButton.setText(getString(R.string.Start));
            // A stopped MediaPlayer must be prepared again before start can be called, so prepare
            // follows stop. An IOException there is only printed.
            tickingPlayer.stop();
            try {
                tickingPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onTick(long millisUntilFinished) {
            long millis = millisUntilFinished;

            // Computes the minutes within the hour. With 125000 ms left, toMinutes gives 2 and
            // toHours gives 0, so the text is "02".
            String cminute = String.format(
                    "%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis)
                            - TimeUnit.HOURS
                            .toMinutes(TimeUnit.MILLISECONDS
                                    .toHours(millis)));

            // Computes the seconds within the minute. For 125000 ms this is 125 minus 120, so the
            // text is "05".
            String csecond = String.format(
                    "%02d",
                    TimeUnit.MILLISECONDS.toSeconds(millis)
                            - TimeUnit.MINUTES
                            .toSeconds(TimeUnit.MILLISECONDS
                                    .toMinutes(millis)));
            excerciseMinute.setText(cminute);
            excerciseSecond.setText(csecond);
            // Play the ticking clock for the last five seconds
            if (cminute.equalsIgnoreCase("00") && csecond.equalsIgnoreCase("05")) {
                tickingPlayer.start();
            }
        }
    }

    /**
     * Counts down only the seconds part and hands over to minuteTimer when done. It writes only
     * the seconds field, so the minute field keeps the value set from the duration.
     */
    public class SecondCounter extends CountDownTimer {

        public SecondCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Log.i("SecondCounter", "finish");
            minuteTimer.start();
        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onTick(long millisUntilFinished) {
            long millis = millisUntilFinished;

            // Uses the same formula as the minute counter. With 30000 ms left, it gives "30".
            String csecond = String.format(
                    "%02d",
                    TimeUnit.MILLISECONDS.toSeconds(millis)
                            - TimeUnit.MINUTES
                            .toSeconds(TimeUnit.MILLISECONDS
                                    .toMinutes(millis)));

            System.out.println("jjjjjjj" + csecond);

            excerciseSecond.setText(csecond);
        }
    }

    /**
     * Drives the tenths digit in a one-second loop. Each onFinish clears the field and starts the
     * same timer again.
     */
    public class TenthsCounter extends CountDownTimer {

        public TenthsCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            excerciseTenBySecond.setText("00");
            // Restarting itself from onFinish keeps the loop running, and only cancel ends it.
            tenthsTimer.start();
        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onTick(long millisUntilFinished) {
            long millis = millisUntilFinished;

            // Milliseconds left in the current second
            String millisLeftInSecond = String.format(
                    "%02d",
                    TimeUnit.MILLISECONDS.toMillis(millis)
                            - TimeUnit.SECONDS
                            .toMillis(TimeUnit.MILLISECONDS
                                    .toSeconds(millis)));

            Log.e("", "itenthss=" + millisLeftInSecond);

            float tenths = Float.valueOf(millisLeftInSecond) / 100;
            Log.v("", "itenthss=" + (int) tenths);

            // The milliseconds left in the current second are divided by 100 and cut to a whole
            // digit. For example, 978 ms gives 9.78, shown as 9.
            int tenthsDigit = (int) (Float.valueOf(millisLeftInSecond) / 100);

            Log.i("", "itenthss=" + tenthsDigit);
            excerciseTenBySecond.setText(tenthsDigit + "");
        }
    }

    /**
     * Holds positions into songsList chosen in the playlist screen. It stays empty until
     * onActivityResult replaces it, and the play, back and next guards check its size.
     */
    private ArrayList<Integer> songarraylist = new ArrayList<Integer>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 100 is handled. It enables playSong through start, hides the music
        // panel, takes the returned list and plays its first entry.
        if (resultCode == 100) {
            start = 1;
            musicLayout.setVisibility(View.INVISIBLE);
            // Replaces the whole list. data must carry extras, or this line throws.
            songarraylist = data.getExtras().getIntegerArrayList("songarraylist");
            Log.i("songarraylist", "songarraylist" + songarraylist);

            // By default pass index 0 for start the MP3 player
            songIndex = 0;

            if (songarraylist.size() > 0) {

                currentSongIndex = songarraylist.get(songIndex);
                playSong(currentSongIndex);
            }
        }
    }

    // Variable for MP3 Player
    private MediaPlayer mp;
    private SongsManager songManager;
    private Utilities utils;

    private int currentSongIndex = 0;
    private int songIndex = 0;
    /**
     * Song entries from SongsManager, each a map that playSong reads under "songPath". The
     * integers in songarraylist point into this list.
     */
    private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

    /**
     * Play song for particular index of playlist
     *
     * @param songIndex
     *            index of playlist songs list
     */
    public void playSong(int songIndex) {
        // Before any playlist returns, start is 0 and calls do nothing. reset returns mp to idle,
        // which setDataSource requires, so a new song can replace one that is playing.
        if (start != 0) {
            // Play song
            try {
                mp.reset();
                // The songIndex parameter is the position in songsList and shadows the songIndex
                // field.
                mp.setDataSource(songsList.get(songIndex).get("songPath"));
                // prepare loads the file synchronously. If any of the three caught exceptions
                // occurs, it is printed and the play icon is left unchanged.
                mp.prepare();
                mp.start();

                musicPlay.setImageResource(R.drawable.img_btn_pause);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {

        // Reuses the next button's click path, so the playlist advances and wraps to the first
        // song after the last.
        musicNext.performClick();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timers so their callbacks stop writing to the views after destruction, then
        // releases both players.
        super.onDestroy();
        minuteTimer.cancel();
        secondTimer.cancel();
        tenthsTimer.cancel();
        mp.release();
        tickingPlayer.release();
    }

    /**
     * Enables JavaScript, file access, app cache and DOM storage, and turns plugins off. It then
     * loads the player page, with videopath appended to the URL as the video id.
     */
    private void showVideo() {

        excerciseWebview.getSettings().setJavaScriptEnabled(true);
        excerciseWebview.getSettings().setAllowFileAccess(true);
        excerciseWebview.getSettings().setAppCacheEnabled(true);
        excerciseWebview.getSettings().setDomStorageEnabled(true);
        excerciseWebview.getSettings().setPluginState(
                WebSettings.PluginState.OFF);
        excerciseWebview.getSettings().setAllowFileAccess(true);
        excerciseWebview.loadUrl("http://player.vimeo.com/video/" + videopath);
    }
}
