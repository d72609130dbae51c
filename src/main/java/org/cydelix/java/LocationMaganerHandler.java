/*
 * Shows a yes/no dialog on the given activity saying that location or the internet connection is
 * off, through the shared buildAlert, which only the message and settings action vary. Yes starts
 * the matching settings screen for a result with LocationSettterActivity.REQUEST_CODE, so the
 * activity's onActivityResult sees the user come back. No only cancels the dialog.
 */
package org.cydelix.java;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import org.cydelix.Kaybolma.LocationSettterActivity;

/**
 * Alerts that location or the internet connection is off, and offers its settings screen.
 */
public class LocationMaganerHandler {

	Activity activity;

	public LocationMaganerHandler(Activity activity) {
		this.activity = activity;
	}

	public void buildAlertMessageNoGps(String title) {
		buildAlert(title, "Location is off. Do you want to turn it on?",
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	public void buildAlertMessageNoInternet(String title) {
		buildAlert(title,
				"The internet connection is off. Do you want to turn it on?",
				Settings.ACTION_WIRELESS_SETTINGS);
	}

	/**
	 * settings is final because the anonymous Yes listener captures it and uses it later, when
	 * clicked.
	 */
	private void buildAlert(String title, String message, final String settings) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						activity.startActivityForResult(new Intent(settings),
								LocationSettterActivity.REQUEST_CODE);
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
	}
}
