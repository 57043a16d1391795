/*
 * Toggles the photo fragment between photo and video capture on each click. It swaps the button
 * artwork, the timer's visibility and the settings button, and flips takingPhoto, which
 * clickedTakePhoto reads to choose between taking a picture and recording.
 */
package com.fenvara.antiloss.ui;

import android.util.Log;
import android.view.View;

import com.zoqin.weiyifashion.R;

class CaptureModeClickListener implements View.OnClickListener {
    final PhotoFragment fragment;

    CaptureModeClickListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onClick(View view) {
        Log.d(this.fragment.TAG, "Switch clicked enter: mTakingPhoto = " + this.fragment.takingPhoto);
        // In photo mode the click switches to video: the shutter gets the record image and the
        // switch gets the photo image, pointing to the mode it leads back to.
        if (this.fragment.takingPhoto) {
            this.fragment.takePictureButton.setBackgroundResource(R.mipmap.record);
            this.fragment.captureSwitchButton.setBackgroundResource(R.mipmap.take_photo);
            this.fragment.timer.setVisibility(View.VISIBLE);
            // The setting button is hidden in video mode and shown again on returning to photo
            // mode.
            this.fragment.settingButton.setVisibility(View.GONE);
            this.fragment.takingPhoto = false;
        } else {
            this.fragment.takePictureButton.setBackgroundResource(R.mipmap.photo);
            this.fragment.captureSwitchButton.setBackgroundResource(R.mipmap.take_video);
            // INVISIBLE hides the timer but keeps its layout space in photo mode.
            this.fragment.timer.setVisibility(View.INVISIBLE);
            this.fragment.settingButton.setVisibility(View.VISIBLE);
            this.fragment.takingPhoto = true;
        }
        Log.d(this.fragment.TAG, "Switch clicked exit: mTakingPhoto = " + this.fragment.takingPhoto);
    }
}
