/*
 * Turns pinch gestures into camera zoom, passing each scale factor to the host only while a camera
 * is open and zoom is supported.
 */
package com.fenvara.antiloss.ui;

import android.view.ScaleGestureDetector;

class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final CameraHost owner;

    PinchZoomListener(CameraHost cameraHost) {
        this.owner = cameraHost;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        if (this.owner.camera != null && this.owner.zoomSupported) {
            this.owner.scaleZoom(detector.getScaleFactor());
        }
        return true;
    }
}
