/*
 * Stops the scan when the searching dialog is cancelled; it fetches the fragment's BLE service
 * first and does nothing if none is available.
 */
package com.fenvara.antiloss.ui;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.ensureService();
        if (fragment.bleService != null) fragment.bleService.scanDevices(false);
    }

    final DeviceListFragment fragment;

    SearchCancelListener(DeviceListFragment fragment) {
        this.fragment = fragment;
    }
}
