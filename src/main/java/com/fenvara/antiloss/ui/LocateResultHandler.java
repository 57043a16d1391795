/*
 * Acts on BaiduLocationFragment's locateWhat message. It stops location updates, stores the latest
 * fix as locationData and recentres the map. Other message codes are ignored.
 */
package com.fenvara.antiloss.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.MyLocationData;

class LocateResultHandler extends Handler {

	final BaiduLocationFragment fragment;

	LocateResultHandler(BaiduLocationFragment fragment) {
		this.fragment = fragment;

	}

	public void handleMessage(Message msg) {
		if (msg.what == fragment.locateWhat) {
			fragment.locationClient.stop();
			
			// The direction is set to 2.0 here, while the listener uses 100 for the on-map dot.
			fragment.locationData = new MyLocationData.Builder().latitude(fragment.latitude).longitude(fragment.longitude).direction(2.0f).build();
			fragment.moveToCurrentLocation();
		}

	}

}
