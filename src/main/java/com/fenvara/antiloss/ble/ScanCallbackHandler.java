package com.fenvara.antiloss.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.fenvara.antiloss.db.DeviceDao;

/**
 * Device scan: a named device whose name begins with one of the comma-separated BLE filters that
 * WelcomeActivity stored (any named device while none are stored) is saved when new and announced
 * with its address and name.
 */
class ScanCallbackHandler implements BluetoothAdapter.LeScanCallback {

    final BleService service;

    ScanCallbackHandler(BleService service) {
        this.service = service;
    }

    private boolean passesFilters(String name) {
        // Read on every sighting, so a new BleFilters value applies to the next device seen.
        String filters = service.getSharedPreferences("config", Context.MODE_PRIVATE).getString("BleFilters", "");
        if (TextUtils.isEmpty(filters)) {
            return true;
        }
        for (String filter : filters.split(",")) {
            // Blank entries are skipped; matching is a case-sensitive prefix, so "AB,,CD" matches
            // names starting with AB or CD.
            if (filter.trim().length() > 0 && name.startsWith(filter.trim())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String name = device.getName();
        // Nameless devices are never saved or announced, even with no filters stored.
        if (name == null || !passesFilters(name)) {
            return;
        }
        // A device seen again is not inserted twice, but it is announced every time.
        if (!DeviceDao.hasDevice(device.getAddress())) {
            DeviceDao.insertDevice(device.getAddress(), name);
        }
        service.sendDeviceNameBroadcast("com.fenvara.ble.action.device_found", device.getAddress(), name);
    }
}
