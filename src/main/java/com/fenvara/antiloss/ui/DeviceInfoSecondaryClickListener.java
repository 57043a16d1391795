/*
 * Forwards a click on its view to DeviceInfoActivity.onSecondaryClick, so the activity does the
 * work and this listener holds no state.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

class DeviceInfoSecondaryClickListener implements View.OnClickListener {
    
    @Override
    public void onClick(View view) {
        activity.onSecondaryClick();
    }
    
    final DeviceInfoActivity activity;
    
    DeviceInfoSecondaryClickListener(DeviceInfoActivity activity) {
        this.activity = activity;
    }
    
}
