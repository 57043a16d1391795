/*
 * Receives the camera's autofocus result, logs whether focusing succeeded, and then tells the
 * owning camera host that autofocus has finished, whatever the outcome.
 */
package com.fenvara.antiloss.ui;

import android.hardware.Camera;
import android.util.Log;

class AutoFocusLogListener implements Camera.AutoFocusCallback {
    final CameraHost owner;

    AutoFocusLogListener(CameraHost cameraHost) {
        this.owner = cameraHost;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Log.d("Preview", "autofocus complete: " + success);
        this.owner.onAutoFocusComplete();
    }
}
