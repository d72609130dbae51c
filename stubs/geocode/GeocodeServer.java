/*
 * Stand-in for the Google Geocoding web service, which can't be had here. It answers the reverse
 * lookup json?latlng=LAT,LNG in that service's response shape, from the nearest place of
 * places.tsv beside it, or ZERO_RESULTS when none is within 100 km.
 */
package geocode;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class GeocodeServer {

	private static final String[] TYPES = { "street_number", "route",
			"neighborhood", "locality", "administrative_area_level_1", "country",
			"postal_code" };

	/**
	 * Starts the server on 127.0.0.1 at a free port, once, and points the geocode.url setting of
	 * UrlHandler at it.
	 */
	public static synchronized void start() throws IOException {
		if (System.getProperty("geocode.url") != null) {
			return;
		}
		final List<String> places = Files.readAllLines(Paths
				.get("stubs/geocode/places.tsv"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
				0), 0);
		server.createContext("/json", exchange -> {
			String[] latlng = exchange.getRequestURI().getQuery()
					.replace("latlng=", "").split(",");
			byte[] body = answer(places, Double.parseDouble(latlng[0]),
					Double.parseDouble(latlng[1])).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("geocode.url", "http://127.0.0.1:"
				+ server.getAddress().getPort() + "/json");
	}

	static String answer(List<String> places, double lat, double lng) {
		String[] nearest = null;
		double nearestKm = 100;
		for (String line : places) {
			if (line.startsWith("#")) {
				continue;
			}
			String[] place = line.split("\t");
			double km = 6371 * Math.hypot(Math.toRadians(Double.parseDouble(place[0])
					- lat), Math.toRadians(Double.parseDouble(place[1]) - lng)
					* Math.cos(Math.toRadians(lat)));
			if (km < nearestKm) {
				nearest = place;
				nearestKm = km;
			}
		}
		if (nearest == null) {
			return "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
		}
		StringBuilder parts = new StringBuilder();
		for (int i = 0; i < TYPES.length; i++) {
			parts.append(i == 0 ? "" : ",").append("{\"long_name\":\"")
					.append(nearest[i + 2]).append("\",\"short_name\":\"")
					.append(nearest[i + 2]).append("\",\"types\":[\"")
					.append(TYPES[i]).append("\"]}");
		}
		return "{\"results\":[{\"address_components\":[" + parts
				+ "],\"formatted_address\":\"" + nearest[2] + " " + nearest[3]
				+ ", " + nearest[4] + ", " + nearest[5] + ", " + nearest[6] + " "
				+ nearest[8] + ", " + nearest[7] + "\",\"geometry\":{\"location\":{\"lat\":"
				+ lat + ",\"lng\":" + lng + "}}}],\"status\":\"OK\"}";
	}
}
