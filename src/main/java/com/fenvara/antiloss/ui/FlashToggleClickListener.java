/*
 * Handles the main flash button. The first click opens the flash choice panel, and a click while
 * the panel is open selects auto flash.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

import com.zoqin.weiyifashion.R;

class FlashToggleClickListener implements View.OnClickListener {
    final PhotoFragment fragment;

    FlashToggleClickListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onClick(View view) {
        // While the panel is hidden, the click only opens it and shows the auto icon, leaving the
        // camera's flash mode unchanged. The return skips the auto selection below.
        if (this.fragment.flashView.getVisibility() == View.GONE) {
            this.fragment.flashView.setVisibility(View.VISIBLE);
            this.fragment.flashButton.setBackgroundResource(R.mipmap.flash_auto);
            return;
        }
        this.fragment.flashButton.setBackgroundResource(R.mipmap.flash_auto);
        this.fragment.preview.setFlashMode("auto");
        this.fragment.flashView.setVisibility(View.GONE);
    }
}
