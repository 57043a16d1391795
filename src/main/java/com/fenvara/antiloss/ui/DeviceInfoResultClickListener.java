/*
 * Ends DeviceInfoActivity with result code 1, returning the current device address under
 * "device_address" to the screen that started it for a result.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

class DeviceInfoResultClickListener implements View.OnClickListener {

	final DeviceInfoActivity activity;

	DeviceInfoResultClickListener(DeviceInfoActivity activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("device_address", activity.deviceAddress);
		activity.setResult(1, intent);
		activity.finish();
	}

}
