package com.fenvara.antiloss.ui;

import static com.fenvara.antiloss.ui.TestTag.ADDR;
import static com.fenvara.antiloss.ui.TestTag.idle;
import static com.fenvara.antiloss.ui.TestTag.string;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;

import com.fenvara.antiloss.db.DeviceDao;
import com.zoqin.weiyifashion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tags: scan, list, connect, find, disconnect and battery, from MainActivity with a shadow tag.
 */
@RunWith(RobolectricTestRunner.class)
public class TagTest {

    /** Search: the dialog shows, the tag is stored and listed once, the scan and dialog end after 5 s; cancel stops it. */
    @Test
    public void scan() {
        TestTag t = new TestTag().start();
        // Waits out the 5 s after start before searching.
        idle(5000);
        t.list.getView().findViewById(R.id.left_btn).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        t.scan();
        // A second sighting of the same tag adds no second row.
        t.scan();
        assertEquals(1, t.listView().getCount());
        assertEquals("iTag 1", t.text(R.id.device_name_tv));
        assertTrue(DeviceDao.hasDevice(ADDR));
        // After 5 s the dialog closes and the scan callback is removed.
        idle(5000);
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(t.adapter).getLeScanCallbacks().isEmpty());

        t.list.getView().findViewById(R.id.left_btn).performClick();
        idle(100);
        // Cancelling the dialog ends the scan before its 5 s are up.
        ShadowDialog.getLatestDialog().cancel();
        idle(100);
        assertTrue(shadowOf(t.adapter).getLeScanCallbacks().isEmpty());
    }

    /** Only names beginning with a stored BLE filter are stored and listed; a nameless device never. */
    @Test
    public void scanFilter() {
        TestTag t = new TestTag().start();
        // Filters are comma-separated name prefixes in the "config" preferences. "iTag 1" matches
        // "iTag".
        t.main.getSharedPreferences("config", 0).edit().putString("BleFilters", "Key,iTag").commit();
        BluetoothDevice phone = t.adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
        shadowOf(phone).setName("Phone");
        shadowOf(t.adapter).getSingleLeScanCallback().onLeScan(phone, -50, new byte[0]);
        // A device with no name set.
        shadowOf(t.adapter).getSingleLeScanCallback().onLeScan(t.adapter.getRemoteDevice("AA:BB:CC:DD:EE:03"), -50, new byte[0]);
        idle(100);
        assertEquals(0, t.listView().getCount());
        assertFalse(DeviceDao.hasDevice(phone.getAddress()));
        t.scan();
        assertEquals(1, t.listView().getCount());
    }

    /** Connect: connecting, then connected with the key notifications on and the battery shown. */
    @Test
    public void connect() {
        TestTag t = new TestTag().start();
        t.scan();
        t.click();
        assertEquals(string(R.string.connecting), t.status());
        shadowOf(t.gatt()).notifyConnection(ADDR);
        idle(200);
        assertEquals(string(R.string.connected), t.status());
        // The last write is the key descriptor's enable-notification value.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, t.written());
        // 80 is the level TestTag's battery characteristic holds.
        assertEquals("80%", t.text(R.id.tvBattery));
    }

    /** A connect that cannot start (no connect permission) returns the row to disconnected after 1 s. */
    @Test
    public void connectFailure() {
        TestTag t = new TestTag().start();
        t.scan();
        // A SecurityException stands for the missing connect permission.
        shadowOf(t.device).setGattConnectionInterceptor(gatt -> {
            throw new SecurityException("Bluetooth connect permission required.");
        });
        t.click();
        assertEquals(string(R.string.connecting), t.status());
        idle(1000);
        assertEquals(string(R.string.disconnect), t.status());
    }

    /** Find with the light on writes 2 and repeats it every 5 s; pressing again writes 0 and ends the repeats. */
    @Test
    public void find() {
        TestTag t = new TestTag().start().connect();
        DeviceDao.updateFindSettings(ADDR, true, 5);
        t.click();
        assertEquals(string(R.string.cancel_police), t.text(R.id.operation_btn));
        byte[] first = t.written();
        assertArrayEquals(new byte[] {2}, first);
        idle(5000);
        // A new array shows a new write; equal contents alone could not tell a repeat from the
        // first write.
        assertNotSame(first, t.written());
        assertArrayEquals(new byte[] {2}, t.written());
        t.click();
        byte[] stop = t.written();
        assertArrayEquals(new byte[] {0}, stop);
        idle(10000);
        // The same array after 10 s means no write at all, so the repeats ended.
        assertSame(stop, t.written());
        assertEquals(string(R.string.call_police), t.text(R.id.operation_btn));
    }

    /** Find with the light off writes nothing at once, and its repeat 5 s later still runs. */
    @Test
    public void findWithLightOff() {
        TestTag t = new TestTag().start().connect();
        t.click();
        // The last write is still the notification enable, so find wrote nothing yet.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, t.written());
        idle(5000);
        assertArrayEquals(new byte[] {2}, t.written());
        assertEquals(string(R.string.cancel_police), t.text(R.id.operation_btn));
    }

    /** The device screen's disconnect (result 1) disconnects the tag without the lost alarm, antiloss on. */
    @Test
    public void disconnect() {
        TestTag t = new TestTag().start().connect();
        DeviceDao.updateAntilossSettings(ADDR, true, true, 5);
        // Request code 1 with result code 1 is the device screen's disconnect.
        t.list.onActivityResult(1, 1, new Intent().putExtra("device_address", ADDR));
        idle(300);
        assertEquals(string(R.string.disconnect), t.status());
        // A requested disconnect must neither sound the alarm nor mark the tag lost.
        assertFalse(t.sounding());
        assertTrue(t.main.lostDevices.isEmpty());
    }

    /** Status 4 (reconnecting a lost tag): the button closes the connection. */
    @Test
    public void cancelReconnect() {
        TestTag t = new TestTag().start().connect();
        t.lose();
        t.seeAgain();
        assertEquals(string(R.string.cancel_again_connect), t.text(R.id.operation_btn));
        t.click();
        assertTrue(shadowOf(t.gatt()).isClosed());
        assertEquals(string(R.string.connect), t.text(R.id.operation_btn));
    }

    /** 0% before any read; the tag's level read every 60 s shows as NN% and on the gauge; an update without an address shows every level. */
    @Test
    public void battery() {
        TestTag t = new TestTag().start();
        t.scan();
        // Before any connect, no level is known, so 0% shows.
        t.main.sendBroadcast(new Intent("com.fenvara.ble.action_update_battery_level").putExtra("device_address", ADDR));
        idle(100);
        assertEquals("0%", t.text(R.id.tvBattery));
        t.connect();
        t.battery.setValue(new byte[] {55});
        // The 60 s read picks up the level changed to 55.
        idle(60000);
        assertEquals("55%", t.text(R.id.tvBattery));
        assertEquals(55, TestTag.field(t.row().findViewById(R.id.imgBattery), "power"));
        // Set in the service's map directly; a broadcast without an address refreshes every row.
        t.main.getBleService().getBatteryLevels().put(ADDR, 30);
        t.main.sendBroadcast(new Intent("com.fenvara.ble.action_update_battery_level"));
        idle(100);
        assertEquals("30%", t.text(R.id.tvBattery));
    }
}
