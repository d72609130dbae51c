/*
 * Holds one mutable Location, null until set, so listeners can replace it later.
 */
package org.cydelix.java;

import android.location.Location;

public class FinalLocation {
	Location location;

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
