package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap (written from this project's callers, not the vendor's
 * code): draws nothing and keeps what it is given, so it can be read back.
 */
public class BaiduMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus mapStatus;
	private boolean myLocationEnabled;
	private MyLocationData locationData;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = options.createOverlay();
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = new MapStatus(update.target);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	/** The info window shown, or null when hidden. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return markerClickListener;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
