// Stand-in for the weather service that the app's URLs name: a small HTTP server on this
// machine's port 80 (stubs/server/hosts, given to the JVM as jdk.net.hosts.file, points the
// service's host name here). It answers the forecast and time zone requests that the app makes
// for the places in stubs/server/cities.csv, with values computed from the place, the date and
// the hour, and the service's error for a place it doesn't know.
package weatherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WeatherService {

	static final class City {
		final int index;
		final String name, country;
		final double latitude, longitude, elevation, utcOffset;

		City(int index, String[] f) {
			this.index = index;
			name = f[0];
			country = f[1];
			latitude = Double.parseDouble(f[2]);
			longitude = Double.parseDouble(f[3]);
			elevation = Double.parseDouble(f[4]);
			utcOffset = Double.parseDouble(f[5]);
		}

		LocalDateTime localNow() {
			return LocalDateTime.now(ZoneOffset.ofTotalSeconds((int) (utcOffset * 3600)));
		}
	}

	private static final int[] CODES = { 113, 116, 119, 176, 296, 200, 263, 143 };
	private static final String[] DESCRIPTIONS = { "Sunny", "Partly cloudy", "Cloudy", "Patchy rain possible",
			"Light rain", "Thundery outbreaks possible", "Patchy light drizzle", "Mist" };

	static final List<City> CITIES = new ArrayList<City>();
	private static HttpServer server;

	static {
		try {
			List<String> lines = Files.readAllLines(Paths.get("stubs/server/cities.csv"));
			for (int i = 1; i < lines.size(); i++)
				CITIES.add(new City(i - 1, lines.get(i).split(",")));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private WeatherService() {
	}

	/**
	 * Starts the server once per JVM; a second class loader's call finds the port taken and leaves
	 * the running server in place.
	 */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		} catch (BindException alreadyServing) {
			return;
		}
		server.createContext("/premium/v1/weather.ashx", exchange -> reply(exchange, forecast(query(exchange))));
		server.createContext("/free/v2/tz.ashx", exchange -> reply(exchange, timeZone(query(exchange))));
		server.start();
	}

	/**
	 * The city that the place's text before its first comma names, or null.
	 */
	static City find(String place) {
		String name = place.split(",")[0].trim();
		for (City city : CITIES)
			if (city.name.equalsIgnoreCase(name))
				return city;
		return null;
	}

	/**
	 * The city nearest the point, or null when none lies within maxDegrees.
	 */
	static City nearest(double latitude, double longitude, double maxDegrees) {
		City best = null;
		double bestDistance = maxDegrees;
		for (City city : CITIES) {
			double distance = Math.hypot(city.latitude - latitude, city.longitude - longitude);
			if (distance <= bestDistance) {
				best = city;
				bestDistance = distance;
			}
		}
		return best;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	private static void reply(HttpExchange exchange, JSONObject data) throws IOException {
		byte[] body;
		try {
			body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static JSONObject forecast(Map<String, String> params) {
		try {
			City city = find(params.get("q"));
			if (city == null)
				return new JSONObject().put("error", new JSONArray().put(
						new JSONObject().put("msg", "Unable to find any matching weather location to the query submitted!")));
			LocalDateTime now = city.localNow();
			JSONArray weather = new JSONArray();
			for (int day = 0; day < Integer.parseInt(params.get("num_of_days")); day++) {
				LocalDateTime date = now.toLocalDate().plusDays(day).atStartOfDay();
				double mean = meanTemperature(city, date);
				JSONArray hourly = new JSONArray();
				for (int hour = 0; hour < 24; hour += 3)
					hourly.put(reading(city, date.plusHours(hour), "tempC", "tempF").put("time", String.valueOf(hour * 100)));
				weather.put(new JSONObject().put("date", date.toLocalDate().toString())
						.put("mintempC", String.valueOf(Math.round(mean - 4))).put("maxtempC", String.valueOf(Math.round(mean + 4)))
						.put("mintempF", String.valueOf(fahrenheit(mean - 4))).put("maxtempF", String.valueOf(fahrenheit(mean + 4)))
						.put("hourly", hourly));
			}
			return new JSONObject()
					.put("request", new JSONArray().put(new JSONObject().put("type", "City").put("query", city.name + ", " + city.country)))
					.put("current_condition", new JSONArray().put(reading(city, now, "temp_C", "temp_F")
							.put("observation_time", now.format(DateTimeFormatter.ofPattern("hh:mm a")))))
					.put("weather", weather);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject timeZone(Map<String, String> params) {
		try {
			String[] point = params.get("q").split(",");
			// Any coordinates get the local time and offset of the nearest listed city, however
			// far away that city is, whereas a real time zone service answers for the point
			// itself.
			City city = nearest(Double.parseDouble(point[0]), Double.parseDouble(point[1]), Double.MAX_VALUE);
			return new JSONObject()
					.put("request", new JSONArray().put(new JSONObject().put("type", "LatLon").put("query", params.get("q"))))
					.put("time_zone", new JSONArray().put(new JSONObject()
							.put("localtime", city.localNow().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
							.put("utcOffset", String.valueOf(city.utcOffset))));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Mean temperature of the day: cooler with height, a little warmer around April, and a
	 * day-to-day swing of up to a degree.
	 */
	private static double meanTemperature(City city, LocalDateTime time) {
		long epochDay = time.toLocalDate().toEpochDay();
		return 27.5 - 0.0065 * city.elevation + Math.sin(2 * Math.PI * (time.getDayOfYear() - 15) / 365.0)
				+ ((epochDay + city.index) % 5 - 2) * 0.5;
	}

	/**
	 * The readings of one hour: warmest at 14:00, most humid at 04:00.
	 */
	private static JSONObject reading(City city, LocalDateTime time, String celsiusKey, String fahrenheitKey)
			throws JSONException {
		double hour = time.getHour() + time.getMinute() / 60.0;
		double celsius = meanTemperature(city, time) + 4 * Math.cos(2 * Math.PI * (hour - 14) / 24);
		long epochDay = time.toLocalDate().toEpochDay();
		int slot = time.getHour() / 3;
		int condition = (int) ((epochDay + city.index + slot / 2) % CODES.length);
		return new JSONObject().put(celsiusKey, String.valueOf(Math.round(celsius)))
				.put(fahrenheitKey, String.valueOf(fahrenheit(celsius)))
				.put("pressure", String.valueOf(Math.round(1012 - city.elevation / 9 + epochDay % 3)))
				.put("humidity", String.valueOf(Math.round(70 + 15 * Math.cos(2 * Math.PI * (hour - 4) / 24))))
				.put("windspeedMiles", String.valueOf(5 + (epochDay + city.index + slot) % 8))
				.put("winddirDegree", String.valueOf((epochDay * 37 + city.index * 53 + slot * 15) % 360))
				.put("weatherCode", String.valueOf(CODES[condition]))
				.put("weatherDesc", new JSONArray().put(new JSONObject().put("value", DESCRIPTIONS[condition])));
	}

	private static long fahrenheit(double celsius) {
		return Math.round(celsius * 9 / 5 + 32);
	}
}
