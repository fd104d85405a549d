/*
 * Fetches a weather forecast as JSON over HTTP on a background thread, or reads a locally cached
 * copy when offline, and parses it into per-day lists of WeatherModel entries plus one
 * current-conditions entry. getWeatherData starts an AsyncTaskHandler. Its doInBackground obtains
 * the JSON and fills the outer class's fields, and its onPostExecute hands those same fields to
 * the registered WeatherDataListener. The running flag stops a second request from starting until
 * the first one finishes. A result string of "none" signals failure, and the listener then
 * receives nulls instead of data.
 */
package com.weather.JSON;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.melsavia.weather.ComparatorWeatherTemprature;
import com.weather.data.models.WeatherModel;
import com.weather.sharedPref.SharedPref;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

	/**
	 * Outer list holds one inner list per forecast day; each parse clears and refills this same
	 * instance, which is also the object passed to the listener.
	 */
	ArrayList<ArrayList<WeatherModel>> weatherDataComplete = new ArrayList<ArrayList<WeatherModel>>();
	/**
	 * Current conditions; replaced with a new object on each successful parse.
	 */
	WeatherModel liveWeatherObj = new WeatherModel();
	WeatherDataListener listener;
	/**
	 * Set in onPreExecute and cleared in onPostExecute, so it stays true for the whole life of a
	 * task.
	 */
	private boolean running = false;
	String cityNameCurrent = "";
	/**
	 * Used for the shared preference cache and for the connectivity service.
	 */
	Context mContext;

	public JSONHelper(Context context) {
		mContext = context;

	}

	/**
	 * Must be set before a task completes, because onPostExecute calls the listener without a null
	 * check.
	 */
	public void setListener(WeatherDataListener listener) {
		this.listener = listener;
	}

	/**
	 * A request made while a task is still in flight is dropped, not queued.
	 */
	public void getWeatherData(String url) {
		if (!running) {
			AsyncTaskHandler task = new AsyncTaskHandler();
			task.execute(url);
		}
	}

	/**
	 * Runs the fetch and the parse off the UI thread, writing results into the outer fields before
	 * onPostExecute reads them.
	 */
	private class AsyncTaskHandler extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			running = true;
		}

		@Override
		protected String doInBackground(String... params) {
			SharedPref mSharedPref = new SharedPref(mContext);
			JSONObject jsonObject = null;
			String url = params[0];
			// An empty url or no connection takes the cache path instead of the network.
			if (isNetworkConnected() && !url.equals("")) {
				jsonObject = getJSONFromUrl(url);
				// Only responses longer than 1000 characters overwrite the cache, so a short
				// response leaves the previously cached forecast in place; it is still parsed
				// either way.
				if (jsonObject != null && jsonObject.toString().length() > 1000) {
					mSharedPref.setWeatherData(jsonObject.toString());
				}
			} else {
				// If the cached text is not valid JSON, jsonObject stays null and the result
				// becomes none.
				try {
					jsonObject = new JSONObject(mSharedPref.getWeatherData());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String response;
			// A failed network fetch also ends here with none; it does not fall back to the cache.
			if (jsonObject == null) {
				response = "none";
			} else {
				response = populateWeatherDataFromWorldWeatherOnline(jsonObject);

			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			running = false;
			// Parsing returns either none or an empty string, so an empty string means the fields
			// hold data.
			if (result.equals("none")) {
				listener.getWeatherData(null, null, null, result);
			} else {
				listener.getWeatherData(weatherDataComplete, liveWeatherObj,
						cityNameCurrent, result);
			}
		}

		/**
		 * Takes request[0].query as the city, turns each weather entry into one day's list with
		 * one model per hourly element, and builds the live model from current_condition[0].
		 * Returns an empty string on success and none on any JSONException.
		 */
		private String populateWeatherDataFromWorldWeatherOnline(
				JSONObject jsonObject) {
			String response = "";
			try {
				JSONObject jsonObjWeatherData = new JSONObject(
						jsonObject.getString("data"));
				int weatherLength = jsonObjWeatherData.length();
				// When data has two or fewer keys, nothing is parsed and the fields keep their
				// previous contents, yet the result is still an empty string, so the listener
				// receives the old data.
				if (weatherLength > 2) {
					JSONArray jsonArryCityName = new JSONArray(
							jsonObjWeatherData.getString("request"));
					cityNameCurrent = jsonArryCityName.getJSONObject(0)
							.getString("query");
					JSONArray jsonArray = new JSONArray(
							jsonObjWeatherData.getString("weather"));
					JSONObject[] jsonObjs;
					jsonObjs = new JSONObject[jsonArray.length()];
					JSONArray jsonArray_Condition;
					weatherDataComplete.clear();
					for (int pos = 0; pos < jsonArray.length(); pos++) {
						ArrayList<WeatherModel> weatherDataList = new ArrayList<WeatherModel>();
						weatherDataList.clear();
						jsonObjs[pos] = new JSONObject(jsonArray.getString(pos));
						JSONArray mainArray = new JSONArray(
								jsonObjs[pos].getString("hourly"));

						// dates and temparures common for a day
						String date = jsonObjs[pos].getString("date");
						String minTempC = jsonObjs[pos].getString("mintempC");
						String maxTempC = jsonObjs[pos].getString("maxtempC");
						String minTempF = jsonObjs[pos].getString("mintempF");
						String maxTempF = jsonObjs[pos].getString("maxtempF");

						// Every hourly model of a day carries that day's date and min/max; only
						// the hourly readings differ.
						for (int i = 0; i < mainArray.length(); i++) {
							WeatherModel weatherObj = new WeatherModel();
							JSONObject daysObj = new JSONObject(
									mainArray.getString(i));
							weatherObj.setDate(date);
							weatherObj.setMinTempC(minTempC);
							weatherObj.setMaxTempC(maxTempC);
							weatherObj.setMinTempF(minTempF);
							weatherObj.setMaxTempF(maxTempF);
							weatherObj.setCurrentTempC(daysObj.getString("tempC"));
							weatherObj.setCurrentTempF(daysObj.getString("tempF"));
							weatherObj.setPressure(daysObj.getString("pressure"));
							weatherObj.setHumidity(daysObj.getString("humidity"));
							weatherObj.setWindSpeed(daysObj.getString("windspeedMiles"));
							weatherObj.setWindDirection(daysObj.getString("winddirDegree"));
							String code = daysObj.getString("weatherCode");
							weatherObj.setConditionCode(code);
							
							// Only the first weatherDesc element supplies the condition name.
							jsonArray_Condition = new JSONArray(daysObj.getString("weatherDesc"));
							weatherObj.setConditionName(jsonArray_Condition
									.getJSONObject(0).getString("value"));
							weatherObj.setDataExists(true);
							weatherDataList.add(weatherObj);

						}
						weatherDataComplete.add(weatherDataList);
					}

					// live Weather
					// current Condition
					JSONArray liveArray = new JSONArray(
							jsonObjWeatherData.getString("current_condition"));
					
					JSONObject liveObj = new JSONObject(
							liveArray.getString(0));
					liveWeatherObj = new WeatherModel();
					// The live model takes its date and daily min/max from the first hour of the
					// first day; the remaining values come from current_condition.
					liveWeatherObj.setDate(weatherDataComplete.get(0).get(0).getDate());
					liveWeatherObj.setMinTempC(weatherDataComplete.get(0).get(0).getMinTempC());
					liveWeatherObj.setMaxTempC(weatherDataComplete.get(0).get(0).getMaxTempC());
					liveWeatherObj.setMinTempF(weatherDataComplete.get(0).get(0).getMinTempF());
					liveWeatherObj.setMaxTempF(weatherDataComplete.get(0).get(0).getMaxTempF());
					liveWeatherObj.setCurrentTempC(liveObj.getString("temp_C"));
					liveWeatherObj.setCurrentTempF(liveObj.getString("temp_F"));
					liveWeatherObj.setPressure(liveObj.getString("pressure"));
					liveWeatherObj.setHumidity(liveObj.getString("humidity"));
					liveWeatherObj.setWindSpeed(liveObj.getString("windspeedMiles"));
					liveWeatherObj.setWindDirection(liveObj.getString("winddirDegree"));
					liveWeatherObj.setConditionCode(liveObj
							.getString("weatherCode"));
					jsonArray_Condition = new JSONArray(
							liveObj.getString("weatherDesc"));
					liveWeatherObj.setConditionName(jsonArray_Condition
							.getJSONObject(0).getString("value"));
					liveWeatherObj.setDataExists(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				response = "none";
			}
			return response;
		}

		/**
		 * Handles a three-hourly list keyed by cod, city and list. Temperatures arrive in Kelvin
		 * and are converted, and dt_txt is split on its space into date and time. The entries are
		 * then regrouped into five lists of eight slots each.
		 */
		private String populateDataFromOpenWeahterData(JSONObject json) {
			String response = "";
			JSONArray jsonArray;
			JSONObject[] jsonObjs;
			JSONObject[] jsonObjs_Condition;
			ArrayList<WeatherModel> weatherDataList = new ArrayList<WeatherModel>();
			JSONArray jsonArray_Condition;
			try {
				if (json == null)
					response = "none";
				else {
					String status = json.getString("cod");// status
					// Any status other than 200 returns an empty string and leaves the fields
					// unchanged.
					if (status.equals("200")) {
						// extract name of the city
						JSONObject cityObj = new JSONObject(
								json.getString("city"));
						cityNameCurrent = cityObj.getString("name");

						jsonArray = new JSONArray(json.get("list").toString());
						jsonObjs = new JSONObject[jsonArray.length()];
						weatherDataComplete.clear();
						weatherDataList.clear();
						for (int pos = 0; pos < jsonArray.length(); pos++) {
							WeatherModel weatherObj = new WeatherModel();
							jsonObjs[pos] = new JSONObject(
									jsonArray.getString(pos));
							// main (temp_Min, temp_Max, pressure, humidity)
							JSONObject mainObj = new JSONObject(
									jsonObjs[pos].getString("main"));
							weatherObj.setCurrentTempC(kalvinToCentigrade(mainObj.getString("temp")) + "");
							weatherObj.setCurrentTempF(kalvinToFahren(mainObj.getString("temp")) + "");

							weatherObj.setMinTempC(kalvinToCentigrade(mainObj
									.getString("temp_min")) + "");
							weatherObj.setMinTempF(kalvinToFahren(mainObj
									.getString("temp_min")) + "");
							weatherObj.setMaxTempC(kalvinToCentigrade(mainObj
									.getString("temp_max")) + "");
							weatherObj.setMaxTempF(kalvinToFahren(mainObj
									.getString("temp_max")) + "");
							weatherObj.setPressure(mainObj.getString("pressure"));
							weatherObj.setHumidity(mainObj.getString("humidity"));
							// clouds
							JSONObject cloudsObj = new JSONObject(
									jsonObjs[pos].getString("clouds"));
							// Wind
							JSONObject windObj = new JSONObject(
									jsonObjs[pos].getString("wind"));
							weatherObj.setWindSpeed(windObj.getString("speed"));
							weatherObj
									.setWindDirection(windObj.getString("deg"));
							// weatherCondition (main, description, code,
							// icon_="")
							String dateTime = jsonObjs[pos]
									.getString("dt_txt");
							String[] arr1 = dateTime.split(" ");
							weatherObj.setDate(arr1[0].trim());
							weatherObj.setTime(arr1[1].trim());
							jsonArray_Condition = new JSONArray(jsonObjs[pos]
									.get("weather").toString());
							jsonObjs_Condition = new JSONObject[jsonArray_Condition
									.length()];
							// Each weather element overwrites the condition name, so the last one
							// wins.
							for (int x = 0; x < jsonArray_Condition.length(); x++) {
								jsonObjs_Condition[x] = new JSONObject(
										jsonArray_Condition.getString(x));
								weatherObj.setConditionName(jsonObjs_Condition[x]
										.getString("main"));
							}
							weatherObj.setDataExists(true);
							weatherDataList.add(weatherObj);
						}

						// live weather
						liveWeatherObj = weatherDataList.get(0);

						ArrayList<WeatherModel> datalist = new ArrayList<>();
						int countEmptyObjects = 0;
						// Left-pads the first day to eight slots so the later days stay aligned to
						// 40 entries: with 37 entries, 3 empty models go first and entries 0 to 4
						// fill the rest.
						countEmptyObjects = 40 - weatherDataList.size();
						for (int j = 0; j < countEmptyObjects; j++) {
							datalist.add(new WeatherModel());
						}
						// first day or first 3 hour data
						for (int k = 0; k < 8 - countEmptyObjects; k++) {
							datalist.add(weatherDataList.get(k));
						}
						weatherDataComplete.clear();
						String minC = "0", minF = "0", maxC, maxF;
						maxC = Collections.max(datalist,
								new ComparatorWeatherTemprature())
								.getCurrentTempC();
						maxF = Collections.max(datalist,
								new ComparatorWeatherTemprature())
								.getCurrentTempF();
						// The minimum is found by hand, starting from the first slot of the day
						// and keeping the lowest Celsius reading together with its matching
						// Fahrenheit value.
						double min = Double.parseDouble(datalist.get(0)
								.getCurrentTempC().trim());
						minC = datalist.get(0).getCurrentTempC();
						minF = datalist.get(0).getCurrentTempF();
						for (WeatherModel weatherModel : datalist) {
							if (Double
									.parseDouble(weatherModel.getCurrentTempC()
											.trim()) < min) {
								min = Double.parseDouble(weatherModel
										.getCurrentTempC().trim());
								minC = weatherModel.getCurrentTempC();
								minF = weatherModel.getCurrentTempF();
							}
						}
						for (int i = 0; i < datalist.size(); i++) {
							WeatherModel data = datalist.get(i);
							data.setMaxTempC(maxC);
							data.setMaxTempF(maxF);
							data.setMinTempC(minC);
							data.setMinTempF(minF);
							datalist.set(i, data);
						}
						weatherDataComplete.add(datalist);

						datalist = new ArrayList<>();
						// Slots 8 to 39 map to entry index minus the padding, and every eighth
						// slot closes a day: with padding 3, index 8 reads entry 5 and indices 8
						// to 15 form the second day, giving four more days.
						for (int index = 8; index < 40; index++) {
							datalist.add(weatherDataList.get(index
									- countEmptyObjects));
							if ((index + 1) % 8 == 0) {
								maxC = Collections.max(datalist,
										new ComparatorWeatherTemprature())
										.getCurrentTempC();
								minC = Collections.min(datalist,
										new ComparatorWeatherTemprature())
										.getCurrentTempC();
								maxF = Collections.max(datalist,
										new ComparatorWeatherTemprature())
										.getCurrentTempF();
								minF = Collections.min(datalist,
										new ComparatorWeatherTemprature())
										.getCurrentTempF();
								for (int i = 0; i < datalist.size(); i++) {
									WeatherModel data = datalist.get(i);
									data.setMaxTempC(maxC);
									data.setMaxTempF(maxF);
									data.setMinTempC(minC);
									data.setMinTempF(minF);
									datalist.set(i, data);
								}
								weatherDataComplete.add(datalist);
								datalist = new ArrayList<>();
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				response = "none";
			}
			return response;
		}

		/**
		 * Reads the whole body byte by byte, decodes it with the platform default charset and
		 * parses it; invalid JSON, protocol, I/O or illegal-state errors yield null. The
		 * connection manager is shut down on every path through the finally block.
		 */
		public JSONObject getJSONFromUrl(String url) {
			JSONObject jsonObj = null;
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = httpclient.execute(httpGet);
				if (response != null && !response.equals("")) {
					InputStream is = response.getEntity().getContent();
					BufferedInputStream bis = new BufferedInputStream(is);
					ByteArrayBuffer baf = new ByteArrayBuffer(0);
					int current = 0;
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}
					String result = new String(baf.toByteArray());

					jsonObj = new JSONObject(result);
				}
			} catch (JSONException e) {
				// invalid JSON yields null
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();

			} finally {
				httpclient.getConnectionManager().shutdown();
			}
			return jsonObj;
		}

		/**
		 * True only when an active network exists and reports both connected and available.
		 */
		public boolean isNetworkConnected() {
			ConnectivityManager mgr = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = mgr.getActiveNetworkInfo();

			if (netInfo != null && netInfo.isConnected()
					&& netInfo.isAvailable()) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Subtracts 273.15 and truncates toward zero: 300.0 K gives 26.85, returned as 26.
	 */
	private int kalvinToCentigrade(String cf) {
		double cKalvin = 273.15;
		int c = 0;
		double tempInKelvin = Double.parseDouble(cf);
		c = (int) (tempInKelvin - cKalvin);
		return c;

	}

	/**
	 * Converts the already truncated Celsius value, so precision is lost twice: 300.0 K gives 26,
	 * then 26 * 1.8 + 32 = 78.8, returned as 78.
	 */
	private int kalvinToFahren(String f) {
		double cKalvin = 273.15;
		int fa = 0;
		int c = 0;
		double tempInKelvin = Double.parseDouble(f);
		c = (int) (tempInKelvin - cKalvin);
		fa = (int) ((c * 1.8) + 32);
		return fa;

	}
}
