/*
 * Android service that keeps one BluetoothGatt per device address in gattMap and offers connect,
 * disconnect, scanning, alert writes and battery reads to bound clients through BleBinder.
 * initialize must run before connect or scanning, since it fills bluetoothManager and adapter,
 * while onCreate sets up gattMap, the alarm threshold and the broadcast receiver. Results of each
 * connection arrive on its own GattCallback, and scan results arrive on the two scan callbacks.
 * The service reports outward by broadcasting intents that carry device_address and device_name
 * extras. Four handlers carry delayed work, and onDestroy clears all four before closing every
 * connection.
 */
package com.fenvara.antiloss.ble;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.fenvara.antiloss.preference.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@TargetApi(18)
public class BleService extends Service {
    private final String logTag = "BleService";

    private BluetoothManager bluetoothManager;
    /**
     * Null until initialize succeeds; connect and disconnect return early while it is null, and
     * the scan methods need it set.
     */
    BluetoothAdapter adapter;

    /**
     * Keyed by device address and created in onCreate, so it is null before onCreate has run. Each
     * address holds at most one connection, because connect closes the old one before storing the
     * new one.
     */
    Map<String, BluetoothGatt> gattMap;
    MediaRecorder recorder;
    File recordFile;
    int state = 0;

    private BroadcastReceiver eventReceiver = new BleEventReceiver(this);
    private final BleBinder binder = new BleBinder(this);


    Handler uiHandler = new Handler();
    Handler timerHandler = new Handler();
    /**
     * Read from AppSettings in onCreate; rssiThreshold is derived from it there.
     */
    int alarmDistance;

    BluetoothAdapter.LeScanCallback scanCallback = new ScanCallbackHandler(this);

    Map<String, Boolean> notifyFlags = new HashMap<>();
    /**
     * Addresses that scheduleGattOperation found not connected; no DelayedConnectTask is posted
     * for them.
     */
    List<String> pendingConnects = new ArrayList<>();
    Handler writeHandler = new ConnectHandler(this);
    Map<String, DeviceState> deviceStates = new HashMap<>();
    /**
     * Slope and offset of the linear alarm distance to RSSI mapping used in onCreate.
     */
    double distanceA = 3.95;
    double distanceB = 58.8;
    /**
     * Computed in onCreate once alarmDistance is loaded: -3.95 * distance - 58.8, so a larger alarm
     * distance needs a weaker signal before the alarm.
     */
    int rssiThreshold;
    /**
     * Latest battery reading per address. getBatteryLevels returns this live map itself, and
     * readAllBatteryLevels empties it.
     */
    Map<String, Integer> batteryLevels = new HashMap<>();
    
    Handler reconnectHandler = new MessageHandler(this);
    BluetoothAdapter.LeScanCallback peerScanCallback = new PeerScanCallback(this);

    /**
     * Returns null when gatt is null or the service is not among those discovered on it; otherwise
     * it returns whatever getCharacteristic gives, which can also be null. Every caller checks the
     * result before using it.
     */
    BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt,
                                                   UUID serviceUuid,
                                                   UUID characteristicUuid) {
        Log.e("getCharacteristic", " enter");
        if(gatt != null) {
            Log.e("paramBluetoothGatt", " enter");
            BluetoothGattService gattService = gatt.getService(serviceUuid);
            if(gattService != null) {
                Log.e("localBluetohGattService", " enter");
                return gattService.getCharacteristic(characteristicUuid);
            }else {
                return null;
            }
        }else {
            return null;
        }
    }

    /**
     * An address with no stored connection passes null down and yields null.
     */
    private BluetoothGattCharacteristic findCharacteristicByAddress(String address,
                                                            UUID serviceUuid,
                                                            UUID characteristicUuid) {
       return findCharacteristic(gattMap.get(address), serviceUuid, characteristicUuid);
    }


    /**
     * Starts an asynchronous read of the standard battery level characteristic; the value arrives
     * later on the connection's callback, not here. Does nothing when the peer has no battery
     * service.
     */
    void readBatteryLevel(BluetoothGatt gatt) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt,
                UUID.fromString(BleUuids.batteryServiceUuidString),
                UUID.fromString(BleUuids.batteryLevelUuidString));
        if(characteristic != null) {
            gatt.readCharacteristic(characteristic);
        }
    }

    /**
     * setCharacteristicNotification only makes Android deliver notifications. The peer sends them
     * only after its client configuration descriptor is written, which happens here only for the
     * characteristic equal to BleUuids.characteristic. A failed local call is logged, but the
     * descriptor write still goes ahead.
     */
    private void setCharacteristicNotify(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         boolean enable) {
        Log.d("CALM", "enter setCharacteristicNotification ...");
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            Log.e("CALM", "Seting proper notification status for characteristic failed!");
        }
        if (BleUuids.characteristic.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BleUuids.notifyDescriptorUuidString));
            if (descriptor != null) {
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }
        Log.d("CALM", "exit setCharacteristicNotification ...");
    }

    /**
     * Receivers read the address from the device_address extra.
     */
    void sendDeviceBroadcast(String action, String address) {
        final Intent intent = new Intent(action);
        intent.putExtra("device_address", address);
        sendBroadcast(intent);
    }

    void sendDeviceNameBroadcast(String action, String address, String name) {
        final Intent intent = new Intent(action);
        intent.putExtra("device_address", address);
        intent.putExtra("device_name", name);
        sendBroadcast(intent);
    }

    /**
     * 读取所有的电量
     */
    final void readAllBatteryLevels() {
        // Clearing first means getBatteryLevel returns 0 for every address until the map is filled
        // again.
        batteryLevels.clear();
        for(String address : gattMap.keySet()) {
            BluetoothGatt gatt = gattMap.get(address);
            // Skips null entries and devices the manager does not report as connected under the
            // GATT_SERVER profile.
            if (gatt != null && bluetoothManager.getConnectionState(gatt.getDevice(), BluetoothProfile.GATT_SERVER) == BluetoothProfile.STATE_CONNECTED) {
                readBatteryLevel(gatt);
            }
        }
    }

    final boolean isAvailable(String address) {
        return true;
    }

    final void broadcastAction(String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * For a connected device, posts a DelayedConnectTask on writeHandler 100 ms later; otherwise
     * queues the address in pendingConnects. An address with no stored connection is ignored.
     */
    final void scheduleGattOperation(String address) {
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt != null) {
            BluetoothDevice device = gatt.getDevice();
            if (bluetoothManager.getConnectionState(device, BluetoothProfile.GATT_SERVER) == BluetoothProfile.STATE_CONNECTED) {
                writeHandler.postDelayed(new DelayedConnectTask(this, gatt), 100L);
            } else {
                pendingConnects.add(address);
            }
        }
    }


    /**
     * The read is asynchronous, so the value returned is the last one cached, or 0 while the
     * address has none yet.
     */
    public int getBatteryLevel(String deviceAddress) {
        Log.d("BleService", "enter getBleBatteryLevel");
        BluetoothGatt gatt = gattMap.get(deviceAddress);
        if (gatt != null) {
            readBatteryLevel(gatt);
        }
        Log.d("BleService", "start to read battery level");
        // The follow-up task is posted even when the address has no connection.
        timerHandler.postDelayed(new BatteryReadTask(this), 500L);
        Integer battery = batteryLevels.get(deviceAddress);
        Log.d("BleService", "enter getBleBatteryLevel with battery level of " + battery);
        return battery == null ? 0 : battery;
    }

    public Map<String, Integer> getBatteryLevels() {
        return batteryLevels;
    }

    /**
     * Writes one alert level byte to the immediate alert characteristic. Values other than 0, 1 or
     * 2 are dropped without notice, and nothing is written when the address has no connection or
     * the peer lacks the characteristic.
     */
    public void findPeerDevice(byte value, String address) {
        Log.d("CALM", "enter findPeerDevice-- value:" + value + ",address:" + address);
        if ((value == 2) || (value == 1) || (value == 0)) {
            BluetoothGattCharacteristic characteristic = findCharacteristicByAddress(address, BleUuids.immediateAlertService, BleUuids.alertLevel);
            if (characteristic != null) {
                if ((characteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_WRITE) >= 0) {
                    characteristic.setValue(new byte[]{value});
                    gattMap.get(address).writeCharacteristic(characteristic);
                }
            }
            Log.d("CALM", "exit findPeerDevice ...");
        }
    }

    /**
     * Looks up the BleUuids.service and BleUuids.characteristic pair on this connection and hands
     * it to setCharacteristicNotify.
     */
    public void enablePeerDeviceNotify(BluetoothGatt gatt, boolean enable) {
        Log.d("CALM", "enter enablePeerDeviceNotifyMe," + enable);
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, BleUuids.service, BleUuids.characteristic);
        if (characteristic != null) {
            if ((characteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                setCharacteristicNotify(gatt, characteristic, enable);
            }
        }
        Log.d("CALM", "exit enablePeerDeviceNotifyMe...");
    }

    /**
     * Starting posts StartScanStopTask 5 s later. Each direction sends a broadcast, scanning or
     * stop scan, and both need adapter from initialize.
     */
    public void scanDevices(boolean enable) {
        if (enable) {
            adapter.startLeScan(this.scanCallback);
            broadcastAction("com.fenvara.ble.action.device_scanning");
            timerHandler.postDelayed(new StartScanStopTask(this), 5000L);
        } else {
            adapter.stopLeScan(this.scanCallback);
            broadcastAction("com.fenvara.ble.action.device_stop_scan");
        }
    }

    /**
     * Writes raw bytes to characteristic fff8 of service fff0; nothing is sent when there is no
     * connection or no such characteristic.
     */
    public void sendValue(byte[] value, String address) {
        Log.e("sendValueToDevice", " enter");
        BluetoothGattCharacteristic characteristic =
                findCharacteristicByAddress(address, UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000fff8-0000-1000-8000-00805f9b34fb"));
        if(characteristic != null) {
            Log.e("writeCharacteristic", " enter");
            characteristic.setValue(value);
            gattMap.get(address).writeCharacteristic(characteristic);
        }
    }


    /**
     * Closes every stored connection and then empties gattMap, so a later connectAll has nothing
     * to reconnect.
     */
    public void closeAllConnections() {
        BluetoothGatt gatt = null;
        for (String address : gattMap.keySet()) {
            gatt = gattMap.get(address);
            if (gatt != null) {
                gatt.close();
            }
        }
        gattMap.clear();
    }

    /**
     * The entry is removed even when no connection was stored, so the address is forgotten either
     * way.
     */
    public void closeConnection(String address) {
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt != null) {
            gatt.close();
        }
        gattMap.remove(address);
    }

    /**
     * Same pattern as scanDevices, but with peerScanCallback and no broadcasts.
     */
    public void scanPeerDevices(boolean enable) {
        if (enable) {
            this.adapter.startLeScan(this.peerScanCallback);
            this.timerHandler.postDelayed(new PeerScanStopTask(this), 5000L);
        } else {
            this.adapter.stopLeScan(this.peerScanCallback);
        }
    }

    /**
     * connect only puts new values under keys already present, which is not a structural change,
     * so the iteration over the key set is not disturbed.
     */
    public void connectAll() {
        for(String address : gattMap.keySet()) {
            connect(address);
        }
    }



    /**
     * Returns true once a connection attempt has started, not once the link is up; the outcome
     * arrives on the new GattCallback. autoConnect false asks for a direct connection.
     */
    public boolean connect(String deviceAddress) {
        Log.d("CALM", "enter connect ...");
        if ((adapter == null) || (deviceAddress == null)) {
            return false;
        }

        // The earlier connection for this address is closed first, so two connections never
        // coexist for one address.
        BluetoothGatt gatt = gattMap.get(deviceAddress);
        if (gatt != null) {
            gatt.close();
        }

        BluetoothDevice device = adapter.getRemoteDevice(deviceAddress);
        if (device == null) {
            return false;
        }

        // connectGatt can throw at runtime; that case is logged and reported as false.
        try {
            gatt = device.connectGatt(this, false, new GattCallback(this));
        } catch (RuntimeException e) {
            Log.e("BleService", "connect device failed ...", e);
            e.printStackTrace();
            return false;
        }

        if (gatt != null) {
            gattMap.put(deviceAddress, gatt);
        }

        Log.d("CALM", "exit connect ...");
        return true;
    }

    /**
     * Only asks for disconnection; the gatt stays in gattMap, so connectAll and
     * scheduleGattOperation still see the address.
     */
    public void disconnect(String deviceAddress) {
        Log.d("CALM", "enter disconnect ...");
        if ((adapter == null) || (deviceAddress == null)) {
            return;
        }

        BluetoothGatt gatt = gattMap.get(deviceAddress);
        if (gatt != null) {
            gatt.disconnect();
        }

        Log.d("CALM", "exit disconnect ...");
    }

    /**
     * Returns false when the system has no Bluetooth manager or no adapter. A repeat call reuses
     * the manager and fetches the adapter again.
     */
    @SuppressLint("NewApi")
    public boolean initialize() {
        Log.d("CALM", "enter initialize ...");
        if (this.bluetoothManager == null) {
            this.bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (this.bluetoothManager == null) {
                return false;
            }
        }

        this.adapter = this.bluetoothManager.getAdapter();
        Log.d("CALM", "exit initialize ...");
        if (this.adapter == null) {
            return false;
        }
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.alarmDistance = AppSettings.getInstance(this).getAlarmDistance();
        // With the values in this class and an alarmDistance of 10, the result is -3.95 * 10 -
        // 58.8 = -98.3, which the int cast truncates toward zero to -98.
        this.rssiThreshold = (int) (-distanceA * alarmDistance - distanceB);
        // Both handlers were created on the thread running onCreate, so message 1 is queued and
        // handled only after onCreate returns, by which time gattMap exists.
        this.writeHandler.sendEmptyMessage(1);
        this.gattMap = new HashMap();

        this.reconnectHandler.sendEmptyMessage(1);

        IntentFilter intentFilter = new IntentFilter("com.fenvara.ble.action.audio_record");
        intentFilter.addAction("com.fenvara.ble.action.audio_record_change");
        // This action uses a con.calm prefix, unlike the other three, so senders must use exactly
        // this string.
        intentFilter.addAction("con.calm.ble.action_alarm_dis_change");
        intentFilter.addAction("com.fenvara.ble.action.fragment_change");
        registerReceiver(this.eventReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued handler work is dropped first, and only then is every connection closed.
        unregisterReceiver(this.eventReceiver);
        this.uiHandler.removeCallbacksAndMessages(null);
        this.timerHandler.removeCallbacksAndMessages(null);

        this.reconnectHandler.removeCallbacksAndMessages(null);
        this.writeHandler.removeCallbacksAndMessages(null);
        closeAllConnections();
    }

}
