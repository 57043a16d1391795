/*
 * Records whether autofocus succeeded and when, which lets focusAndCapture skip refocusing for 5
 * seconds, then restores the user's flash mode that startAutoFocus turned off.
 */
package com.fenvara.antiloss.ui;

import android.hardware.Camera;

class FocusCallback implements Camera.AutoFocusCallback {

		final CameraPreview preview;

		FocusCallback(CameraPreview preview) {
			this.preview = preview;
		}

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			preview.focusSucceeded = success;
			preview.lastFocusTime =  System.currentTimeMillis();

			// set flash setting to previous setting
			preview.setCameraFlashMode(preview.flashMode);
		}
	}
