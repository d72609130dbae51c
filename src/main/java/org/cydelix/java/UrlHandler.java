package org.cydelix.java;

public class UrlHandler {

	/**
	 * Reverse lookup of the geocoding service, with JSON output. The system property geocode.url
	 * points it at another address of the service.
	 */
	public static String buildUrlForGeoCodeAddress(double lat, double lng) {
		return System.getProperty("geocode.url",
				"https://maps.googleapis.com/maps/api/geocode/json")
				+ "?latlng=" + lat + "," + lng;
	}
}
