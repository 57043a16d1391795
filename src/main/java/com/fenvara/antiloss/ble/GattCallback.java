package com.fenvara.antiloss.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.fenvara.antiloss.preference.AppSettings;

import java.util.UUID;

/**
 * The callback of one connect: turns link, service, battery, RSSI and key events of the tag into
 * the service's broadcasts.
 */
class GattCallback extends BluetoothGattCallback {

    /** First byte of a key notification on BleUuids.characteristic. */
    static final int KEY_SINGLE_CLICK = 1;
    static final int KEY_DOUBLE_CLICK = 2;
    static final int KEY_FIND_PHONE = 3;

    /** The status the stack reports when a link fails to set up; only a Bluetooth restart helps. */
    static final int GATT_ERROR = 133;

    /** RSSI readings in a row below rssiThreshold before the out-of-range alarm. */
    static final int WEAK_RSSI_READINGS = 3;

    final BleService service;

    GattCallback(BleService service) {
        this.service = service;
    }

    /**
     * Creates the entry on first sight, so callers never get null.
     */
    private DeviceState stateOf(String address) {
        DeviceState state = service.deviceStates.get(address);
        if (state == null) {
            state = new DeviceState();
            service.deviceStates.put(address, state);
        }
        return state;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String address = gatt.getDevice().getAddress();
        Log.d("BleService", "onConnectionStateChange " + address + " status " + status + " state " + newState);
        DeviceState state = stateOf(address);
        // A 133 status counts as disconnected even when newState reports connected.
        state.connected = status != GATT_ERROR && newState == BluetoothProfile.STATE_CONNECTED;
        // Every link change restarts the count, so weak readings from an earlier link never add up
        // to an alarm.
        state.weakRssiCount = 0;
        if (status == GATT_ERROR) {
            service.broadcastAction("com.calm.ble.action_restart_ble");
        } else if (state.connected) {
            service.sendDeviceBroadcast("com.fenvara.ble.action.device_connected", address);
            // Discovery starts only after a good connect; its result comes to
            // onServicesDiscovered.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            service.sendDeviceBroadcast("com.fenvara.ble.action.device_disconnected", address);
        }
    }

    /**
     * A failed discovery restarts Bluetooth quietly. Otherwise the battery read starts here and
     * the key notifications are turned on 100 ms later (scheduleGattOperation), after it.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        String address = gatt.getDevice().getAddress();
        if (status != BluetoothGatt.GATT_SUCCESS) {
            service.broadcastAction("com.calm.ble.action_restart_ble1");
            return;
        }
        // Queued before the read starts, so the notify write waits its delay behind it; Android
        // GATT runs one operation at a time.
        service.scheduleGattOperation(address);
        service.sendDeviceBroadcast("com.fenvara.ble.action.device_gatt_services_discovered", address);
        service.readBatteryLevel(gatt);
    }

    /**
     * A level is announced with its address only when it differs from the one held, because the
     * list answers the announcement with getBatteryLevel, which reads again.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS
                || !UUID.fromString(BleUuids.batteryLevelUuidString).equals(characteristic.getUuid())) {
            return;
        }
        String address = gatt.getDevice().getAddress();
        // First byte as unsigned, 0 to 255, so 0x64 reads as 100.
        Integer level = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        // put returns the previous level or null; null never equals level, so the first reading of
        // a tag is always announced.
        if (!level.equals(service.batteryLevels.put(address, level))) {
            service.sendDeviceBroadcast("com.fenvara.ble.action_update_battery_level", address);
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        DeviceState state = stateOf(gatt.getDevice().getAddress());
        // A reading equal to the threshold counts as strong.
        if (rssi >= service.rssiThreshold) {
            state.weakRssiCount = 0;
        } else if (++state.weakRssiCount == WEAK_RSSI_READINGS) {
            service.sendDeviceBroadcast("com.fenvara.ble.action.antiloss_waring", gatt.getDevice().getAddress());
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // Empty values are dropped before value[0] is read.
        if (!BleUuids.characteristic.equals(characteristic.getUuid()) || value.length == 0) {
            return;
        }
        String address = gatt.getDevice().getAddress();
        if (value[0] == KEY_SINGLE_CLICK) {
            service.sendDeviceBroadcast("com.fenvara.ble.action.device_single_click", address);
        } else if (value[0] == KEY_DOUBLE_CLICK) {
            // Any mode but 0 drops the double click.
            if (AppSettings.getInstance(service).getDoubleClickMode() == 0) {
                service.sendDeviceBroadcast("com.fenvara.ble.action.audio_record", address);
            }
        } else if (value[0] == KEY_FIND_PHONE) {
            service.sendDeviceBroadcast("com.fenvara.ble.action.find_waring", address);
        }
    }
}
