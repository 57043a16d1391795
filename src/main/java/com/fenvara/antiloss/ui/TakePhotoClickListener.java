/*
 * Forwards shutter button clicks to clickedTakePhoto, which decides between taking a picture and
 * starting or stopping a recording.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final PhotoFragment fragment;

    TakePhotoClickListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.clickedTakePhoto();
    }
}
