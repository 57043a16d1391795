package com.fenvara.antiloss.ble;

import android.bluetooth.BluetoothGatt;

/**
 * Turns on the key notifications of a connected tag, posted by scheduleGattOperation.
 */
class DelayedConnectTask implements Runnable {

    final BleService service;
    final BluetoothGatt gatt;

    DelayedConnectTask(BleService service, BluetoothGatt gatt) {
        this.service = service;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        service.enablePeerDeviceNotify(gatt, true);
        // The flag is set once the write is issued, whatever the tag answers.
        service.notifyFlags.put(gatt.getDevice().getAddress(), true);
    }
}
