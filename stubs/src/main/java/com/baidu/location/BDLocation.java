package com.baidu.location;

import android.location.Location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (written from this project's callers, not the
 * vendor's code): a fix from Android's LocationManager and its address, if one was asked for and
 * found.
 */
public class BDLocation {
	private final Location location;
	private final String address;

	BDLocation(Location location, String address) {
		this.location = location;
		this.address = address;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public String getAddrStr() {
		return address;
	}
}
