/*
 * Holds the camera host and a Toast slot that stays null until assigned.
 */
package com.fenvara.antiloss.ui;

import android.widget.Toast;

class ToastHolder {
    final CameraHost owner;
    public Toast toast;

    ToastHolder(CameraHost cameraHost) {
        this.owner = cameraHost;
        this.toast = null;
    }
}
