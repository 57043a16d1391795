/*
 * Runs every 5000 ms on MainActivity's connHandler to reconnect lost devices. Each pass copies
 * addresses seen since the last pass into foundDevices when they are also on the lost list. It
 * asks the BLE service to connect to each found address and marks each accepted connection as
 * status 4 in the device list.
 */
package com.fenvara.antiloss.ui;

import android.util.Log;

import java.util.Iterator;

class ScanDeviceRunnable implements Runnable {

	final MainActivity activity;

	ScanDeviceRunnable(MainActivity activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		// Collect scanned addresses that belong to lost devices
		for (String scanAddr : activity.timingDevices) {
			for (Iterator<String> iterator = activity.lostDevices.iterator(); iterator.hasNext();) {
				String lostAddr = iterator.next();
				// The contains check keeps foundDevices free of duplicates when an address appears
				// more than once.
				if (scanAddr.equals(lostAddr) && !activity.foundDevices.contains(scanAddr))
					activity.foundDevices.add(scanAddr);
			}
		}
		if (activity.foundDevices.size() > 0)
			Log.d("MainActivity", "connRunnable-----2----foundDevices:" + activity.foundDevices);

		for (String addr : activity.foundDevices) {
			Log.d("MainActivity", "connRunnable:addr:" + addr);
			if (activity.bleService.connect(addr)) {
				activity.deviceListFragment.updateDeviceStatus(addr, 4);

			}

		}

		// Cleared so the next pass matches only addresses seen after this one.
		activity.timingDevices.clear();

		activity.connHandler.postDelayed(this, 5000);

	}

}
