/*
 * Click listener that asks the fragment's camera preview to switch cameras; initCameraViews
 * creates preview before attaching this listener.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

class SwitchCameraClickListener implements View.OnClickListener {
    final PhotoFragment fragment;

    SwitchCameraClickListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.preview.switchCamera();
    }
}
