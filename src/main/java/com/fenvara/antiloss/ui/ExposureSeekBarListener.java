/*
 * Maps the exposure seek bar onto the preview's exposure; only progress changes are handled.
 */
package com.fenvara.antiloss.ui;

import android.util.Log;
import android.widget.SeekBar;

class ExposureSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final CameraActivity activity;

	ExposureSeekBarListener(CameraActivity cameraActivity) {
		super();
		activity = cameraActivity;	
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		Log.d("CameraActivity", "exposure seekbar onProgressChanged");
		// Progress starts at zero, so it is offset by the minimum: with minimum -2 and progress 3
		// the exposure is 1. fromUser is not checked, so moves made in code also set the exposure.
		activity.preview.setExposure(activity.preview.getMinimumExposure() + progress, false);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}


}
