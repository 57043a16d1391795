/*
 * Forwards each magnetic field reading to the camera activity's preview and ignores accuracy
 * changes.
 */
package com.fenvara.antiloss.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class MagneticSensorListener implements SensorEventListener {
	
	final CameraActivity activity;

	MagneticSensorListener(CameraActivity cameraActivity) {
		super();
		activity = cameraActivity;
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// activity.preview is read on every event, so it must be set while this listener is
		// registered.
		activity.preview.onMagneticSensorChanged(event);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

}
