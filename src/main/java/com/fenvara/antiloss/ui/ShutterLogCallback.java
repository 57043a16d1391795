/*
 * Shutter callback whose only effect is a debug log entry under the Preview tag when the shutter
 * fires.
 */
package com.fenvara.antiloss.ui;

import android.util.Log;

class ShutterLogCallback implements android.hardware.Camera.ShutterCallback {
    final CameraHost owner;

    ShutterLogCallback(CameraHost cameraHost) {
        this.owner = cameraHost;
    }

    public void onShutter() {
        Log.d("Preview", "shutterCallback.onShutter()");
    }
}
