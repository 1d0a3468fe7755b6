/*
 * Shows the exercises of one workout picked on the calling screen. The workout id, title and
 * description arrive as intent extras, and a background task fetches the exercise list from the
 * server. The list fills a horizontal strip plus a large preview of the current exercise. The
 * field index is the shared cursor: item taps, the left and right arrows and the preview tap all
 * read or move it, and each copies it into the adapter so the strip can highlight that entry.
 * Tapping the description opens a description screen, and tapping the preview opens the exercise
 * screen with the whole list and the current position.
 */
package com.app.mikedevice.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mikedevice.models.ExerciseDetail;
import com.app.mikedevice.servicehandler.ServiceHandler;
import com.app.mikedevice.utils.IoUtils;
import com.app.mikedevice.utils.JsonParser;
import com.app.mikedevice.utils.MyApplication;
import com.app.mikedevis.adapter.AdapterHorizontalList;
import com.app.thecardioboss.R;
import com.devsmart.android.ui.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityWorkouDetail extends Activity implements View.OnClickListener

{
	private TextView back, title,exerciseTitle,exerciseTime,descriptionTextview;
	HorizontalListView horozontalListview;
	private String workoutid = ""; 
	private String description="";
	String stitle,sexerciseTitle="",svideoduration="";
	/**
	 * Replaced with a new list by the background task on each load. It stays empty when offline or
	 * when the call fails, which the preview tap checks before indexing into it.
	 */
	ArrayList<ExerciseDetail> exerciseDetailArrayList = new ArrayList<ExerciseDetail>();
	AdapterHorizontalList adapter; 
	private ImageView imageWorkout,leftArrow,rightArrow;
	private MyApplication app;
	/**
	 * Position of the exercise shown in the preview. It starts at 0, so the first fetched exercise
	 * is shown once loading ends.
	 */
	private int index=0;
	private Object mp;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplicationContext();
		// set locale
       app.setDefaultLocale(this, getSharedPreferences("language_preference", Context.MODE_PRIVATE).getString("locale", "en"));
		setContentView(R.layout.workout_detail);
		initView();
		setOnClickListner();
	}

	private void initView()
	{
		back = (TextView) findViewById(R.id.header_detail_back_back);
		title = (TextView) findViewById(R.id.header_detail_back_title);
		exerciseTitle=(TextView)findViewById(R.id.exerciseTitle);
		exerciseTime=(TextView)findViewById(R.id.exerciseTime);
		descriptionTextview=(TextView)findViewById(R.id.descriptionTextview);
		horozontalListview=(HorizontalListView)findViewById(R.id.horozontalListview);
		imageWorkout=(ImageView)findViewById(R.id.imageWorkout);
		leftArrow=(ImageView)findViewById(R.id.leftArrow);
		rightArrow=(ImageView)findViewById(R.id.rightArrow);

		// workoutid becomes the request parameter for the fetch, while title and description are
		// only shown or forwarded to the next screens.
		workoutid = getIntent().getStringExtra("workoutid");
		stitle = getIntent().getStringExtra("title");
		description= getIntent().getStringExtra("description"); 
		horozontalListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tapped item becomes the current one. Copying index into the adapter and
				// calling notifyDataSetChanged redraws the strip so its highlight follows the tap.
				index=position;
				ExerciseDetail exercisedetail=exerciseDetailArrayList.get(index);
				sexerciseTitle=exercisedetail.getTitle();
				svideoduration=exercisedetail.getVideoduration();
				exerciseTitle.setText(sexerciseTitle);
				exerciseTime.setText(svideoduration);
				ImageLoader.getInstance().displayImage(exercisedetail.getePhoto(),imageWorkout);
				adapter.index=index;
				adapter.notifyDataSetChanged();


			}
		});

		// The fetch starts only when online. Otherwise a toast is shown and the screen stays
		// empty, with no retry until the activity is created again.
		if (IoUtils.isOnline(this))
		{
			new GetExerciseAsync().execute();
		}
		else
		{
			Toast.makeText(this,R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
		}

	}

	private void setOnClickListner()
	{
		back.setOnClickListener(this);
		descriptionTextview.setOnClickListener(this);
		imageWorkout.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.header_detail_back_back)
		{
			finish();
		}
		else if (v.getId() == R.id.descriptionTextview)
		{
			Intent intent = new Intent(this, ActivityDescription.class);
			intent.putExtra("id", workoutid);
			intent.putExtra("title", stitle);
			intent.putExtra("description", description);
			startActivity(intent);
		}
		else if(v.getId()==R.id.leftArrow)
		{
			// Steps back one. At the first item the decrement gives -1, which fails the check and
			// is reset, so the preview stays put (index 0 -> -1 -> 0).
			index--;
			if(index>=0){
				ExerciseDetail exercisedetail=exerciseDetailArrayList.get(index);
				sexerciseTitle=exercisedetail.getTitle();
				svideoduration=exercisedetail.getVideoduration();
				exerciseTitle.setText(sexerciseTitle);
				exerciseTime.setText(svideoduration);
				ImageLoader.getInstance().displayImage(exercisedetail.getePhoto(),imageWorkout);
				adapter.index=index;
				// Besides the adapter highlight, the strip itself is told which position is now
				// current.
				horozontalListview.setSelection(index);
				adapter.notifyDataSetChanged();


			}
			else
			{
				index=0;
			}

		}
		else if(v.getId()==R.id.rightArrow)
		{
			// Steps forward. Past the end the index is clamped to the last position, e.g. with 3
			// exercises index 2 -> 3 -> 2, leaving the preview unchanged.
			index++;
			if(index<exerciseDetailArrayList.size())
			{
				ExerciseDetail exercisedetail=exerciseDetailArrayList.get(index);
				sexerciseTitle=exercisedetail.getTitle();
				svideoduration=exercisedetail.getVideoduration();
				exerciseTitle.setText(sexerciseTitle);
				exerciseTime.setText(svideoduration);
				ImageLoader.getInstance().displayImage(exercisedetail.getePhoto(),imageWorkout);
				adapter.index=index;
				horozontalListview.setSelection(index);
				adapter.notifyDataSetChanged();
			}
			else
			{
				index=exerciseDetailArrayList.size()-1;
			}


		}
		
		else if(v.getId()==R.id.imageWorkout && !exerciseDetailArrayList.isEmpty())
		{
			ExerciseDetail exercisedetail=exerciseDetailArrayList.get(index);
			sexerciseTitle=exercisedetail.getTitle();
			svideoduration=exercisedetail.getVideoduration();
			exerciseTitle.setText(sexerciseTitle);
			exerciseTime.setText(svideoduration);
			ImageLoader.getInstance().displayImage(exercisedetail.getePhoto(),imageWorkout);
			
			
			// The whole list and the current index are passed so the exercise screen can start
			// from the same exercise. The workout title and description go along with them.
			Intent intent= new Intent(this,ActivityExerciseDetail.class);
			intent.putExtra("title", stitle);
			intent.putExtra("exerciseDetail", exercisedetail);
			intent.putExtra("exerciseDetailArrayList", exerciseDetailArrayList);
			intent.putExtra("index", index);
			intent.putExtra("description", description);
			startActivity(intent);

		}
	}

	/**
	 * Fetches and parses the exercises off the main thread. Its fields hold the values of the
	 * record being read and the server message, which onPostExecute uses to choose between showing
	 * the list and showing a toast.
	 */
	public class GetExerciseAsync extends AsyncTask<Void, Void, Void>

	{
		ProgressDialog pdialog = new ProgressDialog(
				ActivityWorkouDetail.this);
		JSONObject job = new JSONObject();
		String message = "";
		JsonParser j = new JsonParser();
		String exrciseTitle="";
		String exerciseid ="";
		String videopath ="";
		String ePhoto ="";
		String eType ="";
		String videoicon ="";
		String eDescription ="";
		String firstname ="";
		String lastname ="";
		String videoduration="";
		String code;


		protected void onPreExecute()
		{
			super.onPreExecute();
			pdialog.setMessage(getString(R.string.please_wait));
			pdialog.show();
			// Not cancelable, so the screen cannot be used until onPostExecute dismisses the
			// dialog.
			pdialog.setCancelable(false);    

		}

		protected Void doInBackground(Void... params)
		{
			//Key Generation
			long currentTimestamp = System.currentTimeMillis();  
			// The request key is the MD5 of the millisecond timestamp string followed by the salt.
			// The same timestamp is sent next to it, so both values describe one moment.
			String ts = Long.toString(currentTimestamp);
			String salt = "YOUR_API_SALT";
			String md5 = IoUtils.getMd5For(ts + salt);
		                
			ServiceHandler sh = new ServiceHandler();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("action","getExercise"));
			nameValuePairs.add(new BasicNameValuePair("workoutid",workoutid));
			nameValuePairs.add(new BasicNameValuePair("key", md5));
			nameValuePairs.add(new BasicNameValuePair("timestamp", ts));
			// language code
            nameValuePairs.add(new BasicNameValuePair("langCode", getSharedPreferences("language_preference", Context.MODE_PRIVATE).getString("locale", "en")));

			String url ="http://api.fitness-app.example/coach/apiV13/workout.php";

			String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET,nameValuePairs);
			Log.i("jsonStr", "GetExercise"+ jsonStr);
			try
			{
				if (jsonStr != null)
				{
					job = new JSONObject(jsonStr);

					// If "message" is missing, getString throws and the outer catch leaves message
					// empty, so onPostExecute takes the toast branch.
					message = job.getString("message");

					if (message.equalsIgnoreCase("OK")) 
					{
						try 
						{
							// If parsing fails partway, the inner catch keeps the records added so
							// far. Because message is already "OK", onPostExecute then shows that
							// partial list.
							exerciseDetailArrayList=new ArrayList<ExerciseDetail>();
							job.getString("total_record");
							String records=job.getString("records");
							Log.i("records", "records"+ records);
							JSONArray jArry_records = job.getJSONArray("records");
							for (int i = 0; i < jArry_records.length(); i++) {

								exrciseTitle = jArry_records.getJSONObject(i).getString("title");
								// rest entries are not listed
								if(!(exrciseTitle.toLowerCase(Locale.ENGLISH).contains("rest")))
								{
									exerciseid = jArry_records.getJSONObject(i).getString("exerciseid");
									videopath = jArry_records.getJSONObject(i).getString("videopath");
									videoduration = jArry_records.getJSONObject(i).getString("videoduration");
									ePhoto = jArry_records.getJSONObject(i).getString("ePhoto");
									eType = jArry_records.getJSONObject(i).getString("eType");
									videoicon = jArry_records.getJSONObject(i).getString("videoicon");
									eDescription = jArry_records.getJSONObject(i).getString("eDescription");
									firstname = jArry_records.getJSONObject(i).getString("firstname");
									lastname = jArry_records.getJSONObject(i).getString("lastname");
									ExerciseDetail exercisedetail=new ExerciseDetail();
									exercisedetail.setExerciseid(exerciseid);
									exercisedetail.setTitle(exrciseTitle);
									exercisedetail.setVideopath(videopath);

									exercisedetail.setePhoto(ePhoto);
									exercisedetail.seteType(eType);
									exercisedetail.setVideoicon(videoicon);
									exercisedetail.setVideoduration(videoduration);
									exercisedetail.setFirstname(firstname);
									exercisedetail.setLastname(lastname);
									exerciseDetailArrayList.add(exercisedetail);
								}
							}

						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return null;

		}

		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			pdialog.dismiss();

			// If the call returned null, message is still empty here, so an empty toast appears.
			if (message.equalsIgnoreCase("OK"))
			{
				// The adapter is only created when there is something to show. With no exercises
				// the strip keeps no adapter at all.
				if(exerciseDetailArrayList.size()>0)
				{
					adapter=new AdapterHorizontalList(ActivityWorkouDetail.this, exerciseDetailArrayList);
					horozontalListview.setAdapter(adapter);
				}
				title.setText(stitle);

				if(exerciseDetailArrayList.size()>0)
				{
					// On first load index is 0, so the first non-rest exercise fills the preview.
					ExerciseDetail exercisedetail=exerciseDetailArrayList.get(index);
					ImageLoader.getInstance().displayImage(exercisedetail.getePhoto(),imageWorkout);
					exerciseTitle.setText(exercisedetail.getTitle());
					exerciseTime.setText(exercisedetail.getVideoduration());
				}


			}
			else
			{
				Toast.makeText(ActivityWorkouDetail.this, message, Toast.LENGTH_SHORT).show();
			}

		}

	}


}
