package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' location LocationListener (written from this project's
 * callers, not the vendor's code).
 */
public interface LocationListener {
	void onLocationChanged(Location location);
}
