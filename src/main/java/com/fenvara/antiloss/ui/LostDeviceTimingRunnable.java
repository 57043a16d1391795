/*
 * Runs every 5000 ms on MainActivity's timingHandler, starting a peer scan whenever the
 * lost-device list is non-empty, and reposts itself on every run.
 */
package com.fenvara.antiloss.ui;

import android.util.Log;

class LostDeviceTimingRunnable implements Runnable {

	final MainActivity activity;

	LostDeviceTimingRunnable(MainActivity activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		if (activity.lostDevices.size() > 0) {
			Log.d("MainActivity", "timingRunnable-----lostDevices:" + activity.lostDevices);
			activity.bleService.scanPeerDevices(true);
		}
		activity.timingHandler.postDelayed(this, 5000);

	}

}
