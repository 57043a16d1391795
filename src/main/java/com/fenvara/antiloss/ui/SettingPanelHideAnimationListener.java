/*
 * Completes the hiding of the burst settings panel. The panel becomes GONE only when the view_out
 * animation ends, so it stays on screen while it animates out.
 */
package com.fenvara.antiloss.ui;

import android.view.View;
import android.view.animation.Animation;

class SettingPanelHideAnimationListener implements Animation.AnimationListener {
    final SettingPanelHideListener hideListener;

    SettingPanelHideAnimationListener(SettingPanelHideListener hideListener) {
        this.hideListener = hideListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.hideListener.fragment.settingView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
