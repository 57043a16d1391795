/*
 * Closes DeviceInfoActivity's popup window when its view is clicked; ShowPopupListener builds that
 * window on first use.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    
    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
    
    final DeviceInfoActivity activity;
    
    PopupDismissListener(DeviceInfoActivity activity) {
        this.activity = activity;
    }
    
}
