package org.cydelix.java;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a reverse lookup of the geocoding service and reads its first result.
 */
public class Parser {

	/**
	 * Returns null when the status is not OK, or on a network or JSON error.
	 */
	public GeocodeDetails getRemoteLocationLatLng(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url)
					.openConnection();
			JSONObject json = new JSONObject(new Scanner(con.getInputStream(),
					"UTF-8").useDelimiter("\\A").next());
			con.disconnect();
			if (!json.getString("status").equals("OK")) {
				return null;
			}
			JSONObject result = json.getJSONArray("results").getJSONObject(0);
			GeocodeDetails details = new GeocodeDetails();
			details.address = result.getString("formatted_address");
			// The city, state, country and PIN code go by their type, and the other parts,
			// street number, route, neighbourhood..., make the local address in their order.
			JSONArray parts = result.getJSONArray("address_components");
			StringBuilder local = new StringBuilder();
			for (int i = 0; i < parts.length(); i++) {
				String name = parts.getJSONObject(i).getString("long_name");
				String type = parts.getJSONObject(i).getJSONArray("types")
						.getString(0);
				if (type.equals("locality")) {
					details.city = name;
				} else if (type.equals("administrative_area_level_1")) {
					details.state = name;
				} else if (type.equals("country")) {
					details.country = name;
				} else if (type.equals("postal_code")) {
					details.pinCode = name;
				} else {
					local.append(local.length() == 0 ? "" : ", ").append(name);
				}
			}
			details.localAddress = local.toString();
			JSONObject point = result.getJSONObject("geometry").getJSONObject(
					"location");
			details.lat = point.getDouble("lat");
			details.lng = point.getDouble("lng");
			return details;
		} catch (Exception e) {
			Log.i("Geocode Problem", "" + e);
			return null;
		}
	}
}
