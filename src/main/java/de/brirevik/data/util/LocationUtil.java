package de.brirevik.data.util;

import android.location.Location;

/**
 * Location helpers.
 */
public class LocationUtil {

	/**
	 * Distance between the two locations in metres.
	 */
	public static float getDistance(Location from, Location to) {
		return from.distanceTo(to);
	}
}
