package com.fenvara.antiloss.ui;

/**
 * Reopens the camera after the delay that switchCamera2 posts, using the cameraId already advanced
 * there.
 */
class ReopenCameraTask implements Runnable {

    final CameraPreview preview;

    ReopenCameraTask(CameraPreview preview1) {
        preview = preview1;
    }

    @Override
    public void run() {
        preview.openCamera();
    }

}
