/*
 * Calls the camera activity's onCameraBroadcast when an intent with the action "camera" arrives
 * and ignores every other action.
 */
package com.fenvara.antiloss.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CameraReceiver extends BroadcastReceiver {

	final CameraActivity activity;

	public CameraReceiver(CameraActivity cameraActivity) {
		activity = cameraActivity;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The match on the action string is exact and case-sensitive.
		if (action.equals("camera")) {
			this.activity.onCameraBroadcast();
		}
	}
}
