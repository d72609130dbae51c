/*
 * Reports whether the device has any network that is connected or still connecting, checking the
 * active network first and then the wifi and mobile interfaces.
 */
package org.cydelix.java;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class InternetConnection {

	public static boolean checkNetworkConnection(Context co) {
		boolean internetconnectivity = false;
		ConnectivityManager conmanager = (ConnectivityManager) co
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean generalnetcheck = false;
		boolean wifinetcheck = false;
		boolean mblnetcheck = false;

		try {
			NetworkInfo activeInfo = conmanager.getActiveNetworkInfo();
			if (activeInfo == null) {
				// With no active network the answer is false, and wifi and mobile are not checked.
				return internetconnectivity;
			}
			generalnetcheck = activeInfo.isConnectedOrConnecting();
			// devices may lack a wifi or mobile interface
			NetworkInfo wifiInfo = conmanager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo != null) {
				wifinetcheck = wifiInfo.isConnectedOrConnecting();
			}
			NetworkInfo mobileInfo = conmanager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileInfo != null) {
				mblnetcheck = mobileInfo.isConnectedOrConnecting();
			}
		} catch (NullPointerException nPoiner) {
			// A null pointer here keeps any flags already set, so a true found earlier still
			// counts.
			Log.i("Network Problem", "" + nPoiner.getMessage());
		}
		// Any one true flag is enough, so an active network that is still connecting gives true.
		if (generalnetcheck || wifinetcheck || mblnetcheck) {
			internetconnectivity = true;
		}
		return internetconnectivity;
	}

}
