/*
 * Shows the burst settings panel by starting the view_in animation on it.
 */
package com.fenvara.antiloss.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zoqin.weiyifashion.R;

class SettingPanelShowListener implements View.OnClickListener {
    final PhotoFragment fragment;

    SettingPanelShowListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.view_in);
        animation.setAnimationListener(new SettingPanelShowAnimationListener(this));
        this.fragment.settingView.startAnimation(animation);
        // Unlike hiding, the panel is made visible right after the animation starts, so the
        // entering animation is drawn. The end callback then sets the same state again.
        this.fragment.settingView.setVisibility(View.VISIBLE);
    }
}
