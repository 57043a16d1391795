/*
 * Forwards a click on its view to DeviceInfoActivity.onPrimaryClick, so the activity does the work
 * and this listener holds no state.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

class DeviceInfoPrimaryClickListener implements View.OnClickListener {
    
    @Override
    public void onClick(View view) {
        activity.onPrimaryClick();
    }
    
    final DeviceInfoActivity activity;
    
    DeviceInfoPrimaryClickListener(DeviceInfoActivity activity) {
        this.activity = activity;
    }
    
}
