package org.cydelix.Kaybolma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensTheMapWithTheFix() throws Exception {
		Host.fix(41.0086, 28.9802, 10);
		Intent map = Host.launch();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(41.0086, map.getDoubleExtra(LocationSettterActivity.KEY_LAT, 0), 0);
		assertEquals(28.9802, map.getDoubleExtra(LocationSettterActivity.KEY_LNG, 0), 0);
	}

	@Test
	public void locationOffOffersItsSettings() throws Exception {
		shadowOf(Host.locationManager()).setProviderEnabled(
				LocationManager.GPS_PROVIDER, false);
		assertNull(Host.launch());
		assertAlertOpens("", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// With GPS on but no fix, the sixth launch at the latest gives up.
		shadowOf(Host.locationManager()).setProviderEnabled(
				LocationManager.GPS_PROVIDER, true);
		for (int i = 0; i < 6 && ShadowToast.getLatestToast() == null; i++) {
			assertNull(Host.launch());
		}
		assertEquals("Location is not present ", ShadowToast.getTextOfLatestToast());
		assertAlertOpens("gps", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	@Test
	public void noNetworkOffersItsSettings() throws Exception {
		Host.fix(41.0086, 28.9802, 10);
		shadowOf((ConnectivityManager) Host.app().getSystemService(
				Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(Host.launch());
		assertEquals("Location is not present ", ShadowToast.getTextOfLatestToast());
		assertAlertOpens("internet", Settings.ACTION_WIRELESS_SETTINGS);
	}

	private static void assertAlertOpens(String title, String settings) {
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(title, shadowOf(alert).getTitle());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(settings, shadowOf(Host.app()).getNextStartedActivity()
				.getAction());
	}
}
