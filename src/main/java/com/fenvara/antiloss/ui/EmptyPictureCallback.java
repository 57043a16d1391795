/*
 * Picture callback that does nothing with the image bytes or the camera it receives.
 */
package com.fenvara.antiloss.ui;

import android.hardware.Camera;

class EmptyPictureCallback implements Camera.PictureCallback {
    final CameraHost owner;

    EmptyPictureCallback(CameraHost cameraHost) {
        this.owner = cameraHost;
    }

    public void onPictureTaken(byte[] data, Camera camera) {
    }
}
