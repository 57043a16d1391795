/*
 * Chooses flash on from the flash menu. It sets the on icon on the flash button, passes "on" to
 * the camera preview, and closes the choice panel.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

import com.zoqin.weiyifashion.R;

class FlashOnClickListener implements View.OnClickListener {
    final PhotoFragment fragment;

    FlashOnClickListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.flashButton.setBackgroundResource(R.mipmap.flash_on);
        this.fragment.preview.setFlashMode("on");
        this.fragment.flashView.setVisibility(View.GONE);
    }
}
