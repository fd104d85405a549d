/*
 * Callback receiving per-day forecast lists, current conditions, city name and a status string.
 */
package com.weather.JSON;

import com.weather.data.models.WeatherModel;

import java.util.ArrayList;

public interface WeatherDataListener {
	void getWeatherData(ArrayList<ArrayList<WeatherModel>> weatherData,
			WeatherModel liveWeatherData, String cityName, String response);
}
