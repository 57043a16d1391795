/*
 * Hides the settings panel with the view_out animation. The attached listener sets GONE when the
 * animation ends, because setting it now would cut the animation off.
 */
package com.fenvara.antiloss.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zoqin.weiyifashion.R;

class SettingPanelHideListener implements View.OnClickListener {
    final PhotoFragment fragment;

    SettingPanelHideListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.view_out);
        animation.setAnimationListener(new SettingPanelHideAnimationListener(this));
        this.fragment.settingView.startAnimation(animation);
    }
}
