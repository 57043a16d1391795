/*
 * Opens AntilostActivity for the device shown in DeviceInfoActivity, passing its address as the
 * "device_address" extra; DeviceInfoActivity stays on the back stack.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

class DeviceInfoToAntilostClickListener implements View.OnClickListener {

	final DeviceInfoActivity activity;

	DeviceInfoToAntilostClickListener(DeviceInfoActivity activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, AntilostActivity.class);
		intent.putExtra("device_address", activity.deviceAddress);
		activity.startActivity(intent);
	}

}
