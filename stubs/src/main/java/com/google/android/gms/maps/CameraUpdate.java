package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services' CameraUpdate (written from this project's callers, not the
 * vendor's code): a new camera position, or bounds to centre on.
 */
public class CameraUpdate {
	private final CameraPosition position;
	private final LatLngBounds bounds;

	CameraUpdate(CameraPosition position, LatLngBounds bounds) {
		this.position = position;
		this.bounds = bounds;
	}

	CameraPosition applyTo(CameraPosition current) {
		return position != null ? position
				: new CameraPosition(bounds.getCenter(), current.zoom, current.tilt, current.bearing);
	}
}
