package com.fenvara.antiloss.ui;

import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.fenvara.antiloss.LockAwareActivity;
import com.zoqin.weiyifashion.R;

/**
 * Camera screen: the CameraHost preview with zoom buttons and an exposure bar. The "camera"
 * broadcast takes a picture after the countdown; the saved picture is media-scanned and the
 * screen closes a second later.
 */
public class CameraActivity extends LockAwareActivity {

	CameraHost preview;
	private SeekBar exposureBar;
	private SensorManager sensorManager;
	private AccelerometerListener accelerometerListener;
	private MagneticSensorListener magneticListener;
	private CameraOrientationListener orientationListener;
	private CameraReceiver cameraReceiver;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		preview = new CameraHost(this);
		((ViewGroup) findViewById(R.id.preview)).addView(preview);
		findViewById(R.id.zoom_in).setOnClickListener(new ZoomInClickListener(this));
		findViewById(R.id.zoom_out).setOnClickListener(new ZoomOutClickListener(this));
		exposureBar = (SeekBar) findViewById(R.id.exposure);
		exposureBar.setOnSeekBarChangeListener(new ExposureSeekBarListener(this));
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		accelerometerListener = new AccelerometerListener(this);
		magneticListener = new MagneticSensorListener(this);
		orientationListener = new CameraOrientationListener(this, this);
		cameraReceiver = new CameraReceiver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The surface may not exist yet; surfaceCreated calls openCamera again, which then
		// attaches the preview.
		preview.openCamera();
		// The bar runs over the camera's compensation steps, starting at its current value, read
		// before setMax reports the old progress to the listener.
		if (preview.exposureValues != null) {
			int current = preview.camera.getParameters().getExposureCompensation();
			exposureBar.setMax(preview.exposureValues.size() - 1);
			// With steps -2 to 2 the bar's max is 4, and a current compensation of 0 puts it at 2.
			exposureBar.setProgress(current - preview.getMinimumExposure());
		}
		sensorManager.registerListener(accelerometerListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(magneticListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
		orientationListener.enable();
		// Registered only while resumed, so a "camera" broadcast is ignored while the camera is
		// closed.
		registerReceiver(cameraReceiver, new IntentFilter("camera"));
	}

	@Override
	protected void onPause() {
		// Undone in reverse order of onResume; the camera is closed before super.onPause.
		unregisterReceiver(cameraReceiver);
		orientationListener.disable();
		sensorManager.unregisterListener(accelerometerListener);
		sensorManager.unregisterListener(magneticListener);
		preview.closeCamera();
		super.onPause();
	}

	/**
	 * Rounds the device orientation to a quarter turn for the picture's rotation.
	 */
	void updateOrientation(int orientation) {
		if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
			return;
		}
		// Adding 45 rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, and 330 gives 360
		// % 360 = 0.
		preview.setPictureOrientation((orientation + 45) / 90 * 90 % 360);
	}

	void onCameraBroadcast() {
		preview.takePicturePressed();
	}

	/**
	 * Called by CameraHost once a picture is saved, on the thread that delivered it.
	 */
	void onPictureSaved(Uri uri) {
		MediaScannerConnection.scanFile(this, new String[]{uri.getPath()}, null, new MediaScanListener(this));
		// The screen closes 1 s after the save, whether or not the media scan has finished.
		handler.postDelayed(new DelayedFinishTask(this), 1000);
	}

	void onDelayElapsed() {
		finish();
	}
}
