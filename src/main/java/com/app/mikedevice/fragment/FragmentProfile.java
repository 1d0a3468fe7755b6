/*
 * Shows and edits the signed-in user's profile. onCreateView reads the cached user id and login
 * type from SharedPreferences, locks the name, gender and photo controls for any login type other
 * than "signup", and starts GetprofileAsync to fill the form from the server. The gender toggle
 * and the photo picker change the gender and picturePath fields, which the action-bar save button
 * later sends. Saving runs UpdateprofilePhotoAsync when picturePath holds a local file, which
 * posts a multipart upload through postImgData, and runs UpdateprofileAsync otherwise. Both write
 * the returned name and photo URL back into the preferences through the shared editor.
 */
package com.app.mikedevice.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mikedevice.activities.ChangePassword;
import com.app.mikedevice.servicehandler.ServiceHandler;
import com.app.mikedevice.utils.ImageLoader;
import com.app.mikedevice.utils.IoUtils;
import com.app.mikedevice.utils.JsonParser;
import com.app.mikedevice.utils.PrefUtils;
import com.app.thecardioboss.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class FragmentProfile extends Fragment {
	private EditText etext_fname,etext_lname,etext_email;
	private String userId;
	private Button genderbtn,changepasswordbtn;
	private ImageView imageview;
	/**
	 * Holds "M" or "F" once the profile has loaded. It starts empty, and the toggle treats empty
	 * as "not M".
	 */
	private String gender="";
	/**
	 * Holds either the server's photo URL, set by GetprofileAsync, or a local file path, set by
	 * onActivityResult. Empty means no photo. Its content decides which save task runs.
	 */
	private String picturePath = "";
	/**
	 * One editor, created in onCreateView, is shared by both update tasks for writing back the
	 * server's reply.
	 */
	private Editor editor;
	private SharedPreferences sharedPreferences;
	private String logintype;
	/**
	 * Fixed once per view creation. The camera is told to write to this name and onActivityResult
	 * rebuilds the same path from it, so both must see the same value.
	 */
	private String filename;
	private TextView textGender;
	
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentprofile, container,
				false);
		etext_fname = (EditText) view
				.findViewById(R.id.fragmentprofile_firstname);
		etext_lname = (EditText) view
				.findViewById(R.id.fragmentprofile_lastname);
		etext_email = (EditText) view
				.findViewById(R.id.fragmentprofile_email);
		imageview =(ImageView) view.findViewById(R.id.fragmentprofile_photo);
		genderbtn = (Button) view.findViewById(R.id.fragmentprofile_genderButton);
		changepasswordbtn = (Button) view.findViewById(R.id.fragmentprofile_changepassword);
		// Every cached login value below comes from the PrefUtils.PREFERENCE_TAG file. A missing
		// key reads as an empty string.
		sharedPreferences=getActivity().getSharedPreferences(PrefUtils.PREFERENCE_TAG, Context.MODE_PRIVATE);
  editor=sharedPreferences.edit();
  textGender = (TextView) view.findViewById(R.id.genderText);
  userId=sharedPreferences.getString(PrefUtils.LOGIN_USERID, "");
  logintype=sharedPreferences.getString(PrefUtils.LOGIN_type, "");
  String firstname = sharedPreferences.getString(PrefUtils.LOGIN_FIRSTNAME, "");
  String lastname = sharedPreferences.getString(PrefUtils.LOGIN_LASTNAME, "");
  String email = sharedPreferences.getString(PrefUtils.LOGIN_EMIAL, "");
  String photourl = sharedPreferences.getString(PrefUtils.LOGIN_PHOTOURL, "");
 // The activity's action bar must carry a custom view with header_name and header_save. This
 // fragment retitles it and reveals the save control.
 TextView tv= (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.header_name);
 tv.setText(getString(R.string.My_Profile));
 TextView headerSave= (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.header_save);
 headerSave.setVisibility(View.VISIBLE);
 // The file name is "IMG_" followed by the creation time in yyyyMMdd_HHmmss form and ".jpg". It is
 // fixed here, not when the camera opens.
 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
 filename="IMG_"+sdf.format(new Date()).toString() 
		     + ".jpg";	
 // The comparison ignores case. Any other value, including an empty or missing login type, takes
 // the locked branch, where the names, gender and photo cannot be edited and the change-password
 // button is hidden.
 if(logintype.equalsIgnoreCase("signup")){
	 genderbtn.setClickable(true);
 }
 else{
	 etext_fname.setFocusable(false);
	 etext_fname.setPressed(false);
	 etext_fname.setClickable(false);
	 etext_fname.setEnabled(false);
	 etext_lname.setFocusable(false);
	 etext_lname.setPressed(false);
	 etext_lname.setClickable(false);
	 etext_lname.setEnabled(false);
	 genderbtn.setEnabled(false);
		imageview.setEnabled(false);
		changepasswordbtn.setVisibility(View.GONE);
 }
// The fetch runs asynchronously. Until its onPostExecute fills them, the fields stay empty and
// gender stays "".
new GetprofileAsync().execute();
genderbtn.setOnClickListener(new OnClickListener() {	
	@Override
	public void onClick(View v) {
		// A trace of the toggle: "M" becomes "F" with toggle_on, while "F" or the initial ""
		// becomes "M" with toggle_off. This matches the drawables GetprofileAsync picks for each
		// saved value.
		if(gender.equalsIgnoreCase("M"))
		{
			gender="F";
			genderbtn.setBackgroundResource(R.drawable.toggle_on);
			textGender.setText(getString(R.string.Female));
		}
		else
		{
		    gender="M";
			genderbtn.setBackgroundResource(R.drawable.toggle_off);
			textGender.setText(getString(R.string.Male));
		}
	}
});
changepasswordbtn.setOnClickListener(new OnClickListener() {	
	@Override
	public void onClick(View v) {
		       // ChangePassword is a separate activity. This fragment passes it nothing and reads
		       // nothing back.
		       Intent i=new Intent(getActivity(),ChangePassword.class);
				startActivity(i);
		
	}
});

imageview.setOnClickListener(new OnClickListener() {		
	@Override
	public void onClick(View v) {
		// Only reachable when the image view is enabled, which means the signup login type.
		openMediaLayout();
		}	
});

headerSave.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		Log.i("picture path", "on save"+picturePath);
		// The keyboard is dismissed before the request starts, so the progress dialog is not
		// hidden behind it.
		hideSoftKeyboard();
		// A local (non-http) path means a newly picked image that has to be uploaded
		if(!(picturePath.contains("http"))&&!(picturePath.equalsIgnoreCase("")))
    					{
    				       new UpdateprofilePhotoAsync().execute();
    					}
		else
		{
			// Reached when picturePath is empty or contains "http", for example the URL loaded by
			// GetprofileAsync. picturePath is then sent as a plain text parameter and no file is
			// uploaded.
			new UpdateprofileAsync().execute();
		}
	}
});
return view;
	}

public class GetprofileAsync extends AsyncTask<Void, Void, Void> {
	// The screen that started the task; getActivity() is null once the user has left it.
	Activity activity = getActivity();
	/**
	 * Built when the task object is created, inside onCreateView on the UI thread, from the
	 * activity captured on the line above.
	 */
	ProgressDialog pdialog = new ProgressDialog(activity);
	JSONObject job = new JSONObject();
	String message = "";
	String code;
	JsonParser jsonParser = new JsonParser();
		    @Override
		    protected void onPreExecute() {
		    super.onPreExecute();
		    pdialog.setMessage(getString(R.string.please_wait));
		    pdialog.show();
		    // The dialog cannot be dismissed by the user. Only onPostExecute closes it.
		    pdialog.setCancelable(false);
		    }
			@Override
			protected Void doInBackground(Void... params) {
				Log.i("jsonStr", "userId"+userId);
				 // The request key is the hash IoUtils.getMd5For gives for the millisecond
				 // timestamp string followed by the salt. The same timestamp string is sent beside
				 // it, so both must come from this one clock reading.
				 long yourmilliseconds = System.currentTimeMillis();
				 String timestamp=Long.toString(yourmilliseconds);
			     String salt="YOUR_API_SALT";
				 String key=  timestamp+salt;
			      String newmd5key=IoUtils.getMd5For(key);
				  ServiceHandler sh = new ServiceHandler();
				  List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	              nameValuePairs.add(new BasicNameValuePair("key", newmd5key));
		          nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));
		          nameValuePairs.add(new BasicNameValuePair("userid", userId));
		          SharedPreferences languagePrefs = activity.getSharedPreferences("language_preference", Context.MODE_PRIVATE);
		       	  // The language code comes from a separate preferences file. It falls back to
		       	  // "en" when no locale has been stored.
		       	  String langcode=languagePrefs.getString("locale", "en");
		       	  nameValuePairs.add(new BasicNameValuePair("langCode", langcode));
				  String url ="http://api.example/app/apiV13/getProfile.php";
				  // All parameters, including the key, go out through ServiceHandler with its GET
				  // mode.
				  String jsonStr = sh.makeServiceCall(url,
						ServiceHandler.GET, nameValuePairs);
				  Log.i("jsonStr", "getprofile"+ jsonStr);
				  // A null reply, or a parse failure below, leaves message as "". onPostExecute
				  // then takes the failure branch and toasts that empty text.
				  if (jsonStr != null) {
			       try {
			        job = new JSONObject(jsonStr);
			        // Only message is read in the background. The profile fields are read from job
			        // on the UI thread in onPostExecute.
			        message = job.getString("message");
			       
					} catch (Exception e) {
					e.printStackTrace();
					}
				  }
				return null;

			}
			@Override
			protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			// Success means the server's message equals "OK" in any case. Any other text is shown
			// as the failure toast.
			if (message.equalsIgnoreCase("OK"))
			{
				
					try {
						
					String firstname =job.getString("firstname");
					String lastname = job.getString("lastname");
					String email = job.getString("email");
					String savedGender = job.getString("gender");
					// This overwrites any earlier local path with the server URL. A save without
					// picking a new image therefore takes the text-only update path.
					picturePath = job.getString("profileurl");
					
					etext_fname.setText(firstname);
					etext_lname.setText(lastname);
					etext_email.setText(email);
					// Any saved gender other than "M" in any case, including empty, displays as
					// Female with gender set to "F".
					if(savedGender.equalsIgnoreCase("M"))
					{
						genderbtn.setBackgroundResource(R.drawable.toggle_off);
						gender="M";
						textGender.setText(activity.getString(R.string.Male));
					}
					else
					{
						genderbtn.setBackgroundResource(R.drawable.toggle_on);
						gender="F";
						textGender.setText(activity.getString(R.string.Female));
					}
					// The server may return the literal text "null" for a missing photo, so both
					// it and an empty string skip the image load.
					if(!(picturePath.equalsIgnoreCase(""))&&!(picturePath.equalsIgnoreCase("null")))
					{
					ImageLoader imageLoader = new ImageLoader(activity);
					imageLoader.displayImage(picturePath,imageview);
					
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		} else
			{
			    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		 }
		}}
/************************** For Update Profile ***************************/

	public class UpdateprofileAsync extends AsyncTask<Void, Void, Void> {
		// The screen that started the task; getActivity() is null once the user has left it.
		Activity activity = getActivity();
		/**
		 * Created from the activity captured at construction, which happens when the save button
		 * is tapped.
		 */
		ProgressDialog pdialog = new ProgressDialog(activity);
		JSONObject job = new JSONObject();
		String message = "";
		String showMsg = "";
		JsonParser jsonParser = new JsonParser();

		        @Override
			    protected void onPreExecute() {
			    super.onPreExecute();
			    pdialog.setMessage(getString(R.string.please_wait));
			    pdialog.show();
			    pdialog.setCancelable(false);
			    }
			@Override
			protected Void doInBackground(Void... params) {	
				String fname=etext_fname.getText().toString();
				String lname=etext_lname.getText().toString();
				 long yourmilliseconds = System.currentTimeMillis();
				 String timestamp=Long.toString(yourmilliseconds);
			     String salt="YOUR_API_SALT";
				 String key=  timestamp+salt;
				 String newmd5key=IoUtils.getMd5For(key);
				 ServiceHandler sh = new ServiceHandler();
				 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		              nameValuePairs.add(new BasicNameValuePair("key", newmd5key));
			          nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));
			          nameValuePairs.add(new BasicNameValuePair("userid", userId));
			          nameValuePairs.add(new BasicNameValuePair("firstname", fname));
			          nameValuePairs.add(new BasicNameValuePair("lastname", lname));
			          // Sends the gender and picturePath as currently held by the fragment, so
			          // toggles and picks made since loading are included.
			          nameValuePairs.add(new BasicNameValuePair("gender", gender));
			          nameValuePairs.add(new BasicNameValuePair("userImage", picturePath));
			          SharedPreferences languagePrefs = activity.getSharedPreferences("language_preference", Context.MODE_PRIVATE);
			       	  String langcode=languagePrefs.getString("locale", "en");
			       	  nameValuePairs.add(new BasicNameValuePair("langCode", langcode));
				  String url ="http://api.example/app/apiV13/updateProfile.php";
				  Log.i("post photo", "picturePath??????????"+picturePath);
		          String jsonStr = sh.makeServiceCall(url,
						ServiceHandler.GET, nameValuePairs);
				  Log.i("jsonStr", "updateprofile"+ jsonStr);
				 if (jsonStr != null) {
			       try {
			        job = new JSONObject(jsonStr);
			        message = job.getString("message");
			        // The preferences are written and committed in the background before
			        // onPostExecute runs. The cached name and photo URL therefore change only on
			        // an "ok" reply.
			        if(message.equalsIgnoreCase("ok"))
			        {
			        	String firstname =job.getString("firstname");
			        	String lastname = job.getString("lastname");
			        	String photoUrl = job.getString("profileurl");
			        	editor.putString(PrefUtils.LOGIN_FIRSTNAME, firstname);
				    	editor.putString(PrefUtils.LOGIN_LASTNAME, lastname);
				    	editor.putString(PrefUtils.LOGIN_PHOTOURL, photoUrl);
				    	// commit writes synchronously and returns only once the values are stored.
				    	// onPostExecute can therefore read them back.
				    	editor.commit();
			        }
					} catch (Exception e) {
					e.printStackTrace();
					}
				  }
				return null;

			}
			@Override
			protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			if (message.equalsIgnoreCase("OK"))
			{
				Toast.makeText(activity, activity.getString(R.string.Profile_updated_successfully), Toast.LENGTH_SHORT).show();
				
				// The photo URL is read back only for the log. Nothing on screen uses it.
				String profilepic = sharedPreferences.getString(PrefUtils.LOGIN_PHOTOURL, "");
				Log.i("profilepic", "update0000"+profilepic);
						
			} else {
					// Failure shows the server's message, or an empty toast when there was no
					// parseable reply.
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}
}
	

public void openMediaLayout() {
// The picker is a dialog built fresh on each tap. Each of its three actions closes it before
// anything else happens.
final Dialog dialog = new Dialog(getActivity(),
			R.style.DialogSlideAnim);
	dialog.setContentView(R.layout.dialog_selectimage);
	TextView openCameraTextView = (TextView) dialog
			.findViewById(R.id.dialog_select_image_camera);
	TextView galleryTextView = (TextView) dialog
			.findViewById(R.id.dialog_select_image_galary);
	TextView cancelTextView = (TextView) dialog
			.findViewById(R.id.dialog_select_image_cancel);
	openCameraTextView.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog.cancel();
			// The capture intent is given EXTRA_OUTPUT, so the full image goes to the external
			// storage root under filename. Request code 1 marks this path in onActivityResult.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		  	File imageFile = new File(
			Environment.getExternalStorageDirectory()+ File.separator +filename);
		    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			Log.i("root path is", "here"+Uri.fromFile(imageFile));
			startActivityForResult(intent, 1);
		}
	});
	galleryTextView.setOnClickListener(new OnClickListener() {
	@Override
	public void onClick(View v) {
			dialog.dismiss();
			// The gallery pick uses request code 2. Its result carries a content URI, not a file
			// path.
			Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 2);
			// The slide-in animation applies to the gallery screen that was just started.
			getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.nothing);
		}

		});
	cancelTextView.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		dialog.dismiss();

			}
	});

	dialog.show();
	

}
@Override
public void onActivityResult(int requestCode, int resultCode,
		Intent data) {
	Bitmap myBitmap;
	// A cancelled or failed result leaves picturePath and the image view unchanged.
	if (resultCode == Activity.RESULT_OK) {
	        if (requestCode == 1) {
	             // The camera result is read from the path it was told to write, rebuilt from
	             // filename. The returned intent is not used for code 1.
	             String imagePath = Environment.getExternalStorageDirectory() + File.separator  + filename;
	             final File file = new File(imagePath);
	             Log.i("file.getAbsolutePath()", "file.getAbsolutePath()"+file.getAbsolutePath());
	             picturePath = file.getAbsolutePath();
	             Log.i("file.getAbsolutePath()", "profileurl"+picturePath);
	             // The image is shown scaled down to about 600 by 450, while picturePath keeps the
	             // full-size file for upload.
	             myBitmap = decodeSampledBitmapFromFile(file.getAbsolutePath(),600, 450);
	             imageview.setImageBitmap(myBitmap);
	           }
	        else if (requestCode == 2)
	        {  
	      	  // The content URI is resolved to a file path through the MediaStore DATA column of
	      	  // the first row. The upload needs a real file.
	      	  Uri selectedImage = data.getData();
	              String[] filePath = { MediaStore.Images.Media.DATA };
	              Cursor c = getActivity().getContentResolver().query(selectedImage,
	              filePath, null, null, null);
	              c.moveToFirst();
	              int columnIndex = c.getColumnIndex(filePath[0]);
	              // picturePath is now a local path without "http", so the next save uses the
	              // photo upload.
	              picturePath = c.getString(columnIndex);
	              c.close();
	              Bitmap thumbnail = decodeSampledBitmapFromFile(picturePath, 600, 450);
	              Log.w("path of image from gallery......******************.........",
	              picturePath + "");
	              imageview.setImageBitmap(thumbnail);
	      }
	}}
/************************ To Downsample Image *********************************/
public static Bitmap decodeSampledBitmapFromFile(String filename,
		int reqWidth, int reqHeight) {

// First decode with inJustDecodeBounds=true to check dimensions	
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // With inJustDecodeBounds set, decodeFile reads only the header. It fills outWidth and
    // outHeight without allocating pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(filename, options);

// Calculate inSampleSize	
    int inSampleSize = 1;
    // RGB_565 stores each pixel in 2 bytes instead of 4, halving the decoded bitmap's memory.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    int height = options.outHeight;
    // A worked example for a 3000 wide by 4000 high photo with a 600 by 450 limit: 4000 > 450
    // gives round(8.89) = 9. The expected width is 3000 / 9 = 333, which is no more than 600, so 9
    // stays.
    if (height > reqHeight) {
        inSampleSize = Math.round((float) height / (float) reqHeight);
    }
    int expectedWidth = options.outWidth / inSampleSize;

    // The width check replaces the height ratio instead of combining with it. For 6000 by 500: the
    // height gives round(1.11) = 1, the expected width 6000 > 600 gives round(10.0) = 10, and 10
    // is used.
    if (expectedWidth > reqWidth) {
        inSampleSize = Math.round((float) options.outWidth / (float) reqWidth);
    }
    options.inSampleSize = inSampleSize;

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    Log.i("current ","path?????????"+filename);
    return BitmapFactory.decodeFile(filename, options);

}

/**************************for image data post ******************************/
public static String postImgData(String urlStr, List<NameValuePair> params,String[] fileParameterName) throws ClientProtocolException, IOException
{
	
                    Log.v("", "Response:\n" + urlStr);
	        		// Only spaces are percent-encoded. Other characters in the URL are sent as
	        		// given.
	        		String newUrlStr = urlStr.replaceAll(" ", "%20");
	        		Log.v("", "Url : " + newUrlStr);
					HttpClient httpClient = new DefaultHttpClient();
					HttpContext localContext = new BasicHttpContext();
			        HttpPost httpPost = new HttpPost(newUrlStr);
			        // BROWSER_COMPATIBLE mode builds the multipart body the way web browsers send
			        // form uploads.
			        MultipartEntity multiPartEntity=new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			        Log.v("", "Querying: " + newUrlStr + " with following parameters");
		            // Each pair becomes one part. A name matching any entry of fileParameterName,
		            // ignoring case, is sent as a file read from the pair's value as a path, while
		            // all others are sent as text. A null or empty array makes every part text.
		            for (int i = 0; i < params.size(); i++)
		            {
		    	    boolean isContain=false;
		            if (fileParameterName != null) {
		    		if (fileParameterName.length > 0){
		    			for(final String value : fileParameterName) {    		       
			    	            	if (params.get(i).getName().equalsIgnoreCase(value)) { 			    		    
					    	            isContain=true;
		    				            break;
			    	            	}					    	   
			    	         }    		  
			    	    	}
			    	 }
		            if(isContain)
		            {
		            // For "userImage" the value is picturePath, so that local file becomes the
		            // upload body.
		            multiPartEntity.addPart(params.get(i).getName(), new FileBody((new File(params.get(i).getValue()))));
		    		}
		    		else
		            {
		    		multiPartEntity.addPart(params.get(i).getName(), new StringBody(params.get(i).getValue()));
		            }
	        }
		                  httpPost.setEntity(multiPartEntity);
		                  HttpResponse response = httpClient.execute(httpPost, localContext);
				          InputStream in = response.getEntity().getContent(); //Get the data in the entity
				          BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				          String output = "";
				          String json = "";
				          // readLine strips line breaks, so output is the reply's lines joined
				          // with nothing between them.
				          while ((json = reader.readLine()) != null) {
				          output += json;
				      }		               
				          reader.close();
				          // Each call creates its own client and shuts its connection manager down
				          // after reading the reply.
				          httpClient.getConnectionManager().shutdown();
						return output; 
}

/********************** to update profile with a new photo **********************/

public class UpdateprofilePhotoAsync extends AsyncTask<Void, Void, Void> {
	// The screen that started the task; getActivity() is null once the user has left it.
	Activity activity = getActivity();
	ProgressDialog pdialog = new ProgressDialog(activity);
	JSONObject job = new JSONObject();
	String message = "";
	String showMsg = "";
	JsonParser jsonParser = new JsonParser();

	        @Override
		    protected void onPreExecute() {
		    super.onPreExecute();
		    pdialog.setMessage(getString(R.string.please_wait));
		    pdialog.show();
		    pdialog.setCancelable(false);
		    }
		@Override
		protected Void doInBackground(Void... params) {
			
			String fname=etext_fname.getText().toString();
			String lname=etext_lname.getText().toString();
			 long yourmilliseconds = System.currentTimeMillis();
			 String timestamp=Long.toString(yourmilliseconds);
		     String salt="YOUR_API_SALT";
			 String key=  timestamp+salt;
			 String newmd5key=IoUtils.getMd5For(key);
			 ServiceHandler sh = new ServiceHandler();
			 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	              nameValuePairs.add(new BasicNameValuePair("key", newmd5key));
		          nameValuePairs.add(new BasicNameValuePair("timestamp", timestamp));
		          nameValuePairs.add(new BasicNameValuePair("userid", userId));
		          nameValuePairs.add(new BasicNameValuePair("firstname", fname));
		          nameValuePairs.add(new BasicNameValuePair("lastname", lname));
		          nameValuePairs.add(new BasicNameValuePair("gender", gender));
		          nameValuePairs.add(new BasicNameValuePair("userImage", picturePath));
		          SharedPreferences languagePrefs = activity.getSharedPreferences("language_preference", Context.MODE_PRIVATE);
		       	  String langcode=languagePrefs.getString("locale", "en");
		       	  nameValuePairs.add(new BasicNameValuePair("langCode", langcode));
			  String url ="http://api.example/app/apiV13/updateProfile.php";
			
			  Log.i("post photo", "picturePath??????????"+picturePath);
				// Only userImage is sent as a file. key, timestamp, names, gender and langCode go
				// as text parts.
				String[] fileParameterNames={"userImage"};
			    String jsonStr = "";
				try {
					// Network and I/O exceptions from the upload are caught by the outer handler.
					// message stays "", which makes onPostExecute show the failure toast.
					jsonStr = postImgData(url, nameValuePairs, fileParameterNames);
					Log.e("post photo", "get data"+jsonStr);
					if (jsonStr != null) {
				     try {
				        job = new JSONObject(jsonStr);
				        message = job.getString("message");
				        // This performs the same preference write-back as UpdateprofileAsync, and
				        // it also shows the returned photo URL in the image view.
				        if(message.equalsIgnoreCase("ok"))
				        {
				        	String firstname =job.getString("firstname");
				        	String lastname = job.getString("lastname");
				        	String photoUrl = job.getString("profileurl");
				        	editor.putString(PrefUtils.LOGIN_FIRSTNAME, firstname);
					    	editor.putString(PrefUtils.LOGIN_LASTNAME, lastname);
					    	editor.putString(PrefUtils.LOGIN_PHOTOURL, photoUrl);
					    	editor.commit();
					    	ImageLoader imageLoader = new ImageLoader(activity);
							imageLoader.displayImage(photoUrl,imageview);
				        	
				        }
						} catch (Exception e) {
						}
					  }
			      } catch (Exception e1) {
				    e1.printStackTrace();
			                 }
		
		
		
			return null;
	}
		@Override
		protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		pdialog.dismiss();
		// Success is judged by the message text alone, the same way as in the text-only update.
		if (message.equalsIgnoreCase("OK"))
		{
			
			Toast.makeText(activity, activity.getString(R.string.Profile_updated_successfully), Toast.LENGTH_SHORT).show();
			String profilepic = sharedPreferences.getString(PrefUtils.LOGIN_PHOTOURL, "");
			Log.i("profilepic111", "update111"+profilepic);
			
									
		} else {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
	
}

private void hideSoftKeyboard() {	
	// Any view's window token identifies the window. The last-name field is used for that token,
	// whichever field has focus.
	InputMethodManager inputMethodManager = (InputMethodManager)  getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(etext_lname.getApplicationWindowToken(), 0); }
	
}
