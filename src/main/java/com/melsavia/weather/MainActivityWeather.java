/*
 * Runs one weather screen. It finds a place in one of four ways: the device location through the
 * fused location client and reverse geocoding, a tapped preset city tile, a search-screen result,
 * or the name already shown. It builds a forecast query URL and hands it to JSONHelper, which
 * calls back getWeatherData with per-day lists of hourly models. Those lists are stored, the day
 * tabs and live view are filled, and a seek bar measured in minutes of the day picks which
 * 180-minute slot of the selected day to show. Shared flags such as isSearching,
 * isWeatherDataReceived and isNewCitySearched control the busy indicator, input guards and which
 * clock gives the live time.
 */
package com.melsavia.weather;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.melsavia.ads.GoogleAds;
import com.melsavia.ads.InterstitialAdSingleton;
import com.melsavia.notification.DailyNotification;
import com.melsavia.removeads.DailogueClass;
import com.melsavia.removeads.RemoveAdsActivity;
import com.melsavia.srilankaweather.R;
import com.weather.JSON.JSONHelper;
import com.weather.JSON.WeatherDataListener;
import com.weather.data.models.WeatherModel;
import com.weather.location.AddressListener;
import com.weather.location.GeoCoderHelper;
import com.weather.sharedPref.PurchasePreferences;
import com.weather.sharedPref.SharedPref;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is the listener for its own seek bar, the weather loader, the geocoder and the
 * location client, so every asynchronous result comes back into the UI methods below on this
 * instance.
 */
public class MainActivityWeather extends Activity implements WeatherDataListener, AddressListener,
		SeekBar.OnSeekBarChangeListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Used in two places: as the request code when the search screen is opened, and as the result
	 * code that screen finishes with when it returns a city.
	 */
	public final static int REQUEST_CITY_DATA = 1;

	/**
	 * Holds this activity, so the builders, toasts and intents that use it all work with this
	 * screen's context.
	 */
	private Context context = this;

	/**
	 * Indexes into the four-slot day arrays and into weatherDataComplete. Slot 0 is today and the
	 * live view; slots 1 to 3 are the forecast tabs.
	 */
	private final int DAY_LIVE = 0, DAY_1 = 1, DAY_2 = 2, DAY_3 = 3;

	private SharedPref mSharedPref;

	/**
	 * Decides whether the C or the F getters of WeatherModel feed every temperature view. It is
	 * loaded from SharedPref in initializeViews and written back on each toggle.
	 */
	private boolean isCelsiusTemp = true;
	/**
	 * Remembers whether the last redraw showed liveWeatherObj or a slot of the day list, so that a
	 * unit toggle redraws the same source.
	 */
	private boolean isLiveDataClicked = true;

	// ----Location
	GoogleApiClient mGoogleApiClient;
	/**
	 * Set when the user leaves for the location settings screen; onResume then waits five seconds
	 * before retrying instead of looking up at once.
	 */
	private boolean isLocationSettingsOpen = false;
	/**
	 * The last fix from the fused provider, taken in findUserLocation and handed to the geocoder.
	 */
	private Location mCurrentLocation = null;
	/**
	 * cityNameCurrent is assigned only in getWeatherData from a successful result. While it is
	 * empty or "-", onResume starts a location lookup. cityNameSearch holds the name the search
	 * screen returned.
	 */
	private String cityNameCurrent = "", cityNameSearch = "";

	// ------Refresh animation
	private Animation animation;

	// ----- Views
	private ProgressBar progressbar;
	/**
	 * tv_Day_Date shows three lines (day name, 12-hour time and short date), rebuilt by
	 * setTimeViews whenever the slider or the day changes.
	 */
	private TextView tv_WeatherCondition, tv_Pressure, tv_Humidity, tv_WindDirection, tv_WindSpeed, tv_cityName,
			tv_cTempratureMin, tv_cTempratureMax,
			tv_Day_Date, tv_ForecastHeading;
	/**
	 * Slot 0 shows the current temperature of the displayed model. Slots 1 to 3 show the rounded
	 * maximum for each forecast day, recomputed in setWeatherDataToShow.
	 */
	private TextView[] tv_Days_Tempratures = new TextView[4];

	// ImageViews
	private ImageView iconCF, expandIcon;
	private ImageView imgView_bg, imgViewRefresh, imgShareView;

	// SeekBar
	private SeekBar seekTimeLine;

	/**
	 * Twenty preset city tiles. The view tag of tile i is expected to be i, which indexes
	 * cityNames; citySelector counts these tiles from 1.
	 */
	private RelativeLayout[] cityLayouts = new RelativeLayout[20];
	private RelativeLayout bodyLayout, expandLayout;

	// -----------City Name list--------
	private String[] cityNames;
	/**
	 * cities is compared with the geocoded name to highlight a matching tile. cityNames supplies
	 * the names that a tile tap searches for.
	 */
	private String[] cities;
	String currentTime;

	/**
	 * The label chosen by the condition-code mapping; "-" when the code is not recognised.
	 */
	private String currentConditionWeather = "-";
	/**
	 * Guards every handler that reads weatherDataComplete. It becomes true when a usable result is
	 * stored and is cleared when a new geocoder result starts a fetch.
	 */
	private boolean isWeatherDataReceived = false;
	/**
	 * True after a search-screen result. Live time then comes from cityTime instead of the device
	 * clock, and five minutes are added to the live slider position. A location lookup or a failed
	 * load resets it.
	 */
	private boolean isNewCitySearched = false;
	/**
	 * The day shown, 0 to 3, used as the index into weatherDataComplete by changeData.
	 */
	private int selectedDayIndex = 0;

	/**
	 * Time string from the search screen. showLiveWeatherData expects its first token to look like
	 * "H:MM".
	 */
	private String cityTime = "";

	/**
	 * Time used for the live slider: "%k:%M:%S" from the device clock, or cityTime.
	 */
	private String _24Time = "";

	// ---- Seekbars
	private int seekbar_minutes;

	/**
	 * The outer list is indexed by day, with 0 for today. Each inner list holds that day's
	 * entries, addressed by slot 0 to 7. Entry 5 of a day supplies its date, so each day needs at
	 * least six entries.
	 */
	private ArrayList<ArrayList<WeatherModel>> weatherDataComplete = new ArrayList<ArrayList<WeatherModel>>();
	/**
	 * A copy of the selected day's list, rebuilt at every changeData before a slot is read from
	 * it.
	 */
	private ArrayList<WeatherModel> tempDayData = new ArrayList<WeatherModel>();

	private ImageView[] imgView_ConditionIcons = new ImageView[4];

	private RelativeLayout[] layoutDays = new RelativeLayout[4];

	private TextView[] tv_Days_Names = new TextView[4];

	/**
	 * The text last written to tv_Day_Date by setTimeViews.
	 */
	private String dateTimeInfo = "";

	/**
	 * Index into daysName, with 0 for Sunday. It is set from the date of the displayed day and is
	 * 0 when the name does not match.
	 */
	private int currentDayIndex = 0;

	/**
	 * English names in Sunday-first order, so that they match the Locale.ENGLISH "EEEE" output and
	 * line up with the short Days array used for the tabs.
	 */
	private String[] daysName = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Month, year and day-of-month text parts of the displayed day's date, set in setDateDayTime
	 * and read by setTimeViews.
	 */
	private String cMonth, cYear, cDate;

	/**
	 * Last tapped preset or searched city. Once non-empty, getLocationInfo queries it instead of
	 * the name the geocoder returned.
	 */
	private String selectedCity = "";

	private DailyNotification notification;

	/**
	 * True while a lookup or fetch is in flight. onCityClick ignores taps meanwhile, and
	 * getWeatherData and the cancel paths clear it.
	 */
	private boolean isSearching = false;

	/**
	 * One timestamp shared by several buttons, so a tap on any debounced button within 1000 ms of
	 * another debounced tap is ignored.
	 */
	private long stopLastClick = 0;

	/**
	 * Starts true to match the layout, where the extra details are shown first.
	 */
	private boolean isExpanded = true;

	/**
	 * Same order as cityLayouts; citySelector looks the tile up again by this ID to read its left
	 * edge for scrolling.
	 */
	private int[] cityLayoutID = { R.id.city_layout1, R.id.city_layout2, R.id.city_layout3, R.id.city_layout4,
			R.id.city_layout5, R.id.city_layout6, R.id.city_layout7, R.id.city_layout8, R.id.city_layout9,
			R.id.city_layout10, R.id.city_layout11, R.id.city_layout12, R.id.city_layout13, R.id.city_layout14,
			R.id.city_layout15, R.id.city_layout16, R.id.city_layout17, R.id.city_layout18, R.id.city_layout19,
			R.id.city_layout20 };
	private AlertDialog menuDialog, settingDialog;
	/**
	 * The notification option picked in the settings dialog. 0 means the daily alarm is on, and
	 * this is saved only when OK is pressed.
	 */
	private int checkedItem;
	/**
	 * Set when the user goes to settings from the location dialog; the next onResume replaces the
	 * location client with a fresh one.
	 */
	private boolean isLocationSettingDialog = false;
	/**
	 * Starts true and is set to false only in onPause, so the delayed interstitial is skipped once
	 * the screen has been paused.
	 */
	private boolean isScreenActive = true;
	int currentTimeMillis;
	private boolean citySearched = false;

	private GoogleAds googleAds;

	/**
	 * Static handle set in onCreate so that the static finishActivity can close this screen.
	 */
	public static Activity  mainActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main2);
		// Must run first: it creates mSharedPref, the location client, the animation and all view
		// references that the steps below and onResume use.
		initializeViews();
		mainActivity = this;
		// Ads are set up only without a purchase. googleAds stays null otherwise, and onResume
		// re-checks the purchase before touching it.
		if (!checkPurchase()) {
			initializeAds();
			callInterstitialAd();
		}

		// ------show notification
		notification = new DailyNotification(this);

		// Notification setting 0 means the daily alarm is on, as in settingDialog; the alarm is
		// set again on every creation.
		if (mSharedPref.getNotification() == 0) {
			notification.setDailyAlarm();
		}
		// -----send analytics data
		sendAnalyticsData("Weather Screen");

		// FB Event
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// The Facebook SDK is initialised only from Honeycomb on; onResume and onPause log
			// activation under the same check.
			FacebookSdk.sdkInitialize(getApplicationContext());
		}
	}

	/**
	 * Sends one screen-view hit through the analytics tracker held by GlobalClass.
	 */
	private void sendAnalyticsData(String screenName) {
		Tracker screenTracker = ((GlobalClass) getApplication()).getTracker();
		screenTracker.setScreenName(screenName);
		screenTracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The purchase is checked again here, so buying on another screen stops ad requests on
		// return.
		if (!checkPurchase()) {
			googleAds.startAdsCall();
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			AppEventsLogger.activateApp(this);
		}
		// After returning from location settings, everything else in this branch is left to the
		// delayed retry.
		if (isLocationSettingsOpen) {
			waitForLocationSetup(5000);
		} else {

			// Without a network the loader is still started, with an empty URL; what it reports
			// for that comes back through getWeatherData.
			if (!isNetworkConnected()) {
				// refresh
				getWeatherDataFromURL("");
			} else {
				// A location lookup runs only when no city has been loaded yet; otherwise the data
				// on screen is kept.
				if (cityNameCurrent == "" || cityNameCurrent == "-") {
					isSearching = true;
					progressbar.setVisibility(View.VISIBLE);
					imgViewRefresh.startAnimation(animation);
					seekTimeLine.setEnabled(false);
					// Blanks the live panel and resets the forecast tabs to "-" while the lookup
					// runs.
					noData(false);
					// If the client is already connected the fix is read now; otherwise connect,
					// and onConnected continues with findUserLocation.
					if (mGoogleApiClient.isConnected())
						findUserLocation();
					else
						mGoogleApiClient.connect();
				}

			}
		}

		// re-enable sharing
		imgShareView.setEnabled(true);
		// Sharing was disabled when its icon was tapped; it becomes usable again when this screen
		// resumes after the share chooser.
		imgShareView.setClickable(true);

		// After the settings screen the old client is disconnected and replaced by a new,
		// unconnected one built with the same callbacks.
		if (isLocationSettingDialog) {
			isLocationSettingDialog = false;
			mGoogleApiClient.disconnect();
			buildGoogleApiClient();
		}
	}

	/**
	 * Shows the busy state, then retries after timeInMillis through a Handler on the UI thread. It
	 * reloads when offline, or connects the client when no city has loaded yet. Unlike onResume it
	 * checks only for an empty name, not "-".
	 */
	private void waitForLocationSetup(int timeInMillis) {
		isSearching = true;
		progressbar.setVisibility(View.VISIBLE);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isSearching = false;
				progressbar.setVisibility(View.GONE);
				imgViewRefresh.clearAnimation();

				isLocationSettingsOpen = false;
				if (!isNetworkConnected()) {
					getWeatherDataFromURL("");
				} else {
					if (cityNameCurrent == "") {
						progressbar.setVisibility(View.VISIBLE);
						isSearching = true;
						imgViewRefresh.startAnimation(animation);
						seekTimeLine.setEnabled(false);
						noData(false);
						mGoogleApiClient.connect();
					}
				}
			}

		}, timeInMillis);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Compares the result code, not the request code. The search screen must finish with
		// result code REQUEST_CITY_DATA and put cityName, seekbarTime and cityTime in the extras.
		if (resultCode == REQUEST_CITY_DATA) {
			// Flags the coming result as a search result, so setCurrentDateTime uses cityTime and
			// the live slider gets its extra five minutes.
			isNewCitySearched = true;
			isSearching = true;
			progressbar.setVisibility(View.VISIBLE);
			imgViewRefresh.startAnimation(animation);
			seekTimeLine.setEnabled(false);
			// Assumes the result intent carries extras; getExtras() returning null would throw
			// here.
			cityNameSearch = data.getExtras().getString("cityName");
			seekbar_minutes = data.getExtras().getInt("seekbarTime");

			cityTime = data.getExtras().getString("cityTime");

			// The name is percent-encoded as UTF-8, so it stays one query value.
			String cName = Uri.encode(cityNameSearch);

			// Asks for five days, while the screen reads days 0 to 3 only.
			String url = "http://api.worldweatheronline.com/premium/v1/weather.ashx?q=" + cName
					+ "&format=json&num_of_days=5&key=YOUR_WWO_API_KEY";
			getWeatherDataFromURL(url);
		}

	}

	/**
	 * Builds a client for the Location API with this activity as both callback targets. It is not
	 * connected here; callers call connect() later.
	 */
	private synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
	}

	private void initializeViews() {

		// The client must exist before onResume, which calls isConnected and connect on it.
		buildGoogleApiClient();

		// Both fonts are loaded from the app's assets; the thin one is used for the condition
		// label and the large live temperature.
		Typeface tf = Typeface.createFromAsset(getAssets(), "roboto_regular.ttf");
		Typeface tf_thin = Typeface.createFromAsset(getAssets(), "roboto_thin.ttf");

		mSharedPref = new SharedPref(this);

		animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);

		progressbar = (ProgressBar) findViewById(R.id.progressBar1);
		seekTimeLine = (SeekBar) findViewById(R.id.seekBar1);
		seekTimeLine.setOnSeekBarChangeListener(this);

		layoutDays[DAY_LIVE] = (RelativeLayout) findViewById(R.id.Live_Layout);
		layoutDays[DAY_1] = (RelativeLayout) findViewById(R.id.day1_Layout);
		layoutDays[DAY_2] = (RelativeLayout) findViewById(R.id.day2_Layout);
		layoutDays[DAY_3] = (RelativeLayout) findViewById(R.id.day3_Layout);

		// Highlights the live tab at start, which matches selectedDayIndex starting at 0.
		layoutDays[DAY_LIVE].setBackgroundColor(getResources().getColor(R.color.red_transparent));

		tv_Day_Date = (TextView) findViewById(R.id.currentDateTextView);
		tv_Day_Date.setTypeface(tf);

		bodyLayout = (RelativeLayout) findViewById(R.id.main_body);

		tv_cityName = (TextView) findViewById(R.id.cityNameTextView);
		tv_cityName.setTypeface(tf);

		tv_cTempratureMin = (TextView) findViewById(R.id.minTempTextView);
		tv_cTempratureMin.setTypeface(tf);

		tv_cTempratureMax = (TextView) findViewById(R.id.maxTempTextView);
		tv_cTempratureMax.setTypeface(tf);

		tv_WeatherCondition = (TextView) findViewById(R.id.condition_textView);
		tv_WeatherCondition.setTypeface(tf_thin);

		tv_Humidity = (TextView) findViewById(R.id.Humidity_TextView);
		tv_Humidity.setTypeface(tf);

		tv_Pressure = (TextView) findViewById(R.id.Pressure_TextView);
		tv_Pressure.setTypeface(tf);

		tv_WindSpeed = (TextView) findViewById(R.id.Windspeed_TextView);
		tv_WindSpeed.setTypeface(tf);

		tv_WindDirection = (TextView) findViewById(R.id.WindDirection_TextView);
		tv_WindDirection.setTypeface(tf);

		tv_Days_Names[DAY_LIVE] = (TextView) findViewById(R.id.Live_TextView);

		tv_Days_Names[DAY_1] = (TextView) findViewById(R.id.day1_TextView);

		tv_Days_Names[DAY_2] = (TextView) findViewById(R.id.day2_TextView);

		tv_Days_Names[DAY_3] = (TextView) findViewById(R.id.day3_TextView);

		tv_Days_Tempratures[DAY_LIVE] = (TextView) findViewById(R.id.currentTempTextView);
		tv_Days_Tempratures[DAY_1] = (TextView) findViewById(R.id.day1_temperature_TextView);
		tv_Days_Tempratures[DAY_2] = (TextView) findViewById(R.id.day2_temperature_TextView);
		tv_Days_Tempratures[DAY_3] = (TextView) findViewById(R.id.day3_temperature_TextView);
		// The live temperature gets the thin face and the three forecast temperatures the regular
		// one; all day names are regular.
		for (int index = 0; index <= 3; index++) {

			if (index == DAY_LIVE) {
				tv_Days_Tempratures[index].setTypeface(tf_thin);
			} else {
				tv_Days_Tempratures[index].setTypeface(tf);
			}

			tv_Days_Names[index].setTypeface(tf);
		}

		tv_ForecastHeading = (TextView) findViewById(R.id.forecast_heading_TextView);
		tv_ForecastHeading.setTypeface(tf);

		imgView_ConditionIcons[DAY_LIVE] = (ImageView) findViewById(R.id.condition_icon_imageView);

		imgView_ConditionIcons[DAY_1] = (ImageView) findViewById(R.id.day1_condition_imageView);

		imgView_ConditionIcons[DAY_2] = (ImageView) findViewById(R.id.day2_condition_imageView);

		imgView_ConditionIcons[DAY_3] = (ImageView) findViewById(R.id.day3_condition_imageView);

		imgView_bg = (ImageView) findViewById(R.id.background_imageView);
		imgViewRefresh = (ImageView) findViewById(R.id.refresh_image);
		imgShareView = (ImageView) findViewById(R.id.share_icon);
		cityLayouts[0] = (RelativeLayout) findViewById(R.id.city_layout1);
		cityLayouts[1] = (RelativeLayout) findViewById(R.id.city_layout2);
		cityLayouts[2] = (RelativeLayout) findViewById(R.id.city_layout3);
		cityLayouts[3] = (RelativeLayout) findViewById(R.id.city_layout4);
		cityLayouts[4] = (RelativeLayout) findViewById(R.id.city_layout5);
		cityLayouts[5] = (RelativeLayout) findViewById(R.id.city_layout6);
		cityLayouts[6] = (RelativeLayout) findViewById(R.id.city_layout7);
		cityLayouts[7] = (RelativeLayout) findViewById(R.id.city_layout8);
		cityLayouts[8] = (RelativeLayout) findViewById(R.id.city_layout9);
		cityLayouts[9] = (RelativeLayout) findViewById(R.id.city_layout10);
		cityLayouts[10] = (RelativeLayout) findViewById(R.id.city_layout11);
		cityLayouts[11] = (RelativeLayout) findViewById(R.id.city_layout12);
		cityLayouts[12] = (RelativeLayout) findViewById(R.id.city_layout13);
		cityLayouts[13] = (RelativeLayout) findViewById(R.id.city_layout14);
		cityLayouts[14] = (RelativeLayout) findViewById(R.id.city_layout15);
		cityLayouts[15] = (RelativeLayout) findViewById(R.id.city_layout16);
		cityLayouts[16] = (RelativeLayout) findViewById(R.id.city_layout17);
		cityLayouts[17] = (RelativeLayout) findViewById(R.id.city_layout18);
		cityLayouts[18] = (RelativeLayout) findViewById(R.id.city_layout19);
		cityLayouts[19] = (RelativeLayout) findViewById(R.id.city_layout20);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.bottom_horizontal_layout);
		// The tile tags index cityNames, so that array needs at least as many entries as there are
		// tiles with tags.
		cityNames = getResources().getStringArray(R.array.cities_list);
		cities = getResources().getStringArray(R.array.cities);

		expandIcon = (ImageView) findViewById(R.id.expand_icon);
		expandLayout = (RelativeLayout) findViewById(R.id.expandable_layout);

		iconCF = (ImageView) findViewById(R.id.icon_cf);
		// The unit comes from preferences. The icon shows fc while Celsius is active and cf for
		// Fahrenheit.
		isCelsiusTemp = mSharedPref.isCelsius();
		if (isCelsiusTemp)
			iconCF.setImageResource(R.drawable.fc);
		else
			iconCF.setImageResource(R.drawable.cf);

	}

	/**
	 * Clears all four tab backgrounds to transparent and then highlights pos, so exactly one tab
	 * is marked; pos must be 0 to 3.
	 */
	private void setDaysLayout(int pos) {
		for (int index = 0; index <= 3; index++) {
			layoutDays[index].setBackgroundColor(Color.parseColor("#00000000"));
		}
		layoutDays[pos].setBackgroundColor(getResources().getColor(R.color.red_transparent));
	}

	/**
	 * SeekBar also calls this for programmatic setProgress changes, since fromUser is not checked.
	 * The setProgress calls in onDaysClick and showLiveWeatherData therefore redraw once as slot
	 * data before their own explicit changeData.
	 */
	public void onProgressChanged(SeekBar seekBar, int progres, boolean fromUser) {
		seekbar_minutes = progres;
		changeData(progres, false);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Redraws for a slider position. It refreshes tempDayData and the forecast maxima, then shows
	 * liveWeatherObj for live mode, the slot's model if isDataExists, or else blanks only the live
	 * panel. Finally it stores the mode and redraws the time text. Nothing happens before data has
	 * arrived.
	 */
	private void changeData(int progress, boolean isLiveData) {

		if (isWeatherDataReceived) {
			setWeatherDataToShow(selectedDayIndex);

			// The slot index must exist in tempDayData; a day list shorter than the slot would
			// throw on the get below.
			int indexWeatherData = getWeatherDataIndex(progress);
			if (isLiveData)
				showWeatherData(liveWeatherObj);
			else if (tempDayData.get(indexWeatherData).isDataExists())
				showWeatherData(tempDayData.get(indexWeatherData));
			else
				noData(true);
			isLiveDataClicked = isLiveData;
			setTimeViews(seekbar_minutes);
		}
	}

	/**
	 * Maps a minute of the day to a 180-minute slot from 0 to 7. For example, 545 falls in 540 to
	 * 719 and gives 3, and 1439 gives 7. Values below 0 or at 1440 and above fall through and give
	 * 0.
	 */
	private int getWeatherDataIndex(int progress) {
		int index = 0;

		if (progress >= 0 && progress < 180) {
			index = 0;
		} else if (progress >= 180 && progress < 360) {
			index = 1;
		} else if (progress >= 360 && progress < 540) {
			index = 2;
		} else if (progress >= 540 && progress < 720) {
			index = 3;
		} else if (progress >= 720 && progress < 900) {
			index = 4;
		} else if (progress >= 900 && progress < 1080) {
			index = 5;
		} else if (progress >= 1080 && progress < 1260) {
			index = 6;
		} else if (progress >= 1260 && progress < 1440) {
			index = 7;
		}

		return index;
	}

	/**
	 * Copies the chosen day's list into tempDayData and rewrites the three forecast temperatures.
	 * Each is the entry that ComparatorWeatherTemprature ranks highest, parsed and rounded, so
	 * "27.6" shows as 28. Empty day lists are skipped and keep their old text. weatherDataComplete
	 * needs at least four days.
	 */
	private void setWeatherDataToShow(int selectedDayName) {
		tempDayData.clear();
		tempDayData.addAll(weatherDataComplete.get(selectedDayName));

		for (int index = 1; index <= 3; index++) {
			if (weatherDataComplete.get(index).size() > 0) {

				double daysTemp;
				if (isCelsiusTemp)
					daysTemp = Double.parseDouble(Collections.max(weatherDataComplete.get(index),
							new ComparatorWeatherTemprature()).getCurrentTempC());
				else
					daysTemp = Double.parseDouble(Collections.max(weatherDataComplete.get(index),
							new ComparatorWeatherTemprature()).getCurrentTempF());

				tv_Days_Tempratures[index].setText(String.valueOf(Math.round(daysTemp)));
			}
		}

	}

	/**
	 * A null model leaves the screen as it is. The numeric strings go through Double.parseDouble,
	 * so a non-numeric value throws NumberFormatException. The condition is drawn into the live
	 * slot whichever day is selected.
	 */
	public void showWeatherData(WeatherModel Obj) {
		if (Obj != null) {

			setTemprature(Obj);

			double cHumid = Double.parseDouble(Obj.getHumidity());
			double cPres = Double.parseDouble(Obj.getPressure());
			double windspd = Double.parseDouble(Obj.getWindSpeed());
			double winddir = Double.parseDouble(Obj.getWindDirection());

			iconCF.setVisibility(View.VISIBLE);

			tv_Humidity.setText("Humidity: " + Math.round(cHumid) + " %");
			tv_Pressure.setText("Pressure: " + Math.round(cPres) + " hPa");
			tv_WindSpeed.setText("Wind Speed: " + Math.round(windspd) + " mps");
			tv_WindDirection.setText("Wind Direction: " + Math.round(winddir) + "°");

			setWeatherConditionWorldWeatherOnline(Obj.getConditionCode(), DAY_LIVE);
		}
	}

	/**
	 * The current temperature is shown unpadded. Min and max use the "00" pattern, so 5 becomes
	 * "05", -3 becomes "-03" and 12 stays "12", each followed by a space.
	 */
	private void setTemprature(WeatherModel Obj) {
		double cTemp, cMinTemp, cMaxTemp;
		if (isCelsiusTemp) {
			cTemp = Double.parseDouble(Obj.getCurrentTempC());
			cMinTemp = Double.parseDouble(Obj.getMinTempC());
			cMaxTemp = Double.parseDouble(Obj.getMaxTempC());

		} else {
			cTemp = Double.parseDouble(Obj.getCurrentTempF());
			cMinTemp = Double.parseDouble(Obj.getMinTempF());
			cMaxTemp = Double.parseDouble(Obj.getMaxTempF());
		}

		long tmpCF;

		NumberFormat f = new DecimalFormat("00");
		tmpCF = Math.round(cTemp);
		tv_Days_Tempratures[DAY_LIVE].setText("" + tmpCF);

		tmpCF = Math.round(cMinTemp);
		tv_cTempratureMin.setText(f.format(tmpCF) + " ");

		tmpCF = Math.round(cMaxTemp);
		tv_cTempratureMax.setText(f.format(tmpCF) + " ");

	}

	/**
	 * Maps a condition code to a label, an icon and a background, with day art for minutes 360 to
	 * 1080 inclusive (06:00 to 18:00) and night art otherwise. Names are resolved at run time with
	 * getIdentifier, so they must match drawable file names. The forecast tabs call this too, so
	 * each call also overwrites the shared background and condition label. A null code changes
	 * nothing.
	 */
	private void setWeatherConditionWorldWeatherOnline(String conditionCode, int dayIndex) {

		String imgName = "";
		String iconName = "";
		if (conditionCode != null) {

			if (conditionCode.equals("113")) {
				currentConditionWeather = "Clear";
				if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
					iconName = "w_clear_d";
					imgName = "img_clear_d";
				} else {
					iconName = "w_clear_n";
					imgName = "img_clear_n";
				}

			} else if (conditionCode.equals("119") || conditionCode.equals("122")) {
				currentConditionWeather = "Clouds";
				iconName = "w_clouds";
				if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
					imgName = "img_cloudy_d";
				} else {
					imgName = "img_cloudy_n";
				}

			} else if (conditionCode.equals("116")) {
				currentConditionWeather = "Few Clouds";
				if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
					iconName = "w_few_clouds_d";
					imgName = "img_few_clouds_d";
				} else {
					iconName = "w_few_clouds_n";
					imgName = "img_few_clouds_n";
				}

			} else if (conditionCode.equals("293") || conditionCode.equals("296") || conditionCode.equals("299")
					|| conditionCode.equals("302") || conditionCode.equals("305") || conditionCode.equals("308")
					|| conditionCode.equals("311") || conditionCode.equals("314")) {
				currentConditionWeather = "Rain";
				if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
					iconName = "w_rain_d";
					imgName = "img_rain_d";
				} else {
					iconName = "w_rain_n";
					imgName = "img_rain_n";
				}

				// Showers
			} else if (conditionCode.equals("353") || conditionCode.equals("356") || conditionCode.equals("359")
					|| conditionCode.equals("362") || conditionCode.equals("365") || conditionCode.equals("368")
					|| conditionCode.equals("371") || conditionCode.equals("374") || conditionCode.equals("377")
					|| conditionCode.equals("176")) {
				currentConditionWeather = "Showers";
				iconName = "w_showers";
				if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
					imgName = "img_showers_d";
				} else {
					imgName = "img_showers_n";
				}

			} else if (conditionCode.equals("386") || conditionCode.equals("389") || conditionCode.equals("392")
					|| conditionCode.equals("395") || conditionCode.equals("200")) {
				currentConditionWeather = "Thunderstorm";
				iconName = "w_thunderstorm";
				if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
					imgName = "img_thunderstrom_d";
				} else {
					imgName = "img_thunderstrom_d";
				}

				// Drizzle
			} else if (conditionCode.equals("263") || conditionCode.equals("266") || conditionCode.equals("281")
					|| conditionCode.equals("284") || conditionCode.equals("185")) {
				currentConditionWeather = "Drizzle";
				iconName = "w_drizzle";
				if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
					imgName = "img_drizzle_d";
				} else {
					imgName = "img_drizzle_n";
				}

				// Snow
			} else if (conditionCode.equals("323") || conditionCode.equals("326") || conditionCode.equals("329")
					|| conditionCode.equals("332") || conditionCode.equals("335") || conditionCode.equals("338")
					|| conditionCode.equals("227") || conditionCode.equals("179")) {
				currentConditionWeather = "Snow";
				iconName = "w_snow";
				if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
					imgName = "img_snow_d";
				} else {
					imgName = "img_snow_n";
				}

				// Ice pellets
			} else if (conditionCode.equals("350")) {
				currentConditionWeather = "Ice Pellets";
				iconName = "w_icedpellets";
				if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
					imgName = "img_icedpellets_d";
				} else {
					imgName = "img_icedpellets_n";
				}

				// Blizzard
			} else if (conditionCode.equals("230")) {
				currentConditionWeather = "Blizzard";
				iconName = "w_blizzard";
				if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
					imgName = "img_blizzard_d";
				} else {
					imgName = "img_blizzard_n";
				}

				// Sleet
			} else if (conditionCode.equals("317") || conditionCode.equals("320")
					|| conditionCode.equals("182")) {
				currentConditionWeather = "Sleet";
				iconName = "w_sleet";
				if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
					imgName = "img_sleet_d";
				} else {
					imgName = "img_sleet_n";
				}

				// Mist
			} else if (conditionCode.equals("143")) {
				currentConditionWeather = "Mist";
				iconName = "w_mist";
				if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
					imgName = "img_mist_d";
				} else {
					imgName = "img_mist_n";
				}

				// FOG
			} else if (conditionCode.equals("248") || conditionCode.equals("260")) {
				currentConditionWeather = "Fog";
				iconName = "w_fog";
				if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
					imgName = "img_fog_d";
				} else {
					imgName = "img_fog_n";
				}

				// Default
			} else {
				currentConditionWeather = "-";
				iconName = "w_unavailable";
				imgName = "img_default";
			}

			// getIdentifier returns 0 when no drawable has that name, and that 0 is then passed to
			// setImageResource.
			String BackgroundImage = "drawable/" + imgName;
			int imageResource = getResources().getIdentifier(BackgroundImage, null, getPackageName());
			imgView_bg.setImageResource(imageResource);

			// Forecast tabs always get day icons: "_n" is replaced by "_d", so "w_clear_n" becomes
			// "w_clear_d". Names without "_n" are unchanged.
			if (dayIndex > 0) {
				iconName = iconName.replaceAll("_n", "_d");
				String iconImage = "drawable/" + iconName;
				int iconResource = getResources().getIdentifier(iconImage, null, getPackageName());
				imgView_ConditionIcons[dayIndex].setImageResource(iconResource);
			} else {
				String iconImage = "drawable/" + iconName;
				int iconResource = getResources().getIdentifier(iconImage, null, getPackageName());
				imgView_ConditionIcons[dayIndex].setImageResource(iconResource);
			}

			tv_WeatherCondition.setText(currentConditionWeather);

		}

	}

	/**
	 * Same mapping scheme, keyed on the lowercased description text instead of a code. It shows
	 * that lowercase text as the label and does not set currentConditionWeather. A null name
	 * throws at toLowerCase.
	 */
	private void setWeatherConditionOpenWeatherMap(String conditionName, int dayIndex) {

		String imgName = "";
		String iconName = "";

		String s = conditionName.toLowerCase();

		if (s.equals("clear")) {
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				iconName = "w_clear_d";
				imgName = "img_clear_d";
			} else {
				iconName = "w_clear_n";
				imgName = "img_clear_n";
			}

		} else if (s.equals("clouds") || s.equals("overcast clouds")) {
			iconName = "w_clouds";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_cloudy_d";
			} else {
				imgName = "img_cloudy_n";
			}

		} else if (s.equals("few clouds") || s.equals("scattered clouds") || s.equals("broken clouds")) {
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				iconName = "w_few_clouds_d";
				imgName = "img_few_clouds_d";
			} else {
				iconName = "w_few_clouds_n";
				imgName = "img_few_clouds_n";
			}

		} else if (s.equals("rain") || s.equals("shower rain") || s.equals("light rain") || s.equals("moderate rain")
				|| s.equals("heavy intensity rain") || s.equals("very heavy rain") || s.equals("extreme rain")
				|| s.equals("freezing rain") || s.equals("light intensity shower rain")
				|| s.equals("heavy intensity shower rain") || s.equals("ragged shower rain")) {
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				iconName = "w_rain_d";
				imgName = "img_rain_d";
			} else {
				iconName = "w_rain_n";
				imgName = "img_rain_n";
			}

			// Thunderstorm
		} else if (s.equals("thunderstorm") || s.equals("thunderstorm with light rain")
				|| s.equals("thunderstorm with rain") || s.equals("thunderstorm with heavy rain")
				|| s.equals("light thunderstorm") || s.equals("heavy thunderstorm") || s.equals("ragged thunderstorm")
				|| s.equals("thunderstorm with light drizzle") || s.equals("thunderstorm with drizzle")
				|| s.equals("thunderstorm with heavy drizzle")) {
			iconName = "w_thunderstorm";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_thunderstorm_d";
			} else {
				imgName = "img_thunderstorm_n";
			}

			// Drizzle
		} else if (s.equals("drizzle") || s.equals("light intensity drizzle") || s.equals("heavy intensity drizzle")
				|| s.equals("light intensity drizzle rain") || s.equals("drizzle rain")
				|| s.equals("heavy intensity drizzle rain") || s.equals("shower rain and drizzle")
				|| s.equals("heavy shower rain and drizzle") || s.equals("light shower rain and drizzle")
				|| s.equals("shower drizzle")) {
			iconName = "w_drizzle";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_drizzle_d";
			} else {
				imgName = "img_drizzle_n";
			}

			// Snow
		} else if (s.equals("snow") || s.equals("light snow") || s.equals("heavy snow") || s.equals("light rain and snow")
				|| s.equals("rain and snow") || s.equals("heavy rain and snow") || s.equals("shower snow")
				|| s.equals("light shower snow") || s.equals("heavy shower snow")) {
			iconName = "w_snow";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_snow_d";
			} else {
				imgName = "img_snow_n";
			}

			// Sleet
		} else if (s.equals("sleet") || s.equals("shower sleet") || s.equals("light shower sleet")
				|| s.equals("heavy shower sleet")) {
			iconName = "w_sleet";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_sleet_d";
			} else {
				imgName = "img_sleet_n";
			}

			// Atmosphere
		} else if (s.equals("mist")) {
			iconName = "w_atmosphere";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_mist_d";
			} else {
				imgName = "img_mist_n";
			}

		} // Smoke
		else if (s.equals("smoke")) {
			iconName = "w_atmosphere";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_smoke_d";
			} else {
				imgName = "img_smoke_n";
			}

			// Haze
		} else if (s.equals("haze")) {
			iconName = "w_atmosphere";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_haze_d";
			} else {
				imgName = "img_haze_n";
			}

			// Fog
		} else if (s.equals("fog")) {
			iconName = "w_atmosphere";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_fog_d";
			} else {
				imgName = "img_fog_n";
			}

			// Volcanic ash
		} else if (s.equals("volcanic ash")) {
			iconName = "w_volcanic_ash";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_volcanic_ash_d";
			} else {
				imgName = "img_volcanic_ash_n";
			}

			// Squalls
		} else if (s.equals("squalls")) {
			iconName = "w_windy";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_storm_d";
			} else {
				imgName = "img_storm_n";
			}

			// Tornado
		} else if (s.equals("tornado")) {
			iconName = "w_tornado";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_tornado_d";
			} else {
				imgName = "img_tornado_n";
			}

			// Hurricane
		} else if (s.equals("hurricane")) {
			iconName = "w_hurricane";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_hurricane_d";
			} else {
				imgName = "img_hurricane_n";
			}

			// Cold
		} else if (s.equals("cold")) {
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				iconName = "w_clear_d";
				imgName = "img_sleet_d";
			} else {
				iconName = "w_clear_n";
				imgName = "img_sleet_n";
			}

			// Hot
		} else if (s.equals("hot")) {
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				iconName = "w_clear_d";
				imgName = "img_hot_n";
			} else {
				iconName = "w_clear_n";
				imgName = "img_hot_n";
			}

			// Windy
		} else if (s.equals("windy")) {
			iconName = "w_windy";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_windy_d";
			} else {
				imgName = "img_windy_n";
			}

			// Hail
		} else if (s.equals("hail")) {
			iconName = "w_hail";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_hail_d";
			} else {
				imgName = "img_hail_n";
			}

			// Calm
		} else if (s.equals("calm")) {
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				iconName = "w_clear_d";
				imgName = "img_calm_d";
			} else {
				iconName = "w_clear_n";
				imgName = "img_calm_d";
			}

			// Dust
		} else if (s.equals("dust") || s.equals("sand, dust whirls") || s.equals("sand")) {
			iconName = "w_dust";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_dust_d";
			} else {
				imgName = "img_dust_n";
			}

			// Breeze
		} else if (s.equals("breeze") || s.equals("light breeze") || s.equals("gentle breeze")
				|| s.equals("moderate breeze") || s.equals("fresh breeze") || s.equals("strong breeze")) {
			iconName = "w_breeze";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_breeze_d";
			} else {
				imgName = "img_breeze_n";
			}

			// Gale
		} else if (s.equals("gale") || s.equals("high wind, near gale") || s.equals("severe gale")) {
			iconName = "w_gale";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_storm_d";
			} else {
				imgName = "img_storm_n";
			}

			// Storm
		} else if (s.equals("storm") || s.equals("tropical storm") || s.equals("violent storm")) {
			iconName = "w_storm";
			if (seekbar_minutes >= 360 && seekbar_minutes <= 1080) {
				imgName = "img_storm_d";
			} else {
				imgName = "img_storm_n";
			}

			// Default
		} else {
			iconName = "w_unavailable";
			imgName = "img_default";
		}

		String BackgroundImage = "drawable/" + imgName;
		int imageResource = getResources().getIdentifier(BackgroundImage, null, getPackageName());
		imgView_bg.setImageResource(imageResource);

		if (dayIndex > 0) {
			iconName = iconName.replaceAll("_n", "_d");
			String iconImage = "drawable/" + iconName;
			int iconResource = getResources().getIdentifier(iconImage, null, getPackageName());
			imgView_ConditionIcons[dayIndex].setImageResource(iconResource);
		} else {
			String iconImage = "drawable/" + iconName;
			int iconResource = getResources().getIdentifier(iconImage, null, getPackageName());
			imgView_ConditionIcons[dayIndex].setImageResource(iconResource);
		}

		tv_WeatherCondition.setText(s);
	}

	/**
	 * Blanks the live panel and hides the unit icon. With isSetDaysData true the forecast tabs are
	 * kept, as when a single slot has no data; with false they reset to "-" and the unavailable
	 * icon.
	 */
	private void noData(boolean isSetDaysData) {

		imgView_bg.setImageResource(R.drawable.img_default);
		iconCF.setVisibility(View.GONE);

		tv_Days_Tempratures[DAY_LIVE].setText("");
		tv_cTempratureMin.setText("");
		tv_cTempratureMax.setText("");

		tv_WeatherCondition.setText("Not Available");
		tv_Humidity.setText("Humidity: ");
		tv_Pressure.setText("Pressure: ");
		tv_WindSpeed.setText("Wind Speed: ");
		tv_WindDirection.setText("Wind Direction: ");

		if (!isSetDaysData) {
			for (int index = 1; index <= 3; index++) {
				tv_Days_Names[index].setText("-");
				tv_Days_Tempratures[index].setText("-");
				imgView_ConditionIcons[index].setImageResource(R.drawable.w_unavailable);
			}
		}
	}

	// ------Get Time Function preparation----

	// Converting Time into 24 hours format and calculation for seekbar Starts
	// from here...............................................................>
	private void setTimeViews(int seekMinutes) {

		// For example, 545 gives hour 9 and minute 5, so the time shown is "09:05", which becomes
		// "09:05 AM".
		int minutes = seekMinutes % 60;
		int hours = seekMinutes / 60;

		dateTimeInfo = daysName[currentDayIndex] + "\n" + convertTime24To12(getNumberWithLeadingZero(hours) + ":"
				+ getNumberWithLeadingZero(minutes)) + "\n" + cMonth.substring(0, 3) + " " + cDate + ", " + cYear;

		tv_Day_Date.setText(dateTimeInfo);
	}

	/**
	 * Pads values below 10 with a zero, so 7 becomes "07" and 12 stays "12".
	 */
	private String getNumberWithLeadingZero(int _number) {
		return _number < 10 ? "0" + String.valueOf(_number) : String.valueOf(_number);
	}

	/**
	 * Parses "HH:mm" and re-formats it as "hh:mm a" in the default locale, so "13:30" becomes
	 * "01:30 PM". On a parse failure the trace is printed and null is returned.
	 */
	private String convertTime24To12(String _24Time) {

		String _12Time = null;

		try {

			SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
			SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");

			Date _24HourDt = _24HourSDF.parse(_24Time);
			_12Time = _12HourSDF.format(_24HourDt);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return (_12Time);
	}

	// Converting Time into 24 hours format and calculation for seekbar Ends
	// from here...............................................................<
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	private void setCurrentDateTime() {

		// The device clock is used unless the data came from a search; %k gives an hour padded
		// with a space, such as " 9:05:00", which showLiveWeatherData trims.
		if (!isNewCitySearched) {
			Time now = new Time();
			now.setToNow();
			_24Time = now.format("%k:%M:%S");

		} else {
			_24Time = cityTime;
		}
		// Always resets the date text to today's entry, day 0.
		setDateDayTime(0);
	}

	/**
	 * Reads the date of entry 5 of the given day in "yyyy-MM-dd" form, and from it the English day
	 * name and the month, year and day parts. The month uses the device locale, and setTimeViews
	 * keeps only its first three characters. On a parse failure the previous values stay.
	 */
	private void setDateDayTime(int dayPosition) {
		try {
			String dt = weatherDataComplete.get(dayPosition).get(5).getDate();

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = format.parse(dt);

			String dayOfTheWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date);

			// The day name is English, as daysName is, whatever the device locale.
			currentDayIndex = getCurrentDayIndex(dayOfTheWeek);

			cMonth = (String) DateFormat.format("MMM", date);
			cYear = (String) DateFormat.format("yyyy", date);
			cDate = (String) DateFormat.format("dd", date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setTimeViews(seekbar_minutes);
	}

	/**
	 * Linear search over daysName; a name that does not match gives 0, which is Sunday.
	 */
	private int getCurrentDayIndex(String dayName) {
		int index = 0;
		for (int i = 0; i < daysName.length; i++) {
			if (dayName.equals(daysName[i])) {
				index = i;
				break;
			}
		}
		return index;
	}

	// -----------Location Listener attach Code----------------

	private void findUserLocation() {
		try {
			if (isLocationEnabled()) {
				mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
				if (mCurrentLocation != null) {
					// A location result must use the device clock for the live time, so the search
					// flag is cleared here.
					isNewCitySearched = false;
					GeoCoderHelper gh = new GeoCoderHelper();
					gh.setListener(MainActivityWeather.this);
					gh.fetchAddressFromCoordinates(MainActivityWeather.this, mCurrentLocation);
				} else {
					progressbar.setVisibility(View.GONE);
					isSearching = false;
					imgViewRefresh.clearAnimation();
					seekTimeLine.setEnabled(true);
					showLocationAccess();
				}
			} else {
				showAlertDialogLocation();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * A dialog that cannot be cancelled, so one of the two buttons must be chosen. OK opens the
	 * location settings, or the application settings if no activity handles that action, and sets
	 * both flags that onResume reacts to. Cancel clears the busy state.
	 */
	private void showAlertDialogLocation() {
		try {

			isLocationSettingsOpen = false;

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Unable to find location");
			builder.setCancelable(false);
			builder.setMessage("\nEnable location services from settings to find your location.\n");

			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					try {
						isLocationSettingsOpen = true;
						Intent settingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(settingsIntent);

					} catch (ActivityNotFoundException e) {
						Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
						startActivity(intent);
						dialog.dismiss();

					}
					isLocationSettingDialog = true;
				}
			});

			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					isLocationSettingsOpen = false;
					isSearching = false;
					progressbar.setVisibility(View.GONE);
					imgViewRefresh.clearAnimation();
					seekTimeLine.setEnabled(true);

					dialog.dismiss();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();

		} catch (Exception e) {

		}
	}

	/**
	 * Offers a manual search when no fix is available. OK opens the search screen and leaves the
	 * busy indicators on; Cancel clears them.
	 */
	private void showLocationAccess() {
		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Location access problem");
			builder.setCancelable(false);
			builder.setMessage("\nLocation not accessible! Do you want to search location manually?\n");

			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					openCitySearchActivity();
				}
			});

			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					isSearching = false;
					progressbar.setVisibility(View.GONE);
					imgViewRefresh.clearAnimation();
					seekTimeLine.setEnabled(true);

					dialog.dismiss();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();

		} catch (Exception e) {

		}
	}

	/**
	 * True when either the GPS or the network provider is enabled.
	 */
	private boolean isLocationEnabled() {
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Geocoder callback used for both directions, after reverse lookup of a fix and after forward
	 * lookup of a tapped city. Only the name feeds the query. Clearing isWeatherDataReceived first
	 * makes day and live taps inert until the next result. A null, empty or single-space name only
	 * shows a toast that depends on connectivity.
	 */
	@Override
	public void getLocationInfo(String cityName, double latitude, double longitude) {
		isWeatherDataReceived = false;

		if (cityName != null && !cityName.equals("") && !cityName.equals(" ")) {
			String url = null;

			// Once a preset or search has set selectedCity, that name wins over whatever the
			// geocoder returned.
			String s = (selectedCity != "" ? selectedCity : cityName);

			try {

				String cName = Uri.encode(s);

				url = "http://api.worldweatheronline.com/premium/v1/weather.ashx?q=" + cName
						+ "&format=json&num_of_days=5&key=YOUR_WWO_API_KEY";

			} catch (Exception e) {
				e.printStackTrace();
			}
			// If encoding threw, url is still null here and is passed on as it is.
			getWeatherDataFromURL(url);
		} else {

			// No Data Found if internet connection is there!

			if (isNetworkConnected()) {
				showToast("No Data Found!");
			} else {
				showToast("Internet Connection Problem!");
			}
			progressbar.setVisibility(View.GONE);
			isSearching = false;
			imgViewRefresh.clearAnimation();
			seekTimeLine.setEnabled(true);

		}
	}

	// ------------------Location Listeners Starts--------

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		// Only shows a toast; the busy indicators are left as they are.
		showToast("Connection Failed");
	}

	@Override
	public void onConnected(Bundle arg0) {

		// Every successful connect starts a location lookup, including the connect calls made by
		// onResume, waitForLocationSetup and refreshWeatherData.
		findUserLocation();
	}

	// ------------------Location Listeners ends--------

	public void onDaysClick(View view) {

		if (isWeatherDataReceived) {
			selectedDayIndex = Integer.parseInt(String.valueOf(view.getTag()));
			seekbar_minutes = 0;
			seekTimeLine.setProgress(0);
			changeData(0, false);

			setDaysLayout(selectedDayIndex);
			setDateDayTime(selectedDayIndex);

		}
	}

	/**
	 * Click handler for the layout's buttons. City, search, menu, refresh and share share one 1000
	 * ms debounce; the unit toggle, expand and live buttons are not debounced.
	 */
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.icon_cf:
			setTempratureScale();
			break;
		case R.id.cityNameTextView:
			if (SystemClock.elapsedRealtime() - stopLastClick >= 1000) {
			stopLastClick = SystemClock.elapsedRealtime();
			openCitySearchActivity();
			}
			break;
		case R.id.search_imageView:
			if (SystemClock.elapsedRealtime() - stopLastClick >= 1000) {
			stopLastClick = SystemClock.elapsedRealtime();
			openCitySearchActivity();
			}
			break;
		case R.id.menu_imgview:
			if (SystemClock.elapsedRealtime() - stopLastClick >= 1000) {
				stopLastClick = SystemClock.elapsedRealtime();
				menuDialog();
			}
			break;
		case R.id.refresh_image:
			if (SystemClock.elapsedRealtime() - stopLastClick >= 1000) {
				stopLastClick = SystemClock.elapsedRealtime();

				refreshWeatherData();
			}
			break;
		case R.id.share_icon:
			if (SystemClock.elapsedRealtime() - stopLastClick >= 1000) {
				stopLastClick = SystemClock.elapsedRealtime();

				// Sharing stays disabled until onResume re-enables it, which also covers a failed
				// capture.
				imgShareView.setEnabled(false);
				imgShareView.setClickable(false);

				captureScreenshot();
			}
			break;
		case R.id.expand_icon:
			expandIconClick();
			break;
		case R.id.Live_Layout:
			showLiveWeatherData();
			break;

		default:
			break;
		}

	}

	/**
	 * Toggles the details panel and swaps the icon to the opposite action.
	 */
	public void expandIconClick() {
		if (isExpanded) {
			expandLayout.setVisibility(View.GONE);
			expandIcon.setImageResource(R.drawable.ic_expand);
			isExpanded = false;
		} else {
			expandLayout.setVisibility(View.VISIBLE);
			expandIcon.setImageResource(R.drawable.ic_collapse);
			isExpanded = true;
		}
	}

	// ---------------City Search-------------------------

	public void onCityClick(View v) {

		if (isNetworkConnected()) {
			int imageIndex = Integer.parseInt(String.valueOf(v.getTag()));

			if (!isSearching) {
				citySelector(imageIndex + 1);
				doSearch(cityNames[imageIndex]);
				selectedCity = cityNames[imageIndex];
			}
		} else {
			showToast("Internet Connection Problem!");
		}
	}

	/**
	 * Trims the name, shows the busy state and starts a forward geocode, whose answer comes back
	 * through getLocationInfo. Offline, it only shows a toast and clears the busy state.
	 */
	public void doSearch(String cityName) {
		String s = cityName.trim();
		if (isNetworkConnected()) {
			isSearching = true;
			progressbar.setVisibility(View.VISIBLE);
			imgViewRefresh.startAnimation(animation);
			seekTimeLine.setEnabled(false);
			getLatLng(s);
		} else {
			showToast("Internet Connection Problem!");
			progressbar.setVisibility(View.GONE);
			isSearching = false;
			imgViewRefresh.clearAnimation();
			seekTimeLine.setEnabled(true);
		}
	}

	public void getLatLng(String cName) {
		GeoCoderHelper gh = new GeoCoderHelper();
		gh.setListener(this);
		gh.fetchCoordinatesFromAddress(this, cName);
	}

	/**
	 * Renders bodyLayout into a bitmap and writes it as JPEG at quality 90 to weather.jpg at the
	 * external storage root, replacing the previous file, then shares it. I/O errors are only
	 * printed, and nothing is shared.
	 */
	public void captureScreenshot() {
		String mPath = Environment.getExternalStorageDirectory().toString() + "/weather.jpg";

		bodyLayout.setDrawingCacheEnabled(true);
		// A copy is made because turning the drawing cache off on the next line discards the
		// cached bitmap.
		Bitmap bitmap = Bitmap.createBitmap(bodyLayout.getDrawingCache());
		bodyLayout.setDrawingCacheEnabled(false);

		File imageFile = new File(mPath);

		FileOutputStream fout;
		try {
			fout = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
			fout.flush();
			fout.close();

			shareApp(imageFile);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a send intent with JPEG type, the app name as subject, promotional text and a file URI
	 * to the saved image, wrapped in a chooser.
	 */
	public void shareApp(File imageFile) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		shareIntent.putExtra(
				Intent.EXTRA_TEXT,
				"I just found this Amazing App \"Canada Weather\" - Download here: https://play.google.com/store/apps/details?id=com.example.weatherapp");

		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
		startActivity(Intent.createChooser(shareIntent, "Share via"));
	}

	// -------------Celsius and Fahrenheit change----------------

	private void setTempratureScale() {
		if (isCelsiusTemp) {
			isCelsiusTemp = false;
			iconCF.setImageResource(R.drawable.cf);

		} else {
			isCelsiusTemp = true;
			iconCF.setImageResource(R.drawable.fc);
		}

		mSharedPref.setCelsius(isCelsiusTemp);
		changeData(seekbar_minutes, isLiveDataClicked);
	}

	// ----------setting text views according to new data Starts From
	// here...................>

	// ---------------------Refresh data----------------------------

	private void refreshWeatherData() {
		if (isNetworkConnected()) {
			selectedDayIndex = DAY_LIVE;
			setDaysLayout(DAY_LIVE);
			isSearching = true;
			progressbar.setVisibility(View.VISIBLE);
			imgViewRefresh.startAnimation(animation);
			seekTimeLine.setEnabled(false);

			String url = null;

			if (!tv_cityName.getText().toString().equals("-")) {

				String s = tv_cityName.getText().toString();

				try {

					String cName = Uri.encode(s);

					url = "http://api.worldweatheronline.com/premium/v1/weather.ashx?q=" + cName
							+ "&format=json&num_of_days=5&key=YOUR_WWO_API_KEY";

				} catch (Exception e) {
					e.printStackTrace();
				}
				getWeatherDataFromURL(url);

			} else {

				if (mGoogleApiClient.isConnected()) {
					findUserLocation();
				} else {
					mGoogleApiClient.connect();
					// Connecting is asynchronous, so with providers off the settings prompt
					// appears now rather than after onConnected.
					if (!isLocationEnabled()) {
						showAlertDialogLocation();
					}
				}

			}
		} else {
			showToast("Internet Connection Problem!");
			progressbar.setVisibility(View.GONE);
			isSearching = false;
			imgViewRefresh.clearAnimation();
			seekTimeLine.setEnabled(true);
		}
	}

	/**
	 * Positions the slider at the live time and draws liveWeatherObj. For example, _24Time "
	 * 9:05:00" trims and splits to 9 and 5, giving 545; after a search it becomes 550. setProgress
	 * redraws once as slot data, then changeData redraws in live mode.
	 */
	private void showLiveWeatherData() {

		if (isWeatherDataReceived) {
			selectedDayIndex = DAY_LIVE;
			setCurrentDateTime();

			// The split on a space keeps only the first token, so a cityTime with extra text after
			// the clock value still parses.
			String[] splitArr2 = _24Time.trim().split(" ");
			String[] splitArr3;

			int hours, minutes;

			splitArr3 = splitArr2[0].split(":");
			hours = Integer.parseInt(splitArr3[0].trim());
			minutes = Integer.parseInt(splitArr3[1].trim());

			seekbar_minutes = hours * 60 + minutes;

			if (isNewCitySearched) {
				seekbar_minutes += 5;
				seekTimeLine.setProgress(seekbar_minutes);
			} else {
				seekTimeLine.setProgress(seekbar_minutes);
			}

			changeData(seekbar_minutes, true);
			setDaysLayout(DAY_LIVE);

			isLiveDataClicked = true;
		}
	}

	// ----------setting text views according to new data ends
	// here...................>

	private void openCitySearchActivity() {
		// The search screen's answer is handled in onActivityResult.
		Intent i = new Intent(this, CitySearchActivity.class);
		startActivityForResult(i, REQUEST_CITY_DATA);
	}

	/**
	 * Short toast centred on screen, used for every status message here.
	 */
	private void showToast(String s) {
		Toast toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Sets today's date first so currentDayIndex is known. Each tab's name is today plus offset,
	 * wrapped at 7, so Friday (5) plus 2 gives 0, "Sun". Its icon comes from entry 0 of that day.
	 * Then the city label and tile highlight are set and the live view is drawn last, which
	 * overwrites the shared background and label the tabs set.
	 */
	private void setDaysWeatherViews() {
		String[] Days = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
		setDateDayTime(0);
		for (int dayIndex = 1; dayIndex <= 3; dayIndex++) {

			int day = currentDayIndex + dayIndex;

			String condition = weatherDataComplete.get(dayIndex).get(0).getConditionCode();

			if (day > 6) {
				day -= 7;
			}
			tv_Days_Names[dayIndex].setText(Days[day]);

			setWeatherConditionWorldWeatherOnline(condition, dayIndex);

		}

		if (!cityNameCurrent.trim().equals("")) {
			// Keeps the text before the first comma, so "Town, Region" shows as "Town".
			String name = cityNameCurrent.split(",")[0];

			// This one geocoded name is displayed as a different name, and that name is then used
			// for tile matching.
			if (name.equals("Naushahra")) {
				name = "Rahim Yar Khan";
			}
			tv_cityName.setText(name);

			// There is no break, so if the array repeats a name the last matching tile stays
			// highlighted.
			for (int i = 0; i < cities.length; i++) {
				if (name.equals(cities[i])) {
					citySelector(i + 1);
				}
			}
		}

		showLiveWeatherData();

	}

	// ----------MEnu Creation
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the system options menu from showing; the same choices are offered
		// through menuDialog.
		getMenuInflater().inflate(R.menu.menu, menu);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retVal = true;
		switch (item.getItemId()) {

		case R.id.menu_about:
			startActivity(new Intent(context, AboutActivity.class));
			// Opening About also triggers an interstitial request through googleAds.
			googleAds.callInterstetialAds(getString(R.string.interad_id), true);
			break;
		case R.id.menu_more_apps:
			String s = "market://search?q=pub:Example+Publisher";
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
			startActivity(browserIntent);
			break;
		case R.id.menu_setting:
			settingDialog();
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}

		return retVal;
	}

	/**
	 * The banner view starts hidden; GoogleAds receives it to manage.
	 */
	private void initializeAds() {
		AdView adview = (AdView) findViewById(R.id.adView);
		adview.setVisibility(View.GONE);
		googleAds = new GoogleAds(context, adview);
	}

	/**
	 * True only when an active network exists and reports both connected and available.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager mgr = (ConnectivityManager) MainActivityWeather.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = mgr.getActiveNetworkInfo();
		return ((netInfo != null) && (netInfo.isConnected()) && netInfo.isAvailable());
	}

	/**
	 * A new JSONHelper is created for each request with this activity as listener; its result
	 * arrives in getWeatherData.
	 */
	private void getWeatherDataFromURL(String url) {

		JSONHelper jsonHelper = new JSONHelper(context);
		jsonHelper.setListener(MainActivityWeather.this);

		jsonHelper.getWeatherData(url);

	}

	/**
	 * Current conditions from the last successful result, shown whenever live mode is drawn.
	 */
	private WeatherModel liveWeatherObj;

	/**
	 * Clears the busy state first. The parameters shadow the fields, so the stored copies are
	 * reached through this. isWeatherDataReceived first reflects the data already held. A result
	 * that is "none", or that has an empty city name, keeps the old data and shows a toast;
	 * otherwise the data is replaced and the whole screen is redrawn.
	 */
	@Override
	public void getWeatherData(ArrayList<ArrayList<WeatherModel>> weatherDataComplete, WeatherModel liveWeatherObj,
			String cityNameCurrent, String result) {

		isSearching = false;
		progressbar.setVisibility(View.GONE);
		imgViewRefresh.clearAnimation();
		seekTimeLine.setEnabled(true);

		if (this.weatherDataComplete.size() > 0) {
			isWeatherDataReceived = true;
		} else {
			isWeatherDataReceived = false;
		}

		if (!result.equals("none") && !cityNameCurrent.equals("")) {

			// All tile highlights are cleared before setDaysWeatherViews may highlight the tile
			// matching the new city.
			citySelector(0);
			if (isNewCitySearched) {
				selectedCity = cityNameCurrent;
			}

			this.weatherDataComplete.clear();
			this.liveWeatherObj = liveWeatherObj;
			this.weatherDataComplete.addAll(weatherDataComplete);
			this.cityNameCurrent = cityNameCurrent;
			isWeatherDataReceived = true;
			// Resets the tabs to "-" before they are redrawn, so a day missing from the new data
			// does not keep old text.
			noData(false);
			selectedDayIndex = DAY_LIVE;
			setDaysWeatherViews();
		} else {
			isNewCitySearched = false;
			showToast("No Data Found!");
		}
	}

	/**
	 * Value 0 clears every tile. Value n from 1 to 20 highlights tile n - 1 and scrolls the strip
	 * to its left edge; a value above 20 would index past the arrays.
	 */
	public void citySelector(int value) {
		for (int index = 0; index < cityLayouts.length; index++) {
			cityLayouts[index].setBackgroundResource(R.color.bg_color_dark);
		}

		if (value >= 1) {
			cityLayouts[value - 1].setBackgroundResource(R.color.red);
			RelativeLayout target = (RelativeLayout) findViewById(cityLayoutID[value - 1]);
			int x = target.getLeft();
			horizontalScrollView.scrollTo(x, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client when the screen is destroyed.
		mGoogleApiClient.disconnect();
	}

	@Override
	protected void onPause() {
		// Dialogs are dismissed so they are not left showing over a paused screen, and the paused
		// state stops the delayed interstitial.
		super.onPause();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			AppEventsLogger.deactivateApp(this);
		}

		if (menuDialog != null && menuDialog.isShowing()) {
			menuDialog.dismiss();
		}
		if (settingDialog != null && settingDialog.isShowing()) {
			settingDialog.dismiss();
		}

		isScreenActive = false;
	}

	/**
	 * Pre-selects the saved option. A selection is kept only in checkedItem until OK saves it and
	 * then sets (option 0) or cancels the daily alarm; Cancel discards it.
	 */
	public void settingDialog() {

		checkedItem = mSharedPref.getNotification();
		AlertDialog.Builder settingDialog = new AlertDialog.Builder(this);

		settingDialog.setCancelable(true).setTitle(R.string.daily_notification)
				.setSingleChoiceItems(R.array.notification_array, checkedItem, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int position) {

						checkedItem = position;
					}
				}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						mSharedPref.setNotification(checkedItem);
						if (checkedItem == 0) {
							notification.setDailyAlarm();
						} else {
							notification.cancelAlarm();
						}

					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		this.settingDialog = settingDialog.create();
		this.settingDialog.show();
	}

	/**
	 * The list depends on the purchase: with "Remove Ads" present every other item moves down one
	 * position, so the two switch statements differ by one. The dialog is placed near the
	 * top-right corner with fixed pixel offsets before it is shown.
	 */
	public void menuDialog() {
		AlertDialog.Builder menuBuilder = new AlertDialog.Builder(this);
		OnClickListener listener = null;
		if (checkPurchase()) {
			final CharSequence[] items = { "Settings", "More Apps", "About Us" };
			listener = new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int position) {
					switch (position) {
					case 0:
						settingDialog();
						break;
					case 1:
						String s = "market://search?q=pub:Example+Publisher";
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
						startActivity(browserIntent);
						break;
					case 2:
						startActivity(new Intent(context, AboutActivity.class));
						break;
					}
				}
			};

			menuBuilder.setCancelable(true).setItems(items, listener);
		} else {
			final CharSequence[] items = { "Remove Ads", "Settings", "More Apps", "About Us" };
			listener = new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int position) {
					switch (position) {
					case 0:
						Intent removeAdsIntent = new Intent(MainActivityWeather.this, RemoveAdsActivity.class);
						// The remove-ads screen reads this static label; the menu path sets
						// "Cancel" and the back-button path sets "Exit".
						DailogueClass.TEXT_CANCEL = "Cancel";
						startActivity(removeAdsIntent);
						break;
					case 1:
						settingDialog();
						break;
					case 2:
						String s = "market://search?q=pub:Example+Publisher";
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
						startActivity(browserIntent);
						break;
					case 3:
						startActivity(new Intent(context, AboutActivity.class));
						break;
					}
				}
			};
			menuBuilder.setCancelable(true).setItems(items, listener);
		}

		menuDialog = menuBuilder.create();
		menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams wmlp = menuDialog.getWindow().getAttributes();
		wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
		wmlp.x = -200; // x position
		wmlp.y = 50; // y position

		menuDialog.show();
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		showToast("Connection Suspended");
	}

	/**
	 * After 30 seconds, shows the shared interstitial only if the device is online and the screen
	 * has not been paused since.
	 */
	public void callInterstitialAd() {
		// ---For Interstitial
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				if (isNetworkConnected() && isScreenActive) {
					InterstitialAdSingleton mInterstitialAdSingleton = InterstitialAdSingleton
							.getInstance(MainActivityWeather.this);
					mInterstitialAdSingleton.showInterstitial();
				}

			}
		}, 30000);
	}

	/**
	 * Without a purchase, back opens the remove-ads screen instead of closing this one.
	 */
	@Override
	public void onBackPressed() {
		if (!checkPurchase()) {
			Intent removeAdsIntent = new Intent(MainActivityWeather.this, RemoveAdsActivity.class);
			DailogueClass.TEXT_CANCEL = "Exit";
			startActivity(removeAdsIntent);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Creates the PurchasePreferences held by GlobalClass on first use, then reads the purchased
	 * flag again on every call and caches it on the application object.
	 */
	public boolean checkPurchase() {
		if (((GlobalClass) getApplication()).purchasePref == null) {
			((GlobalClass) getApplication()).purchasePref = new PurchasePreferences(this);
		}
		((GlobalClass) getApplication()).isPurchase = ((GlobalClass) getApplication()).purchasePref.getPurchased();

		return ((GlobalClass) getApplication()).isPurchase;

	}

	/**
	 * Finishes the instance stored in onCreate; it needs onCreate to have run at least once, or
	 * mainActivity is null.
	 */
	public static void finishActivity() {
		mainActivity.finish();
	}
}
