/*
 * Takes the picture once an autofocus started by focusAndCapture finishes, whether or not focus
 * succeeded.
 */
package com.fenvara.antiloss.ui;

import android.hardware.Camera;

class FocusShootCallback implements Camera.AutoFocusCallback{
		final CameraPreview preview;
		FocusShootCallback(CameraPreview preview) {
			this.preview = preview;
		}

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			preview.takePicture();
		}
	}
