package com.fenvara.antiloss.ui;

/**
 * Reopens the camera after the delay that switchCamera posts, using the cameraId already advanced
 * there.
 */
class ReopenCameraTask implements Runnable {

    final CameraPreview preview;

    ReopenCameraTask(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        preview.openCamera();
    }

}
