package com.fenvara.antiloss.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Lost-device scan: every device seen is announced with its address, and MainActivity matches
 * the addresses against its lost devices.
 */
class PeerScanCallback implements BluetoothAdapter.LeScanCallback {

    final BleService service;

    PeerScanCallback(BleService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // No filtering here: every advertisement, repeats included, sends a broadcast.
        service.sendDeviceBroadcast("com.fenvara.ble.action.device_timing_found", device.getAddress());
    }
}
