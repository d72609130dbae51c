/*
 * Drives MapActivity from a fix given by Host and reads its text views back: the address of the
 * fix, refresh with new fixes, sharing through installed apps, and back. open puts a GPS fix at
 * 48.8584, 2.2945 with accuracy 10, launches the splash and opens the map on the intent it
 * started, after the pending lookup has run.
 */
package org.cydelix.Kaybolma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	/**
	 * The first line is the local address: the parts that Parser does not file as city, state,
	 * country or PIN code, joined with ", " in their order.
	 */
	private static final String PARIS = "5, Avenue Anatole France, Gros-Caillou\nCity: Paris"
			+ "\nState: Île-de-France\nCountry: France\nPinCode: 75007";

	private MapActivity open() throws Exception {
		Host.fix(48.8584, 2.2945, 10);
		return Host.map(Host.launch());
	}

	/**
	 * Joins the seven views in a fixed order, with lat and lng last separated by a comma, so one
	 * assertEquals covers the whole screen.
	 */
	private static String shown(MapActivity map) {
		return text(map, R.id.txt_Address1) + "\nCity: " + text(map, R.id.txt_City1)
				+ "\nState: " + text(map, R.id.txt_State1) + "\nCountry: "
				+ text(map, R.id.txt_Country1) + "\nPinCode: "
				+ text(map, R.id.txt_PinCode1) + "\n" + text(map, R.id.txt_Lat1)
				+ "," + text(map, R.id.txt_Long1);
	}

	private static String text(MapActivity map, int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAddressOfTheFix() throws Exception {
		Host.fix(48.8584, 2.2945, 10);
		Intent intent = Host.launch();
		// A screen that the system recreates after the process died has only its intent.
		LocationSettterActivity.currentlocation = null;
		// The expected coordinates are those the splash put in the intent.
		assertEquals(PARIS + "\n48.8584,2.2945", shown(Host.map(intent)));
	}

	@Test
	public void refreshTakesANewFixNoLessAccurateThanTheFirst() throws Exception {
		MapActivity map = open();
		// Counted before refreshing, so the last assert shows refresh leaves no extra listener
		// registered.
		int listeners = shadowOf(Host.locationManager()).getLocationUpdateListeners().size();
		// No fix, and then a less precise one, leave the address as it is.
		shadowOf(Host.locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(map).clickMenuItem(R.id.refresh_button);
		shadowOf(Looper.getMainLooper()).idle();
		// Accuracy 20 is worse than the first fix's 10, so this refresh must keep Paris.
		Host.fix(12.9716, 77.5946, 20);
		shadowOf(map).clickMenuItem(R.id.refresh_button);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Paris", text(map, R.id.txt_City1));
		// Accuracy 5 beats 10, so the city shows "Serching..." until Host.address runs the new
		// lookup and delivers it.
		Host.fix(12.9716, 77.5946, 5);
		shadowOf(map).clickMenuItem(R.id.refresh_button);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Serching...", text(map, R.id.txt_City1));
		Host.address();
		assertEquals("24, Mahatma Gandhi Road, Shanthala Nagar\nCity: Bengaluru"
				+ "\nState: Karnataka\nCountry: India\nPinCode: 560001\n12.9716,77.5946",
				shown(map));
		assertEquals(listeners, shadowOf(Host.locationManager()).getLocationUpdateListeners()
				.size());
	}

	@Test
	public void sharesTheAddressWithTheChosenApp() throws Exception {
		Host.shareApp("org.example.mail", "Mail");
		Host.shareApp("org.example.chat", "Chat");
		ListView list = open().findViewById(R.id.gridView1);
		String[] names = new String[list.getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = Host.shareName(list, i);
		}
		assertEquals(2, names.length);
		// The order of the resolved apps is not fixed, so either order passes, and row 1 is then
		// matched by the name it shows.
		assertTrue(names[0] + names[1], (names[0] + names[1]).matches("MailChat|ChatMail"));
		// Clicking row 1 must send text/plain to that row's package, with the address block and a
		// maps link built from the fix.
		list.performItemClick(null, 1, 1);
		Intent sent = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals("org.example." + names[1].toLowerCase(), sent.getComponent()
				.getPackageName());
		assertEquals("Address\n" + PARIS + "\nhttp://www.google.com/maps?q=48.8584,2.2945",
				sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backClosesTheScreenOnceTheAdHasLoaded() throws Exception {
		MapActivity map = open();
		// open has set the screen up fully, so back must finish it.
		map.onBackPressed();
		assertTrue(map.isFinishing());
	}
}
