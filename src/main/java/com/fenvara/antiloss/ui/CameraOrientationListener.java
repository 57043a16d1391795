/*
 * Passes each device orientation reading, in degrees or the unknown value, straight to the camera
 * activity's updateOrientation.
 */
package com.fenvara.antiloss.ui;

import android.content.Context;
import android.view.OrientationEventListener;

class CameraOrientationListener extends OrientationEventListener {
	
	final CameraActivity activity;

	CameraOrientationListener(CameraActivity cameraActivity, Context context) {
		// The base class needs the Context to reach the sensor service; readings arrive only after
		// enable() is called.
		super(context);
		this.activity = cameraActivity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		this.activity.updateOrientation(orientation);
	}

}
