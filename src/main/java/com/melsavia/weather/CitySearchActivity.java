/*
 * Lets the user type a city name and finds that city's current local time, then returns it to the
 * calling screen. The IME search action and openSearch both lead to doSearch, which locks the form
 * and passes the name to GeoCoderHelper. Its callback getLocationInfo stores the coordinates and
 * starts AsyncTaskHandler, which fetches JSON over HTTP through getJSONFromUrl and parses it in
 * getTimeJSON into currentTime and currentTimeMinutes. onPostExecute either finishes with those
 * values as a result intent or unlocks the form and shows a toast. isSearching stays true from the
 * start of a lookup until onPostExecute.
 */
package com.melsavia.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melsavia.srilankaweather.R;
import com.weather.XMLHandler.XMLHandler_TIME;
import com.weather.location.AddressListener;
import com.weather.location.GeoCoderHelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CitySearchActivity extends Activity implements AddressListener {

	private TextView btnSearch;
	private EditText etCityName;
	private TextView tvSearchHint;
	private ProgressBar progressSearch;
	
	private String cityName;
	
	/**
	 * Minutes since midnight of the city's clock, sent as the "seekbarTime" extra; it stays 0
	 * until a lookup succeeds.
	 */
	private int currentTimeMinutes=0;
	/**
	 * The city's clock as "HH:mm:ss", sent as the "cityTime" extra.
	 */
	private String currentTime;
	private double latitude;
	private double longitude;
	
	/**
	 * While true, doSearch ignores new requests and onBackPressed does nothing.
	 */
	private boolean isSearching=false;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.city_search);
	
	
		
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"roboto_regular.ttf");
		TextView txtMain = (TextView) findViewById(R.id.mainText);
		txtMain.setTypeface(tf, Typeface.BOLD);

		
		etCityName = (EditText) findViewById(R.id.citySearch_editText);
		tvSearchHint = (TextView) findViewById(R.id.exampleText);
		btnSearch = (TextView) findViewById(R.id.searchCity_Button);
		progressSearch=(ProgressBar)findViewById(R.id.progressBarSearch);
		
		tvSearchHint.setTypeface(tf);

		etCityName
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						
						// Returning false for every other action leaves the editor's default
						// handling in place.
						boolean handled = false;
						
						if (actionId == EditorInfo.IME_ACTION_SEARCH) 
						{
							doSearch();
							handled = true;
						}
						return handled;
					}
				});

	}

	public void openSearch(View v) 
	{
		doSearch();
	}

	private void sendAnalyticsData(String screenName) {
		Tracker screenTracker = ((GlobalClass) getApplication()).getTracker();

		screenTracker.setScreenName(screenName);
		screenTracker.send(new HitBuilders.AppViewBuilder().build());
	}

	

	private void doSearch()
	{
		if(!isSearching)
		{
			cityName = etCityName.getText().toString().trim();

			// The name is trimmed first, so input made only of spaces counts as empty.
			if (cityName.equals("")) 
			{
				showToast("Please Enter City Name!");
			} 
			else if (isNetworkConnected())
			{
				progressSearch.setVisibility(View.VISIBLE);
				isSearching=true;
				// The field and button are locked together with isSearching, so cityName cannot
				// change while the lookup that uses it is running.
				etCityName.setEnabled(false);
				btnSearch.setEnabled(false);
				btnSearch.setClickable(false);
				sendAnalyticsData("Searching City");
				// The result arrives later: GeoCoderHelper reports coordinates through
				// getLocationInfo, which starts the background task.
				getLatLng(cityName);
			} 
			else 
			{
				showToast("Please Turn ON Your Internet!");
			}
		}
	}
	

	public void openCancel(View v) 
	{
		finish();
	}

	private class AsyncTaskHandler extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... values)
		{
			// The query uses the latitude and longitude fields, so the task must start only after
			// getLocationInfo has set them.
			String timeURL = "http://api.worldweatheronline.com/free/v2/tz.ashx?key=YOUR_API_KEY&q="+latitude+","+longitude+"&format=json";
			return getTimeJSON(timeURL);
		}

		@Override
		protected void onPostExecute(String result) {
			// The background step returns "" on success and "Error" on any failure. The success
			// branch leaves the form locked because the activity finishes right after.
			if (!result.equals("Error")) 
			{

				progressSearch.setVisibility(View.GONE);
				isSearching=false;
					
				Intent intent = new Intent(getApplicationContext(),MainActivityWeather.class);
				intent.putExtra("cityName", cityName);
				intent.putExtra("seekbarTime", currentTimeMinutes);
				intent.putExtra("cityTime",currentTime);	
				
				// Result code REQUEST_CITY_DATA, with cityName, seekbarTime and cityTime extras.
				setResult(MainActivityWeather.REQUEST_CITY_DATA,intent);
				finish();
					
			} 
			else 
			{
				progressSearch.setVisibility(View.GONE);
				isSearching=false;
				etCityName.setEnabled(true);
				btnSearch.setEnabled(true);
				btnSearch.setClickable(true);
				Toast.makeText(CitySearchActivity.this,"No Data Found for: " + cityName, Toast.LENGTH_LONG).show();
			}
		}

	}
	public void startAsyncTask() {

		AsyncTaskHandler task = new AsyncTaskHandler();
		task.execute();
	}
	
	
	public void getLatLng(String cName)
	{
		GeoCoderHelper gh = new GeoCoderHelper();
		gh.setListener(this);
		gh.fetchCoordinatesFromAddress(CitySearchActivity.this, cName);
	}

	private String getTimeXML(String T_URL) 
	{
		try 
		{
			SAXParserFactory saxPF1 = SAXParserFactory.newInstance();
			SAXParser saxP1 = saxPF1.newSAXParser();
			XMLReader xmlReader = saxP1.getXMLReader();

			// Create the proper URL

			URL url_time = new URL(T_URL);

			// After parsing, the time is read from GlobalClass.LocalTime as a count of seconds; an
			// empty or non-numeric value makes parseDouble throw, and the method returns "Error".
			XMLHandler_TIME Time_XMLHandler = new XMLHandler_TIME(this);
			xmlReader.setContentHandler(Time_XMLHandler);
			xmlReader.parse(new InputSource(url_time.openStream()));

			
			// ////////////////// Get Local Time //////////////////////
			
			double citytimeString = Double.parseDouble(((GlobalClass) getApplication()).LocalTime);
			 
			// The double is cast to whole seconds before the multiply. Date.toString gives "EEE
			// MMM dd HH:mm:ss zzz yyyy", so token 3 is the clock time in the device's time zone.
			String time = String.valueOf(new Date((long)citytimeString*1000));
			String[] citytimeValues = time.trim().split(" ");
			String[] citytimeTokans = citytimeValues[3].split(":");
			currentTime=citytimeTokans[0]+":"+citytimeTokans[1]+":"+citytimeTokans[2];
			// For example, "09:05:30" gives 9*60+5 = 545 minutes.
			currentTimeMinutes=(Integer.parseInt(citytimeTokans[0])*60)+Integer.parseInt(citytimeTokans[1]);

			return "";

		} 
		catch (Exception e)
		{
			System.out.println(e);

			return "Error";
		}
	}

	private String getTimeTimeDB(String T_URL) 
	{

		try
		{

			
			JSONObject jObj = getJSONFromUrl(T_URL);
			// ----- Check for ERROR -------
			String status = jObj.getString("status");
			
			// Any status other than "OK" returns "Error" without touching the time fields.
			if (status.equals("OK")) 
			{// =============== Find Time ==================
				
				long TimeNowLong = 0;
				long timeZoneDevice;
				long timeZoneAPI;
				long localTIme;
				long dayLightTime = 0;
				
				TimeZone tz = TimeZone.getDefault();
				 Date now = new Date();
		          TimeNowLong = now.getTime();
		          timeZoneDevice = tz.getOffset(TimeNowLong);
		          // gmtOffset is in seconds and becomes milliseconds; any dst value above 0
		          // subtracts one hour below.
		          timeZoneAPI = Integer.parseInt(jObj.getString("gmtOffset"))*1000;
		          if(Integer.parseInt(jObj.getString("dst"))>0)
		          {
		        	  dayLightTime=1*60*60*1000;
		          }
				// ////////////////// Get Local Time //////////////////////

				String citytimeString = jObj.getString("timestamp");

				// The timestamp is in seconds
				localTIme= ((Long.parseLong(citytimeString)*1000)-timeZoneDevice+timeZoneAPI)-dayLightTime;
				// Date.toString formats in the device zone, so the device offset is removed and
				// the city offset added. For example, with the device at UTC+1 (3,600,000 ms) and
				// gmtOffset 19800 (5.5 h), the timestamp moves forward 4.5 h and prints as the
				// UTC+5.5 clock.
				String time = String.valueOf(new Date(localTIme));
				String[] citytimeValues = time.split(" ");
				String[] citytimeTokans = citytimeValues[3].split(":");
				
				
				currentTime=citytimeTokans[0]+":"+citytimeTokans[1]+":"+citytimeTokans[2];
				currentTimeMinutes=(Integer.parseInt(citytimeTokans[0])*60)+Integer.parseInt(citytimeTokans[1]);
				
				

				return "";

			} 
			else 
			{
				
				return "Error";

			}

		}
		catch (Exception e)
		{
			
			System.out.println(e);
			return "Error";

		}
	}

	
	private String getTimeJSON(String T_URL) 
	{

		try
		{

			JSONObject jObj = getJSONFromUrl(T_URL);
			// ----- Check for ERROR -------
			String status = "";
			// getJSONObject throws instead of returning null when "data" is missing, and a null
			// jObj from getJSONFromUrl throws too; both reach the catch and return "Error".
			jObj = jObj.getJSONObject("data");
			if(jObj!=null)
				status="OK";
			
			if (status.equals("OK")) 
			{// =============== Find Time ==================

				// e.g. localtime "<date> 14:35" gives currentTime "14:35:00" and currentTimeMinutes
				// 875. Seconds are always written as 00.
				String citytimeString = jObj.getJSONArray("time_zone").getJSONObject(0).getString("localtime");
				String[] citytimeValues = citytimeString.split(" ");
				// The clock is the part after the first space; a value with no space throws and
				// ends in "Error".
				String[] citytimeTokans = citytimeValues[1].split(":");
				currentTime=citytimeTokans[0]+":"+citytimeTokans[1]+":00";
				currentTimeMinutes=(Integer.parseInt(citytimeTokans[0])*60)+Integer.parseInt(citytimeTokans[1]);
				return "";

			} 
			else 
			{
				
				return "Error";

			}

		}
		catch (Exception e)
		{
			
			System.out.println(e);
			return "Error";

		}
	}
	
	public boolean isNetworkConnected()

	{

		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = mgr.getActiveNetworkInfo();

		return netInfo!=null && netInfo.isConnected() && netInfo.isAvailable();

	}

	
	// ======================== Method to Show Toast on Screen ======================
		private void showToast(String s)
		{
			Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		@Override
		public void getLocationInfo(String Address, double latitude,
				double longitude) {
				
			// The coordinates must be stored before the task starts, since doInBackground reads
			// them to build its query.
			this.latitude = latitude;
			this.longitude = longitude;
			startAsyncTask();

		}
		
		@Override
		public void onBackPressed() 
		{
			// Back is ignored while isSearching, so the activity stays open until onPostExecute
			// has run.
			if(!isSearching)
				super.onBackPressed();
		}
		
		// Getting JSON from URL
		public JSONObject getJSONFromUrl(String url) 
		{
			// Stays null, and is returned as null, when the request throws or the body is not
			// valid JSON.
			JSONObject jsonObj = null;
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			
			try
			{
				// Execute HTTP GET Request
				HttpResponse response = httpclient.execute(httpGet);
				
				if(response!=null && !response.equals(""))
				{
					InputStream is = response.getEntity().getContent();
	
					BufferedInputStream bis = new BufferedInputStream(is);
					// The body is read one byte at a time into a growing buffer, then decoded with
					// the platform's default charset.
					ByteArrayBuffer baf = new ByteArrayBuffer(0);
					int current = 0;
					while ((current = bis.read()) != -1) 
					{
						baf.append((byte) current);
					}
	
					/* Convert the Bytes read to a String. */
					String result = new String(baf.toByteArray());
					jsonObj = new JSONObject(result);
					return jsonObj;
			    }
			
			}
			catch (JSONException e)
			{
		
			}
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Runs on every path, including after the parsed object is returned.
				httpclient.getConnectionManager().shutdown();
			}

			return jsonObj;

		}
}
