/*
 * A Runnable that gives a set of camera controls in the given activity the same visibility. Each
 * control is touched only when the owning camera host reports the feature: more than one camera,
 * photo mode, known flash or focus values, exposure values in photo mode, or exposure lock support
 * in photo mode.
 */
package com.fenvara.antiloss.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.view.View;

import com.zoqin.weiyifashion.R;

class CameraControlsVisibilityTask implements Runnable {
    final CameraHost owner;
    final Activity activity;
    final boolean visible;

    CameraControlsVisibilityTask(CameraHost cameraHost, boolean visible, Activity activity) {
        this.owner = cameraHost;
        this.visible = visible;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Hiding uses GONE rather than INVISIBLE, so hidden controls also give up their layout
        // space.
        int visibility;
        if (this.visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        if (Camera.getNumberOfCameras() > 1) {
            this.activity.findViewById(R.id.switch_camera).setVisibility(visibility);
        }
        // A control whose condition fails keeps whatever visibility it already had, so showing and
        // hiding may leave it out of step with the others.
        if (!this.owner.isVideo) {
            this.activity.findViewById(R.id.switch_video).setVisibility(visibility);
        }
        if (this.owner.supportedFlashValues != null) {
            this.activity.findViewById(R.id.flash).setVisibility(visibility);
        }
        if (this.owner.supportedFocusValues != null) {
            this.activity.findViewById(R.id.focus_mode).setVisibility(visibility);
        }
        if (this.owner.exposureValues != null && !this.owner.isVideo) {
            this.activity.findViewById(R.id.exposure).setVisibility(visibility);
        }
        if (this.owner.supportsExposureLock && !this.owner.isVideo) {
            this.activity.findViewById(R.id.exposure_lock).setVisibility(visibility);
        }
    }
}
