package com.baidu.mapapi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer (written from this project's callers, not the
 * vendor's code). There is no key to check; without a network it broadcasts the SDK's network error.
 */
public class SDKInitializer {
	public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
	public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR = "network error";

	public static void initialize(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			context.sendBroadcast(new Intent(SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR));
		}
	}
}
