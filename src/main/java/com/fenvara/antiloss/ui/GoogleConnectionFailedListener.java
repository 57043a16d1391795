/*
 * Reports a failed Google Play services connection with a toast, unless MainActivity's
 * locateFailTipDisabled flag is set, in which case the failure is silent.
 */
package com.fenvara.antiloss.ui;

import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.zoqin.weiyifashion.R;

class GoogleConnectionFailedListener implements GooglePlayServicesClient.OnConnectionFailedListener {
	final MainActivity activity;

	GoogleConnectionFailedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (!activity.locateFailTipDisabled) {
			// The text is looked up from resources, so it follows the device's locale.
			String googleFailed = activity.getResources().getString(R.string.google_locate_fail);
			Toast.makeText(activity, googleFailed, Toast.LENGTH_SHORT).show();
		}
	}

}
