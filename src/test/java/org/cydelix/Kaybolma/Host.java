package org.cydelix.Kaybolma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import geocode.GeocodeServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part of a run of the app: the device's fix, network and apps, and the geocoding
 * stand-in.
 */
class Host {

	static final PausedExecutorService GEOCODING = new PausedExecutorService();
	static ActivityController<? extends Activity> splash;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static LocationManager locationManager() {
		return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Gives the GPS provider a last known fix, and starts the geocoding stand-in.
	 */
	static void fix(double lat, double lng, float accuracy) throws Exception {
		GeocodeServer.start();
		ShadowPausedAsyncTask.overrideExecutor(GEOCODING);
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
				location(LocationManager.GPS_PROVIDER, lat, lng, accuracy));
	}

	static Location location(String provider, double lat, double lng, float accuracy) {
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(accuracy);
		return fix;
	}

	/**
	 * Installs an app that takes ACTION_SEND of any type.
	 */
	static void shareApp(String packageName, String label) throws Exception {
		ComponentName share = new ComponentName(packageName, packageName + ".Share");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(share).nonLocalizedLabel = label;
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(share,
				new IntentFilter(Intent.ACTION_SEND, "*/*"));
	}

	/**
	 * The app name that a row of the share list shows.
	 */
	static String shareName(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(
				android.R.id.text1)).getText().toString();
	}

	/**
	 * Launches the app's launcher activity in a new process, lets the splash's wait pass and
	 * returns the intent that it started, if any.
	 */
	static Intent launch() throws Exception {
		for (String counter : new String[] {"counter", "tries"}) {
			Field field = LocationSettterActivity.class.getDeclaredField(counter);
			field.setAccessible(true);
			field.setInt(null, 0);
		}
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(
				app().getPackageName());
		splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return shadowOf(app()).getNextStartedActivity();
	}

	/**
	 * Opens the screen that the splash started, and waits for the address.
	 */
	static MapActivity map(Intent intent) {
		MapActivity map = Robolectric.buildActivity(MapActivity.class, intent)
				.setup().get();
		address();
		return map;
	}

	/**
	 * Runs the pending lookups and hands their results to the screen.
	 */
	static void address() {
		GEOCODING.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
