/*
 * Sets the settings panel VISIBLE when the view_in animation ends. The show listener already made
 * it visible when the animation started, so this repeats the same state.
 */
package com.fenvara.antiloss.ui;

import android.view.View;
import android.view.animation.Animation;

class SettingPanelShowAnimationListener implements Animation.AnimationListener {
    final SettingPanelShowListener showListener;

    SettingPanelShowAnimationListener(SettingPanelShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.showListener.fragment.settingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
