/*
 * Checks Parser against the geocoding server that GeocodeServer.start runs and points UrlHandler
 * at. A known point gives its formatted address, while a point with no place nearby, or a port
 * where nothing answers, gives null.
 */
package org.cydelix.Kaybolma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import geocode.GeocodeServer;

import org.cydelix.java.Parser;
import org.cydelix.java.UrlHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	@Test
	public void readsAnOkAnswerAndGivesNullForAnyOther() throws Exception {
		GeocodeServer.start();
		Parser parser = new Parser();
		assertEquals("350 5th Avenue, Midtown, New York, New York 10118, United States",
				parser.getRemoteLocationLatLng(UrlHandler.buildUrlForGeoCodeAddress(
						40.75, -73.99)).getAddress());
		// The middle of the Atlantic has no address.
		assertNull(parser.getRemoteLocationLatLng(UrlHandler
				.buildUrlForGeoCodeAddress(0, -30)));
		// A failed connection is caught inside getRemoteLocationLatLng and returned as null, not
		// thrown.
		assertNull(parser.getRemoteLocationLatLng("http://127.0.0.1:1/json?latlng=0,0"));
	}
}
