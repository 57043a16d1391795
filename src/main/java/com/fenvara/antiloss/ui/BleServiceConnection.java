/*
 * Binds MainActivity to the BLE service. On connect it takes the service from the BleBinder and
 * initializes it, then starts a device scan, or closes the activity if initialization fails. On
 * disconnect the reference is set to null.
 */
package com.fenvara.antiloss.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.fenvara.antiloss.ble.BleBinder;

class BleServiceConnection implements ServiceConnection {
	final MainActivity activity;

	BleServiceConnection(MainActivity activity) {
		this.activity = activity;

	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.bleService = ((BleBinder) service).getService();

		if (!activity.bleService.initialize()) {
			Log.d("MainActivity", "BleService initialize failed  ...");
			activity.finish();
		} else {
			Log.d("MainActivity", "Scanning from MainActivity  ...");
			activity.bleService.scanDevices(true);
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		activity.bleService = null;
	}
}
