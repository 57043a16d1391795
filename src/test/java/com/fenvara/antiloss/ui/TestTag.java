package com.fenvara.antiloss.ui;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvara.antiloss.AppHost;
import com.fenvara.antiloss.ble.BleUuids;
import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.storage.SoundPlayer;
import com.zoqin.weiyifashion.R;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A shadow tag (battery 80 %, key and alert services) for MainActivity started as the app starts,
 * and the tag's row in the device list.
 */
final class TestTag {
    /**
     * The same address TagKeyTest uses.
     */
    static final String ADDR = "AA:BB:CC:DD:EE:01";

    final BluetoothAdapter adapter;
    final BluetoothDevice device;
    /**
     * Permission 1 is PERMISSION_READ. The alert characteristic's 16 is PERMISSION_WRITE.
     */
    final BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(
            UUID.fromString(BleUuids.batteryLevelUuidString), BluetoothGattCharacteristic.PROPERTY_READ, 1);
    final BluetoothGattCharacteristic key = new BluetoothGattCharacteristic(
            BleUuids.characteristic, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 1);
    MainActivity main;
    DeviceListFragment list;

    /** Bluetooth on and the tag in range; the app's singletons dropped. */
    TestTag() {
        AppHost.reset();
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDR);
        shadowOf(device).setName("iTag 1");
        shadowOf(manager).addDevice(BluetoothProfile.GATT_SERVER, BluetoothProfile.STATE_CONNECTED, device);
        battery.setValue(new byte[] {80});
        // The key characteristic needs this descriptor, or there is nowhere to write the
        // notification enable.
        key.addDescriptor(new BluetoothGattDescriptor(BleUuids.notifyDescriptor, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService[] services = {service(UUID.fromString(BleUuids.batteryServiceUuidString), battery),
                service(BleUuids.service, key), service(BleUuids.immediateAlertService, new BluetoothGattCharacteristic(
                        BleUuids.alertLevel, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 16))};
        // Runs for every new GATT, so each connection and reconnection discovers all three
        // services. connectFailure replaces it.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            for (BluetoothGattService s : services) shadowOf(gatt).addDiscoverableService(s);
        });
    }

    private static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic characteristic) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        return service;
    }

    TestTag start() {
        main = AppHost.startMain().get();
        list = main.deviceListFragment;
        return this;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The device scan sees the tag. */
    void scan() {
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        idle(100);
    }

    /** The list as the window lays it out. */
    ListView listView() {
        // Lets pending list updates run before the rows are read.
        idle(20);
        return list.getView().findViewById(R.id.listView);
    }

    View row() {
        return listView().getChildAt(0);
    }

    String text(int id) {
        return ((TextView) row().findViewById(id)).getText().toString();
    }

    String status() {
        return text(R.id.device_status_tv);
    }

    /** The row's operation button. */
    void click() {
        row().findViewById(R.id.operation_btn).performClick();
        idle(100);
    }

    /** The newest GATT: the current connection. */
    BluetoothGatt gatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Each connect or reconnect adds a GATT, so the last one is current.
        return gatts.get(gatts.size() - 1);
    }

    byte[] written() {
        return shadowOf(gatt()).getLatestWrittenBytes();
    }

    /** Listed by the scan and connected from its row. */
    TestTag connect() {
        scan();
        click();
        shadowOf(gatt()).notifyConnection(ADDR);
        idle(200);
        return this;
    }

    /** The link of a tag with antiloss on drops. */
    void lose() {
        // Antiloss is turned on so the dropped link counts as a lost tag.
        DeviceDao.updateAntilossSettings(ADDR, true, true, 5);
        shadowOf(gatt()).notifyDisconnection(ADDR);
        idle(300);
    }

    /** 5 s on the lost-device scan sees the tag, and 5 s on the app connects it again. */
    void seeAgain() {
        idle(5000);
        // Every scan callback registered then sees the tag, whichever part of the app started it.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, -60, new byte[0]);
        }
        idle(5000);
    }

    /** A key notification from the tag: 1 single click, 3 find the phone. */
    void press(int value) {
        key.setValue(new byte[] {(byte) value});
        shadowOf(gatt()).getGattCallback().onCharacteristicChanged(gatt(), key);
        idle(300);
    }

    /**
     * Only fields declared on the owner's own class are found. A bad name fails the test as an
     * AssertionError.
     */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** SoundPlayer holds a stream for the tag from play until stop. */
    boolean sounding() {
        // Reads SoundPlayer's private map "streamIds"; renaming it breaks this check.
        return ((Map<?, ?>) field(SoundPlayer.getInstance(main), "streamIds")).containsKey(ADDR);
    }
}
