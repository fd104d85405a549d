package com.melsavia.weather;

import com.weather.data.models.WeatherModel;

import java.util.Comparator;

/**
 * Orders by current Celsius temperature, ascending. A reading of 1000 or more ranks below every
 * other reading and equal to another such reading.
 */
public class ComparatorWeatherTemprature implements Comparator<WeatherModel> {

    @Override
    public final int compare(final WeatherModel first, final WeatherModel second) {
        if ((Double.parseDouble(first.getCurrentTempC()) >= 1000) || (Double.parseDouble(second.getCurrentTempC()) >= 1000)) {
            return Boolean.compare(Double.parseDouble(first.getCurrentTempC()) < 1000, Double.parseDouble(second.getCurrentTempC()) < 1000);
        }
        if (Double.parseDouble(first.getCurrentTempC()) < Double.parseDouble(second.getCurrentTempC())) {
            return -1;
        }
        return Double.parseDouble(first.getCurrentTempC()) == Double.parseDouble(second.getCurrentTempC()) ? 0 : 1;
    }
}
