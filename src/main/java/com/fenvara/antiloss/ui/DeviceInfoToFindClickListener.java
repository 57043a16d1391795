/*
 * Opens FindActivity for the device shown in DeviceInfoActivity, passing its address as the
 * "device_address" extra; DeviceInfoActivity stays on the back stack.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

class DeviceInfoToFindClickListener implements View.OnClickListener {

	final DeviceInfoActivity activity;

	DeviceInfoToFindClickListener(DeviceInfoActivity activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, FindActivity.class);
		intent.putExtra("device_address", activity.deviceAddress);
		activity.startActivity(intent);
	}

}
