package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' BitmapDescriptor (written from this project's callers, not
 * the vendor's code): the default marker in a hue.
 */
public class BitmapDescriptor {
	public final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
