/*
 * Shutter callback passed to takePicture; onShutter is empty, so the shutter moment triggers no
 * action.
 */
package com.fenvara.antiloss.ui;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback {
        final CameraPreview preview;

        ShutterListener(CameraPreview preview) {
            this.preview = preview;
        }

        @Override
        public void onShutter() {

        }
    }
