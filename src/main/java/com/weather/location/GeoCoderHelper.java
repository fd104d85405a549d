/*
 * Both public calls lead into lookUp, which runs the blocking Geocoder query on a new thread for
 * each call and posts the outcome to the main looper. There the listener receives a place name and
 * coordinates. A null placeName selects a reverse lookup from coordinates. The listener is read
 * only when the posted task runs, so it must be set by then.
 */
package com.weather.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Asks Android's Geocoder on a worker thread and answers on the main thread through
 * AddressListener. When nothing is found or the geocoder fails, the address is "".
 */
public class GeoCoderHelper {

	private AddressListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void setListener(AddressListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers the city (locality) of the location.
	 */
	public void fetchAddressFromCoordinates(Context context, Location location) {
		lookUp(context, null, location.getLatitude(), location.getLongitude());
	}

	/**
	 * Answers the city found for the place name, with its coordinates.
	 */
	public void fetchCoordinatesFromAddress(Context context, String address) {
		// When the name is not found, the answer carries an empty address with 0, 0 as
		// coordinates.
		lookUp(context, address, 0, 0);
	}

	private void lookUp(final Context context, final String placeName, final double latitude,
			final double longitude) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String address = "";
				double lat = latitude, lon = longitude;
				try {
					Geocoder geocoder = new Geocoder(context);
					List<Address> found = placeName == null ? geocoder.getFromLocation(latitude, longitude, 1)
							: geocoder.getFromLocationName(placeName, 1);
					// A match without a locality counts as no match: the address stays "" and the
					// input coordinates are passed back unchanged.
					if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
						address = found.get(0).getLocality();
						lat = found.get(0).getLatitude();
						lon = found.get(0).getLongitude();
					}
				} catch (IOException | IllegalArgumentException e) {
					e.printStackTrace();
				}
				answer(address, lat, lon);
			}
		}).start();
	}

	private void answer(final String address, final double lat, final double lon) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread, so the listener may touch views directly.
				listener.getLocationInfo(address, lat, lon);
			}
		});
	}
}
