package com.fenvara.antiloss.ui;

import android.hardware.Camera;

import java.util.Collections;
import java.util.List;

/**
 * Focuses and meters on the first face the camera detects, where the camera supports those
 * areas. Face rectangles already use the -1000..1000 area coordinates.
 */
class FaceDetectionListener implements Camera.FaceDetectionListener {
    final CameraPreview preview;

    FaceDetectionListener(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // An empty array means no face is in view; the areas set last stay in place.
        if (faces.length == 0) {
            return;
        }
        // A single area with weight 1000, the highest weight, fits any camera that allows at least
        // one area.
        List<Camera.Area> areas = Collections.singletonList(new Camera.Area(faces[0].rect, 1000));
        Camera.Parameters parameters = camera.getParameters();
        // A camera that reports 0 areas would reject them in setParameters, so each kind is set
        // only where supported.
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(areas);
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        camera.setParameters(parameters);
    }
}
