/*
 * Chooses flash off from the flash menu. It sets the off icon on the flash button, passes "off" to
 * the camera preview, and closes the choice panel.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

import com.zoqin.weiyifashion.R;

class FlashOffClickListener implements View.OnClickListener {
    final PhotoFragment fragment;

    FlashOffClickListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.flashButton.setBackgroundResource(R.mipmap.flash_off);
        this.fragment.preview.setFlashMode("off");
        this.fragment.flashView.setVisibility(View.GONE);
    }
}
