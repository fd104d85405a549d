/*
 * Keeps cached weather text and display settings in the private "WeatherPref" file; one editor
 * opened by the constructor is reused by every setter, each committing synchronously.
 */
package com.weather.sharedPref;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "WeatherPref";

    public static final String WEATHER_DATA = "weather_data";

    public static final String CELCIUS_DEGREE = "celsius_data";

    public static final String NOTIFICATION = "is_notification_on";

    public SharedPref(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setWeatherData(String data) {
        editor.putString(WEATHER_DATA, data);
        editor.commit();
    }

    public String getWeatherData() {
        // With nothing stored this returns the text "none", not null, so callers must test for
        // that value.
        return pref.getString(WEATHER_DATA, "none");
    }

    public void setCelsius(boolean isCelsius) {
        editor.putBoolean(CELCIUS_DEGREE, isCelsius);
        editor.commit();
    }

    public boolean isCelsius() {
        // Unset reads as true, so Celsius applies until setCelsius(false) is called.
        return pref.getBoolean(CELCIUS_DEGREE, true);
    }

    /**
     * The int is stored as given, with no range check.
     */
    public void setNotification(int checkedItem) {
        editor.putInt(NOTIFICATION, checkedItem);
        editor.commit();
    }

    public int getNotification() {
        return pref.getInt(NOTIFICATION, 0);
    }

    /**
     * Afterwards each getter returns its default.
     */
    public void clearStoredData() {
        editor.clear();
        editor.commit();
    }
}
