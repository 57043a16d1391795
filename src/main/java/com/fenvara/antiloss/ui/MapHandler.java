/*
 * Moves MapFragment's map to the fragment's latest coordinates whenever AddressLookupTask reports
 * a finished lookup.
 */
package com.fenvara.antiloss.ui;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class MapHandler extends Handler {

	final MapFragment fragment;

	MapHandler(MapFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == fragment.locateMessage && fragment.map != null) {
			// The view used here (zoom 17, tilt 30, north up) is also saved in the fragment's
			// cameraPosition.
			fragment.cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(fragment.latitude, fragment.longitude))
					.zoom(17).bearing(0).tilt(30).build();
			fragment.map.animateCamera(CameraUpdateFactory
					.newCameraPosition(fragment.cameraPosition));
		}
	}
}
