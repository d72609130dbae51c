package org.cydelix.Kaybolma;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import org.cydelix.java.ExtractLocation;
import org.cydelix.java.FinalLocation;
import org.cydelix.java.InternetConnection;
import org.cydelix.java.LocationMaganerHandler;

/**
 * Splash screen that waits for a location fix and a network connection, then opens MapActivity
 * with the coordinates.
 */
public class LocationSettterActivity extends Activity {

	// initilaize all the required valriables
	public static FinalLocation currentlocation;
	/**
	 * Both fields are static, so they outlast this activity, which finishes itself in onPause.
	 * MapActivity takes the fix from its intent instead.
	 */
	public static ExtractLocation exLocation;
	public static final int REQUEST_CODE = 100;
	/**
	 * counter and tries are static, so their values last for the whole process and carry over to
	 * later instances of this activity.
	 */
	private static int counter = 0;
	private static int tries = 0;
	public static final String KEY_LAT = "lat";
	public static final String KEY_LNG = "lng";
	public static final String KEY_ACCURACY = "accuracy";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_layout);
		extractLocation();

	}

	public void extractLocation() {
		final Handler exLocationhandler = new Handler();
		// The lookup runs 10 ms after this call, on the thread that created the handler. Until the
		// holder has a fix, it is looked at again each second while this screen is up.
		exLocationhandler.postDelayed(new Runnable() {
			boolean retry;

			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (!retry) {
					exLocation = new ExtractLocation(LocationSettterActivity.this);
					// The returned holder may still have a null location. The listeners registered by
					// ExtractLocation can fill it in later.
					currentlocation = exLocation.getCurrentLocation();
				}
				if (currentlocation.getLocation() != null) {
					startCounterRunnable();
				} else {
					if (tries == 5) {
						Toast.makeText(getBaseContext(),
								"Location is not present ", Toast.LENGTH_SHORT)
								.show();
						new LocationMaganerHandler(LocationSettterActivity.this)
								.buildAlertMessageNoGps("gps");
					} else {
						tries = tries + 1;
						retry = true;
						exLocationhandler.postDelayed(this, 1000);
					}
				}
			}
		}, 10);

	}

	private void startCounterRunnable() {
		final Handler handler = new Handler();
		Runnable startRunable = new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				// The first run is immediate, and each later run is 1000 ms apart. Counting 0 to 3
				// takes about 3 seconds, and the holder can receive a fix during that time.
				if (counter == 3) {
					handler.removeCallbacks(this);
					if (InternetConnection
							.checkNetworkConnection(getBaseContext())) {
						jumpToNext();
					} else if (!InternetConnection
							.checkNetworkConnection(getBaseContext())) {
						Toast.makeText(getBaseContext(),
								"Location is not present ", Toast.LENGTH_LONG)
								.show();
						new LocationMaganerHandler(LocationSettterActivity.this)
								.buildAlertMessageNoInternet("internet");
					}
				} else {
					counter = counter + 1;
					handler.postDelayed(this, 1000);
				}
			}
		};
		handler.postDelayed(startRunable, 0);
	}
/**
 * This is the method which i use to jump into the secondary activity
 * with an intent.
 */
	private void jumpToNext() {
		// The coordinates are taken from the shared holder at the moment of the jump.
		Intent geoCodeIntent = new Intent(LocationSettterActivity.this,
				MapActivity.class);
		geoCodeIntent.putExtra(KEY_LAT, currentlocation.getLocation()
				.getLatitude());
		geoCodeIntent.putExtra(KEY_LNG, currentlocation.getLocation()
				.getLongitude());
		geoCodeIntent.putExtra(KEY_ACCURACY, currentlocation.getLocation()
				.getAccuracy());
		startActivity(geoCodeIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause takes the splash out of the back stack, so Back from the map does not
		// return here.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listeners are only needed while this screen waits for a fix.
		if (exLocation != null) {
			exLocation.removeUpdates();
		}
	}
}
