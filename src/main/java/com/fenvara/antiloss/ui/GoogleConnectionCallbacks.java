/*
 * Handles a successful Google Play services location connection for MainActivity. It reads the
 * client's last known location and toasts the locate-failure text when there is none. It then
 * hands the location to a GoogleAddressTask. A disconnect does nothing.
 */
package com.fenvara.antiloss.ui;

import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.zoqin.weiyifashion.R;

class GoogleConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks {

	final MainActivity activity;
	GoogleConnectionCallbacks(MainActivity activity) {
		this.activity = activity;

	}


	@Override
	public void onConnected(Bundle bundle) {
        //连接成功,获取位置信息和经纬度
		if (activity.googleLocationClient != null) {
			// The null check on the client guards against the callback arriving after the activity
			// has dropped it.
			Location currentLocation = activity.googleLocationClient.getLastLocation();

			if (currentLocation == null) {
				String googleFailed = activity.getResources().getString(R.string.locate_fail);
				Toast.makeText(activity, googleFailed, Toast.LENGTH_SHORT).show();
			}
			GoogleAddressTask googleAddressTask = new GoogleAddressTask(activity, activity);
			googleAddressTask.execute(activity.googleLocationClient.getLastLocation());

		}
	}

	@Override
	public void onDisconnected() {

	}

}
