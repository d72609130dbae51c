/*
 * Fetches an address for a Location off the main thread by building a geocode URL and parsing the
 * reply. It then hands the result to the starting activity through OnAddressSet.
 */
package org.cydelix.java;

import android.app.Activity;
import android.location.Location;
import android.os.AsyncTask;

public class LoadAddressAsyc extends AsyncTask<Location, Void, GeocodeDetails> {

	OnAddressSet setter;
	Activity act;

	public LoadAddressAsyc(Activity act) {
		this.act = act;
		// The activity must implement OnAddressSet, or this cast throws at construction.
		setter = (OnAddressSet) act;
	}

	@Override
	protected GeocodeDetails doInBackground(Location... params) {
		Parser parser = new Parser();
		// Only the first location passed to execute is used.
		Location pos = params[0];
		String url = UrlHandler.buildUrlForGeoCodeAddress(pos.getLatitude(),
				pos.getLongitude());
		return parser.getRemoteLocationLatLng(url);
	}

	@Override
	protected void onPostExecute(GeocodeDetails result) {
		// Runs on the main thread, so the callback can update views directly.
		setter.onAddressGet(result);
		super.onPostExecute(result);
	}

	/**
	 * Callback implemented by the calling activity to receive the looked-up
	 * address.
	 */
	public interface OnAddressSet {

		void onAddressGet(GeocodeDetails result);
	}
}
