/*
 * A plain holder filled by setters and read by getters. Nothing is parsed or converted here, so
 * callers parse numbers themselves; the tests, for example, rank entries with
 * ComparatorWeatherTemprature. Celsius and Fahrenheit values are stored separately as sent, so one
 * is never derived from the other, and each unit must be set on its own.
 */
package com.weather.data.models;

/**
 * One forecast entry (a three-hour slot or the live reading). All values are kept as the strings
 * the weather service sent; a new instance holds no data until setDataExists(true).
 */
public class WeatherModel {

	/**
	 * Date and time strings are stored in the service's own format; the tests parse the date as
	 * ISO yyyy-mm-dd.
	 */
	private String date, time;
	private String minTempC, maxTempC, minTempF, maxTempF;
	/**
	 * currentTempC is the value the tests set alone when checking how the comparator ranks
	 * entries, so a model with only this field filled is valid input there.
	 */
	private String currentTempC, currentTempF;
	private String pressure, humidity, windSpeed, windDirection;
	private String conditionCode, conditionName;
	/**
	 * Starts false, so a model that was created but never filled reads as empty. Whoever fills it
	 * must call setDataExists(true) after setting the values.
	 */
	private boolean dataExists = false;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMinTempC() {
		return minTempC;
	}

	public void setMinTempC(String minTempC) {
		this.minTempC = minTempC;
	}

	public String getMaxTempC() {
		return maxTempC;
	}

	public void setMaxTempC(String maxTempC) {
		this.maxTempC = maxTempC;
	}

	public String getMinTempF() {
		return minTempF;
	}

	public void setMinTempF(String minTempF) {
		this.minTempF = minTempF;
	}

	public String getMaxTempF() {
		return maxTempF;
	}

	public void setMaxTempF(String maxTempF) {
		this.maxTempF = maxTempF;
	}

	public String getCurrentTempC() {
		return currentTempC;
	}

	public void setCurrentTempC(String currentTempC) {
		this.currentTempC = currentTempC;
	}

	public String getCurrentTempF() {
		return currentTempF;
	}

	public void setCurrentTempF(String currentTempF) {
		this.currentTempF = currentTempF;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}

	public String getWindDirection() {
		return windDirection;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public String getConditionCode() {
		return conditionCode;
	}

	public void setConditionCode(String conditionCode) {
		this.conditionCode = conditionCode;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	/**
	 * Check this before reading values; on an unfilled model every getter returns null.
	 */
	public boolean isDataExists() {
		return dataExists;
	}

	public void setDataExists(boolean dataExists) {
		this.dataExists = dataExists;
	}
}
