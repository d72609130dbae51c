/*
 * Launches the app through Host and checks the splash. It starts MapActivity with the fix in
 * KEY_LAT and KEY_LNG, or it shows a toast and an alert whose Yes button opens the matching
 * settings screen. Host.launch zeroes the splash's counter and tries fields, so one test can
 * launch several times.
 */
package org.cydelix.Kaybolma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private static final String GPS = LocationManager.GPS_PROVIDER;
	private static final String NETWORK = LocationManager.NETWORK_PROVIDER;

	@Test
	public void splashOpensTheMapWithTheFix() throws Exception {
		// With no fix at first, the splash waits for its listeners to get one.
		LocationManager manager = Host.locationManager();
		// No last known fix exists yet, so the four seconds that launch idles start nothing.
		assertNull(Host.launch());
		// The simulated GPS fix reaches the splash's listeners, and four more seconds let its wait
		// end.
		shadowOf(manager).simulateLocation(Host.location(GPS, 41.0086, 28.9802, 10));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent map = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(41.0086, map.getDoubleExtra(LocationSettterActivity.KEY_LAT, 0), 0);
		assertEquals(28.9802, map.getDoubleExtra(LocationSettterActivity.KEY_LNG, 0), 0);
		// Once destroyed, the splash must have removed every listener it registered.
		Host.splash.pause().stop().destroy();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		// With both providers on, the more precise fix is taken, or the only one.
		shadowOf(manager).setProviderEnabled(NETWORK, true);
		// GPS accuracy 10 is smaller, so more precise, than network's 50, so lat 41.0086 is
		// expected; after GPS is cleared, only the network fix at lat 40 is left.
		shadowOf(manager).setLastKnownLocation(GPS, Host.location(GPS, 41.0086, 28.9802, 10));
		shadowOf(manager).setLastKnownLocation(NETWORK, Host.location(NETWORK, 40, 29, 50));
		assertEquals(41.0086, Host.launch().getDoubleExtra(LocationSettterActivity.KEY_LAT, 0), 0);
		shadowOf(manager).setLastKnownLocation(GPS, null);
		assertEquals(40, Host.launch().getDoubleExtra(LocationSettterActivity.KEY_LAT, 0), 0);
	}

	@Test
	public void locationOffOffersItsSettings() throws Exception {
		// With GPS on but no fix, the fifth try, a second after the fourth, gives up.
		assertNull(Host.launch());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Location is not present ", ShadowToast.getTextOfLatestToast());
		// The title is "gps" while that provider is on and empty after it is disabled below; both
		// alerts open the location settings.
		assertAlertOpens("gps", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		shadowOf(Host.locationManager()).setProviderEnabled(GPS, false);
		assertNull(Host.launch());
		assertAlertOpens("", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	@Test
	public void noNetworkOffersItsSettings() throws Exception {
		Host.fix(41.0086, 28.9802, 10);
		// A null active network makes the device offline although a GPS fix exists, so the alert
		// offers the wireless settings instead.
		shadowOf((ConnectivityManager) Host.app().getSystemService(
				Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(Host.launch());
		assertEquals("Location is not present ", ShadowToast.getTextOfLatestToast());
		assertAlertOpens("internet", Settings.ACTION_WIRELESS_SETTINGS);
	}

	/**
	 * Takes the latest dialog, checks its title, clicks Yes and idles the main looper so the
	 * click's started intent is recorded, then compares that intent's action.
	 */
	private static void assertAlertOpens(String title, String settings) {
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(title, shadowOf(alert).getTitle());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(settings, shadowOf(Host.app()).getNextStartedActivity()
				.getAction());
	}
}
