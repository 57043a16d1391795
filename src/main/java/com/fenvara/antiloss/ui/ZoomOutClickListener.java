/*
 * On click, asks the camera activity's preview to change zoom by -1, passing true as the second
 * argument.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
	
	final CameraActivity activity;

	ZoomOutClickListener(CameraActivity cameraActivity) {
		super();
		activity = cameraActivity;
	}

	@Override
	public void onClick(View view) {
		activity.preview.changeZoom(-1, true);
	}

}
