/*
 * Tests the main screen against the forecast the app stored. Each test opens MainActivityWeather
 * on the shared Colombo device and compares views with values read back from SharedPref's JSON, so
 * the assertions hold whatever the weather service returns. Covered are: location problems
 * (providers off, no last fix, a place the geocoder cannot find), offline starts with and without
 * stored data, the time seek bar, day and live selection, switching units and remembering them,
 * refresh, the expand toggle and sharing. Native graphics mode gives the shared picture real
 * dimensions.
 */
package com.melsavia.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import com.melsavia.srilankaweather.R;
import com.weather.data.models.WeatherModel;
import com.weather.sharedPref.SharedPref;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainWeatherTest extends AppHelper {

	/**
	 * Highest tempC across the day's hourly slots, which is what a day tile shows. Starting from
	 * MIN_VALUE lets any reading win; an empty hourly array returns MIN_VALUE.
	 */
	private int maxTempC(int day) throws Exception {
		JSONArray hourly = data().getJSONArray("weather").getJSONObject(day).getJSONArray("hourly");
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < hourly.length(); i++)
			max = Math.max(max, hourly.getJSONObject(i).getInt("tempC"));
		return max;
	}

	@Test
	public void showsTheWeatherWhereTheDeviceIs() throws Exception {
		MainActivityWeather main = openMain();
		JSONObject live = live();
		assertEquals("Colombo", text(main, R.id.cityNameTextView));
		assertEquals(live.getString("temp_C"), text(main, R.id.currentTempTextView));
		assertEquals("Humidity: " + live.getString("humidity") + " %", text(main, R.id.Humidity_TextView));
		assertEquals("Wind Direction: " + live.getString("winddirDegree") + "°", text(main, R.id.WindDirection_TextView));
		assertNotEquals("Not Available", text(main, R.id.condition_textView));
		// Only the year, the first four characters of the yyyy-mm-dd date, is checked, so the test
		// does not depend on how the screen formats the date.
		assertTrue(text(main, R.id.currentDateTextView).contains(data().getJSONArray("weather").getJSONObject(0)
				.getString("date").substring(0, 4)));
		// The first day tile must show an English three-letter day name.
		assertTrue("SunMonTueWedThuFriSat".contains(text(main, R.id.day1_TextView)));
		// day1 is index 1 of the weather array, the day after the first day.
		assertEquals(String.valueOf(maxTempC(1)), text(main, R.id.day1_temperature_TextView));
	}

	@Test
	@Config(qualifiers = "de")
	public void dayNameIsRightInAnotherLanguage() throws Exception {
		MainActivityWeather main = openMain();
		String date = data().getJSONArray("weather").getJSONObject(0).getString("date");
		assertTrue(text(main, R.id.currentDateTextView).startsWith(
				LocalDate.parse(date).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)));
	}

	@Test
	public void forecastMaximumRanksAMissingReadingLowest() {
		List<WeatherModel> day = new ArrayList<>();
		for (String celsius : new String[] { "1000", "20", "25" }) {
			day.add(new WeatherModel());
			day.get(day.size() - 1).setCurrentTempC(celsius);
		}
		assertEquals("25", Collections.max(day, new ComparatorWeatherTemprature()).getCurrentTempC());
	}

	@Test
	public void aPlaceTheGeocoderCannotFindSaysNoData() throws Exception {
		// The geocoder finds no city at 0, 0 here, so loading must end anyway: the progress bar is
		// hidden and the seek bar is usable again.
		setLocation(0, 0);
		MainActivityWeather main = main();
		waitFor(() -> "No Data Found!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, main.findViewById(R.id.progressBar1).getVisibility());
		assertTrue(main.findViewById(R.id.seekBar1).isEnabled());
	}

	@Test
	public void locationServicesOffAskToOpenTheSettings() throws Exception {
		LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
		// With both providers off, the main screen shows the location dialog; its positive button
		// opens the system location settings once the looper runs.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		main();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unable to find location", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// advance(0) runs tasks that are already due without moving the clock, such as work posted
		// by the click.
		advance(0);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void noLastLocationOffersTheCitySearch() throws Exception {
		LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
		// The provider stays on but has no last fix, which leads to a different dialog that offers
		// the city search.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		ActivityController<MainActivityWeather> controller = Robolectric.buildActivity(MainActivityWeather.class).setup();
		MainActivityWeather main = controller.get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Location access problem", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		advance(0);
		assertEquals(CitySearchActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// Back from the search without a city: the app looks for the location again.
		controller.pause().resume();
		// Runs the work posted by the resume.
		advance(0);
		// The main screen ends loading and shows the location dialog again.
		assertEquals(View.GONE, main.findViewById(R.id.progressBar1).getVisibility());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void offlineWithNothingStoredSaysNoData() throws Exception {
		// Each Robolectric test starts with empty preferences, so offline there is nothing stored
		// to fall back on.
		goOffline();
		main();
		waitFor(() -> "No Data Found!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void offlineShowsTheLastForecast() throws Exception {
		// The first openMain stores a forecast. The second, opened offline, must show it from
		// storage with the same city and temperature.
		String temperature = text(openMain(), R.id.currentTempTextView);
		goOffline();
		MainActivityWeather offline = openMain();
		assertEquals("Colombo", text(offline, R.id.cityNameTextView));
		assertEquals(temperature, text(offline, R.id.currentTempTextView));
	}

	@Test
	public void timelineShowsTheSlotOfTheChosenMinute() throws Exception {
		MainActivityWeather main = openMain();
		((SeekBar) main.findViewById(R.id.seekBar1)).setProgress(13 * 60 + 30);
		assertEquals(slot(0, 4).getString("tempC"), text(main, R.id.currentTempTextView));
		assertTrue(text(main, R.id.currentDateTextView).contains("01:30 PM"));
	}

	@Test
	public void dayPickShowsItsFirstSlotAndLiveReturns() throws Exception {
		MainActivityWeather main = openMain();
		// The day2 tile shows day index 2 from its first slot and is highlighted red_transparent;
		// the Live tile brings back the current reading.
		main.findViewById(R.id.day2_Layout).performClick();
		assertEquals(slot(2, 0).getString("tempC"), text(main, R.id.currentTempTextView));
		assertEquals(main.getResources().getColor(R.color.red_transparent),
				((ColorDrawable) main.findViewById(R.id.day2_Layout).getBackground()).getColor());
		main.findViewById(R.id.Live_Layout).performClick();
		assertEquals(live().getString("temp_C"), text(main, R.id.currentTempTextView));
	}

	@Test
	public void unitsSwitchAndAreRemembered() throws Exception {
		MainActivityWeather main = openMain();
		// The unit icon switches to Fahrenheit and stores the choice, so a freshly opened main
		// screen already shows temp_F.
		main.findViewById(R.id.icon_cf).performClick();
		assertEquals(live().getString("temp_F"), text(main, R.id.currentTempTextView));
		assertEquals(false, new SharedPref(app).isCelsius());
		assertEquals(live().getString("temp_F"), text(openMain(), R.id.currentTempTextView));
	}

	@Test
	public void refreshReloadsTheCityOrLocatesAgain() throws Exception {
		// The test starts where no city is found, so the city name shows "-", then moves the fix
		// to Kandy's coordinates. A refresh without a city locates again.
		setLocation(0, 0);
		MainActivityWeather main = main();
		waitFor(() -> "No Data Found!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("-", text(main, R.id.cityNameTextView));
		setLocation(7.29, 80.63);
		click(main, R.id.refresh_image);
		waitFor(() -> text(main, R.id.cityNameTextView).equals("Kandy"));

		// A refresh with a city reloads that city: the progress bar shows, then hides, and the
		// name stays Kandy.
		click(main, R.id.refresh_image);
		assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar1).getVisibility());
		waitFor(() -> main.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		assertEquals("Kandy", text(main, R.id.cityNameTextView));
	}

	@Test
	public void expandIconHidesAndShowsTheDetails() throws Exception {
		MainActivityWeather main = openMain();
		// Each click toggles the details, first hiding them and then showing them again.
		main.findViewById(R.id.expand_icon).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.expandable_layout).getVisibility());
		main.findViewById(R.id.expand_icon).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.expandable_layout).getVisibility());
	}

	@Test
	public void shareSavesThePanelAndOffersIt() throws Exception {
		MainActivityWeather main = openMain();
		// Sharing renders main_body to an image file and starts a chooser whose EXTRA_INTENT holds
		// the send intent. The saved picture's width must equal the panel's width in pixels, and
		// some text must come with it.
		click(main, R.id.share_icon);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		File picture = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(main.findViewById(R.id.main_body).getWidth(), BitmapFactory.decodeStream(new FileInputStream(picture)).getWidth());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
	}
}
