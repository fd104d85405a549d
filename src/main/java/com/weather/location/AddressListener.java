/*
 * Callback receiving an address string together with latitude and longitude.
 */
package com.weather.location;

public interface AddressListener {
    void getLocationInfo(String address, double lat, double lon);
}
