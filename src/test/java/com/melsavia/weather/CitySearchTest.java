/*
 * Tests the path from the main screen to CitySearchActivity and back. The main screen starts the
 * search for a result. The test builds the search activity with that intent, types a name and
 * presses the search key, then hands the search's result back to the main screen through
 * receiveResult and checks what it loads. Also covered are blank input, an unknown city, an
 * offline search and the row of city buttons.
 */
package com.melsavia.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import com.melsavia.srilankaweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.ZoneOffset;

@RunWith(RobolectricTestRunner.class)
public class CitySearchTest extends AppHelper {

	/**
	 * Returns the intent the main screen started for a result, so the same request can both launch
	 * the search and deliver its answer back.
	 */
	private static ShadowActivity.IntentForResult askForSearch(MainActivityWeather main, int viewId) {
		click(main, viewId);
		return shadowOf(main).getNextStartedActivityForResult();
	}

	private CitySearchActivity openSearch(ShadowActivity.IntentForResult request) {
		return Robolectric.buildActivity(CitySearchActivity.class, request.intent).setup().get();
	}

	private static void search(CitySearchActivity search, String cityName) {
		EditText name = (EditText) search.findViewById(R.id.citySearch_editText);
		name.setText(cityName);
		// The keyboard's search action starts the lookup the way a user would.
		name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void searchReturnsTheCityAndItsTimeAndMainLoadsIt() throws Exception {
		MainActivityWeather main = openMain();
		ShadowActivity.IntentForResult request = askForSearch(main, R.id.search_imageView);
		CitySearchActivity search = openSearch(request);
		search(search, "Kandy");
		// Back right after a search does not close the screen; the activity finishes itself once
		// the lookup answers.
		search.onBackPressed();
		assertFalse(search.isFinishing());
		waitFor(search::isFinishing);

		// The search returns REQUEST_CITY_DATA as its result code, the same value the main screen
		// used as its request code.
		assertEquals(MainActivityWeather.REQUEST_CITY_DATA, shadowOf(search).getResultCode());
		Intent result = shadowOf(search).getResultIntent();
		assertEquals("Kandy", result.getStringExtra("cityName"));
		int minutes = result.getIntExtra("seekbarTime", -1);
		// Kandy shares Colombo's offset of UTC+5:30, so the city's minute of the day should be
		// Colombo's current minute; at 14:07 that gives 847.
		int colombo = LocalTime.now(ZoneOffset.ofHoursMinutes(5, 30)).toSecondOfDay() / 60;
		// Allows one minute of drift, also across midnight: with colombo 0 and minutes 1439, (0 -
		// 1439 + 1440) % 1440 = 1, which passes.
		assertTrue((colombo - minutes + 1440) % 1440 <= 1);
		// cityTime carries the same minute as "HH:MM:00", so 847 gives "14:07:00".
		assertEquals(String.format("%02d:%02d:00", minutes / 60, minutes % 60), result.getStringExtra("cityTime"));

		shadowOf(main).receiveResult(request.intent, MainActivityWeather.REQUEST_CITY_DATA, result);
		waitFor(() -> text(main, R.id.cityNameTextView).equals("Kandy"));
		// The test expects the main screen to set the seek bar five minutes past the city time,
		// capped at 1439, the last minute of the day; for example, 1437 gives 1439 and not 1442.
		assertEquals(Math.min(minutes + 5, 1439), ((SeekBar) main.findViewById(R.id.seekBar1)).getProgress());
	}

	@Test
	public void searchSaysWhatIsWrongAndCancelCloses() throws Exception {
		MainActivityWeather main = openMain();
		ShadowActivity.IntentForResult request = askForSearch(main, R.id.cityNameTextView);
		CitySearchActivity search = openSearch(request);
		// Blank input is rejected before any lookup: only a toast appears and the screen stays
		// open.
		search(search, "  ");
		assertEquals("Please Enter City Name!", ShadowToast.getTextOfLatestToast());

		// An unknown city still finishes the search; the main screen then reports no data and
		// keeps showing Colombo.
		search(search, "Atlantis");
		waitFor(search::isFinishing);
		shadowOf(main).receiveResult(request.intent, MainActivityWeather.REQUEST_CITY_DATA, shadowOf(search).getResultIntent());
		waitFor(() -> "No Data Found!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Colombo", text(main, R.id.cityNameTextView));

		// A second search is opened from the same request intent, this time with the network off.
		search = openSearch(request);
		goOffline();
		search(search, "Kandy");
		assertEquals("Please Turn ON Your Internet!", ShadowToast.getTextOfLatestToast());
		// Called directly with no view, as a click on the cancel control would do.
		search.openCancel(null);
		assertTrue(search.isFinishing());
	}

	@Test
	public void cityBarLoadsTheCityAndHighlightsIt() throws Exception {
		MainActivityWeather main = openMain();
		// Per the assertions, city_layout12 loads Nuwara Eliya. The chosen entry turns red and the
		// other entries keep bg_color_dark.
		main.findViewById(R.id.city_layout12).performClick();
		waitFor(() -> text(main, R.id.cityNameTextView).equals("Nuwara Eliya"));
		assertEquals(live().getString("temp_C"), text(main, R.id.currentTempTextView));
		assertEquals(main.getResources().getColor(R.color.red),
				((ColorDrawable) main.findViewById(R.id.city_layout12).getBackground()).getColor());
		assertEquals(main.getResources().getColor(R.color.bg_color_dark),
				((ColorDrawable) main.findViewById(R.id.city_layout1).getBackground()).getColor());

		goOffline();
		// Offline, a click on the city bar only shows a toast.
		main.findViewById(R.id.city_layout2).performClick();
		assertEquals("Internet Connection Problem!", ShadowToast.getTextOfLatestToast());
	}
}
