/*
 * Starts a device scan through the fragment's BLE service, fetching the service first; if it is
 * still unavailable, the click does nothing.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

class ScanButtonListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        fragment.ensureService();
        if (fragment.bleService != null) fragment.bleService.scanDevices(true);
    }

    final DeviceListFragment fragment;

    ScanButtonListener(DeviceListFragment fragment) {
        this.fragment = fragment;
    }
}
