/*
 * Shows DeviceInfoActivity's popup window at the bottom of the screen, offset 50 pixels up. The
 * window is built on first use, and later clicks reuse it.
 */
package com.fenvara.antiloss.ui;

import android.view.Gravity;
import android.view.View;

class ShowPopupListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (activity.popupWindow == null) {
            activity.initPopupWindow();
        }

        activity.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 50);
    }

    final DeviceInfoActivity activity;

    ShowPopupListener(DeviceInfoActivity activity) {
        this.activity = activity;
    }
}
