/*
 * Opens RingListViewActivity with ring_type 1 and FindActivity's device address; the history
 * listener opens the same screen with ring_type 0.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

class RingListFindClickListener implements View.OnClickListener {

	final FindActivity activity;

	RingListFindClickListener(FindActivity activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, RingListViewActivity.class);
		intent.putExtra("ring_type", 1);
		intent.putExtra("device_address", activity.deviceAddress);
		activity.startActivity(intent);
	}

}
