/*
 * Opens RingListViewActivity with ring_type 0 and AntilostActivity's device address, the
 * counterpart of FindActivity's ring_type 1 launch.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

class RingListHistoryClickListener implements View.OnClickListener {

	final AntilostActivity activity;

	RingListHistoryClickListener(AntilostActivity activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, RingListViewActivity.class);
		intent.putExtra("ring_type", 0);
		intent.putExtra("device_address", activity.deviceAddress);
		activity.startActivity(intent);
	}

}
