/*
 * Base class for the Robolectric tests. The @Before step starts WeatherService, grants location
 * permissions, places a GPS fix at Colombo, and resets the static dialog label and billing answer
 * so no test leaks state into the next. Helpers drive the main looper (waitFor, click, advance),
 * open the main screen and read TextViews. They also read back the forecast JSON the app saved
 * through SharedPref, so tests compare the screen with what the service actually sent rather than
 * with fixed numbers.
 */
package com.melsavia.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.melsavia.removeads.DailogueClass;
import com.melsavia.srilankaweather.R;
import com.weather.sharedPref.SharedPref;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import weatherservice.WeatherService;

/**
 * The device that the tests share: the weather service runs, the location is Colombo, the
 * network is up and nothing is purchased.
 */
abstract class AppHelper {

	Application app;

	@Before
	public void setUpDevice() throws Exception {
		WeatherService.start();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		setLocation(6.93, 79.86);
		// TEXT_CANCEL is static and outlives any one test's dialog, so it is reset before each
		// test.
		DailogueClass.TEXT_CANCEL = "Cancel";
		// Billing answers that nothing is paid unless a test says otherwise.
		BillingClient.setTestAnswerPaid(false);
	}

	void setLocation(double latitude, double longitude) {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// An enabled provider plus a last known fix lets the app read the location at once,
		// without waiting for updates.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	void goOffline() {
		// With no active network, the app's connectivity checks report that the device is offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Runs the main looper, while the app's worker threads go on, until done holds.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms sleep, so about ten seconds plus looper work; after that,
		// the assertion fails if done still does not hold. Sleeping lets worker threads such as
		// the geocoder make progress, and idle then runs whatever they posted to the main thread.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Clicks past the main screen's one-second guard between clicks.
	 */
	static void click(Activity activity, int id) {
		// Moving the looper one second forward before each click keeps consecutive clicks outside
		// the guard window.
		advance(1);
		activity.findViewById(id).performClick();
	}

	static void advance(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static MainActivityWeather main() {
		return Robolectric.buildActivity(MainActivityWeather.class).setup().get();
	}

	MainActivityWeather openMain() throws InterruptedException {
		MainActivityWeather main = main();
		// A non-empty current temperature is the sign that a forecast has been displayed.
		waitFor(() -> text(main, R.id.currentTempTextView).length() > 0);
		return main;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The weather service's last answer, as the app stored it.
	 */
	JSONObject data() throws Exception {
		// The stored weather data is the service's JSON with a top-level data object.
		return new JSONObject(new SharedPref(app).getWeatherData()).getJSONObject("data");
	}

	JSONObject slot(int day, int slot) throws Exception {
		// day indexes the weather array (0 is the first day) and slot indexes that day's hourly
		// entries.
		return data().getJSONArray("weather").getJSONObject(day).getJSONArray("hourly").getJSONObject(slot);
	}

	JSONObject live() throws Exception {
		return data().getJSONArray("current_condition").getJSONObject(0);
	}

	static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(message));
	}
}
