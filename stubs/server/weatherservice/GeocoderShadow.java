// Stand-in for the device's geocoding service, which Robolectric lacks (registered in
// src/test/resources/robolectric.properties): answers from the places of stubs/server/cities.csv,
// the city within a degree of a location, and the city that a name names.
package weatherservice;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderShadow {

	/**
	 * Returns at most one address whatever maxResults asks, whereas Android's Geocoder can return
	 * up to maxResults.
	 */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return answer(WeatherService.nearest(latitude, longitude, 1));
	}

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) {
		return answer(WeatherService.find(locationName));
	}

	private static List<Address> answer(WeatherService.City city) {
		if (city == null)
			return Collections.emptyList();
		Address address = new Address(Locale.getDefault());
		address.setLocality(city.name);
		address.setCountryName(city.country);
		address.setLatitude(city.latitude);
		address.setLongitude(city.longitude);
		return Collections.singletonList(address);
	}
}
