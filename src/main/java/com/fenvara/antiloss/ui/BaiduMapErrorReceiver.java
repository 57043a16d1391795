/*
 * Turns map SDK broadcasts into toasts on MainActivity. An action of "permission check error"
 * shows the API key error text, "network error" shows the network error text, and any other action
 * is only logged.
 */
package com.fenvara.antiloss.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zoqin.weiyifashion.R;

class BaiduMapErrorReceiver extends BroadcastReceiver {

	final MainActivity activity;

	BaiduMapErrorReceiver(MainActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		Log.d("MainActivity", "百度地图action: " + action);

		if (action.equals("permission check error")) {
			Toast.makeText(activity, R.string.baidu_lbs_api_key_error, Toast.LENGTH_SHORT).show();
		} else if (action.equals("network error")) {
			Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
		}

	}

}
