/*
 * Logs an autofocus result, then forwards it to the host's onFocusResult. It passes along the
 * visibility flag captured at construction and always passes false as the third argument.
 */
package com.fenvara.antiloss.ui;

import android.hardware.Camera;
import android.util.Log;

class FocusResultCallback implements android.hardware.Camera.AutoFocusCallback {
    final CameraHost owner;
    final boolean visible;

    FocusResultCallback(CameraHost cameraHost, boolean visible) {
        this.owner = cameraHost;
        this.visible = visible;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        Log.d("Preview", "autofocus complete: " + success);
        this.owner.onFocusResult(this.visible, success, false);
    }
}
