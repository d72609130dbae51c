package org.cydelix.java;

/**
 * The address of one location, as Parser reads it from the geocoding service.
 */
public class GeocodeDetails {

	String address;
	String localAddress;
	String city;
	String state;
	String country;
	String pinCode;
	double lat;
	double lng;

	public String getAddress() {
		return address;
	}

	public String getLocalAddress() {
		return localAddress;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getCountry() {
		return country;
	}

	public String getPinCode() {
		return pinCode;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
