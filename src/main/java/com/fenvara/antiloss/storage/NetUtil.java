/*
 * Holds two context-based helpers: one reads the app's package name through PackageManager and
 * returns an empty string if the lookup fails, the other reports whether the active network is
 * known to be down.
 */
package com.fenvara.antiloss.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	public static String getPackageName(Context context) {
		String packageName = "";

		try {
			PackageManager pManager = context.getPackageManager();
			PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), 0);

			packageName = pInfo.packageName;
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		}

		return packageName;
	}
	
	public static boolean isNetworkDisconnected(Context context) {
		boolean flag = false;

		if (context == null) {
			return flag;
		}

		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conn == null) {
			return flag;
		}

		NetworkInfo info = conn.getActiveNetworkInfo();

		// Returns true only when an active network exists but is neither connected nor in state
		// CONNECTED. A null context, a missing ConnectivityManager or no active network (null
		// info) all return false.
		if ((info != null) && (!info.isConnected()) && (info.getState() != NetworkInfo.State.CONNECTED)) {
			flag = true;
		}

		return flag;
	}
}
