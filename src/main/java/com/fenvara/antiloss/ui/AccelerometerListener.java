/*
 * Forwards each accelerometer reading to the camera activity's preview and ignores accuracy
 * changes.
 */
package com.fenvara.antiloss.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AccelerometerListener implements SensorEventListener {
	
	final CameraActivity activity;

	AccelerometerListener(CameraActivity cameraActivity) {
		super();
		activity = cameraActivity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// activity.preview is read on every event, so it must be set for as long as this listener
		// stays registered.
		activity.preview.onAccelerometerSensorChanged(event);
	}
	
}
