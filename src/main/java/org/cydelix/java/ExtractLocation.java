package org.cydelix.java;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the last known fix from the enabled providers and registers listeners that keep updating
 * the returned holder until removeUpdates is called.
 */
public class ExtractLocation {

	Activity activity;
	List<LocationListener> listeners = new ArrayList<LocationListener>();

	public ExtractLocation(Activity activity) {
		this.activity = activity;
	}

	public FinalLocation getCurrentLocation() {
		LocationManager locmanager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		List<String> providerList = locmanager.getAllProviders();
		boolean gpsEnable = false;
		boolean networkEnable = false;

		// isProviderEnabled is only asked for providers the device has. The flags stay false for
		// missing ones.
		for (int i = 0; i < providerList.size(); i++) {
			if (providerList.get(i).equals(LocationManager.GPS_PROVIDER)) {
				gpsEnable = locmanager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} else if (providerList.get(i).equals(
					LocationManager.NETWORK_PROVIDER)) {
				networkEnable = locmanager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			}
		}
		Log.i("gpsEnable",""+gpsEnable);
		Log.i("networkEnable",""+networkEnable);
		

		FinalLocation finalLocation = new FinalLocation();

		if (gpsEnable && networkEnable) {
			// Zero time and distance mean every update is delivered. These listeners stay
			// registered after this method returns and keep overwriting the holder until
			// removeUpdates.
			locmanager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0,0,
					new LocationChangeListner(finalLocation));
			locmanager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					0,
					0, new LocationChangeListner(finalLocation));
			final Location gpsloc = locmanager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			final Location netloc = locmanager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// Either last known fix can be null, and then getBestLocation yields the other.
			finalLocation.setLocation(getBestLocation(gpsloc, netloc));
		} else if (gpsEnable && !networkEnable) {
			locmanager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
					0,
					new LocationChangeListner(finalLocation));
			final Location gpsloc = locmanager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			finalLocation.setLocation(gpsloc);
		} else if (!gpsEnable && networkEnable) {
			locmanager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0,
					0,
					new LocationChangeListner(finalLocation));
			final Location netloc = locmanager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			finalLocation.setLocation(netloc);

		} else if (!gpsEnable && !networkEnable) {
			// With neither provider enabled, the holder goes back with a null location and an
			// alert is shown.
			new LocationMaganerHandler(activity).buildAlertMessageNoGps("");
		} else {
			Toast.makeText(activity, "No Provider Present", Toast.LENGTH_SHORT)
					.show();
		}
		return finalLocation;

	}

	/**
	 * Stops the listeners that getCurrentLocation registered.
	 */
	public void removeUpdates() {
		LocationManager locmanager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		for (LocationListener listener : listeners) {
			locmanager.removeUpdates(listener);
		}
	}

	private class LocationChangeListner implements LocationListener {

		FinalLocation finalLocationObject;

		public LocationChangeListner(FinalLocation cLocation) {
			finalLocationObject = cLocation;
			listeners.add(this);
		}

		public void onLocationChanged(Location location) {
			// Updates from either provider overwrite the holder, so the most recent callback wins
			// regardless of accuracy.
			finalLocationObject.setLocation(location);
			Log.i("onLocationChange",""+location.getProvider());
		}

		public void onProviderDisabled(String arg0) {

		}

		public void onProviderEnabled(String arg0) {

		}

		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		}
	}

	/**
	 * Returns the fix with the smaller accuracy value, the more precise one. For example, gps 20
	 * and net 50 give gps. A null input lands in the catch and returns the other fix.
	 */
	private Location getBestLocation(Location gpsLocation, Location netLocation) {
		Location loc = null;
		try {
			loc = (gpsLocation.getAccuracy() < netLocation.getAccuracy()) ? gpsLocation
					: netLocation;
		} catch (Exception e) {
			loc = (gpsLocation != null) ? gpsLocation : netLocation;
		}
		return loc;
	}
}
