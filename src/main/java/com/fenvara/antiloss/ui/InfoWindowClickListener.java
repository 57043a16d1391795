/*
 * Hides the map's info window when it is tapped, reaching the map through the MarkerClickListener
 * that opened the window.
 */
package com.fenvara.antiloss.ui;

import com.baidu.mapapi.map.InfoWindow;

class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

	final MarkerClickListener markerClickListener;

	InfoWindowClickListener(MarkerClickListener markerClickListener) {
		this.markerClickListener = markerClickListener;

	}

	public void onInfoWindowClick() {
		markerClickListener.fragment.baiduMap.hideInfoWindow();
	}

}
