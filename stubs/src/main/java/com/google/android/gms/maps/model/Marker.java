package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' maps Marker (written from this project's callers, not the
 * vendor's code).
 */
public class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}
}
