/*
 * Drives a connected shadow tag through MainActivity and checks what each alarm path does to
 * sound, volume, vibration, notices, the lost and found lists, stored lost records, bytes written
 * to the tag and the Bluetooth adapter. TestTag supplies the tag, its GATT link and the helpers
 * that press it or lose it. The looper is advanced by fixed amounts so the app's timed work gets
 * to run inside each wait. Each test builds its own TestTag.
 */
package com.fenvara.antiloss.ui;

import static com.fenvara.antiloss.ui.TestTag.ADDR;
import static com.fenvara.antiloss.ui.TestTag.idle;
import static com.fenvara.antiloss.ui.TestTag.string;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ListView;

import com.fenvara.antiloss.AppHost;
import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.model.ServerConfig;
import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.storage.SoundPlayer;
import com.zoqin.weiyifashion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Alarms: link lost, out of range, find phone, silence, reconnect, remove and Bluetooth
 * restart, from MainActivity with a shadow tag.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /** The app in the background (lost notices show), with a network fix the geocoder names. */
    private static void inBackgroundWithFix(Context context) {
        // An empty running-process list is what the background setup rests on. The network
        // provider is enabled with a fresh fix at 31.2, 121.5, which the shadow geocoder answers
        // with one street line.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /**
     * Counts every notification posted so far, so callers can compare the count before and after.
     */
    private static int notices() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    /** Whether the phone vibrates within the next 1.2 s. */
    private static boolean vibrates() {
        // Clearing the shadow first means only vibration during the next 1200 ms of looper time
        // counts.
        ShadowVibrator.reset();
        idle(1200);
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds() > 0;
    }

    /**
     * Reads SoundPlayer's private soundPool through reflection and asks its shadow whether that
     * raw sound was started.
     */
    private static boolean played(TestTag t, int sound) {
        return shadowOf((SoundPool) TestTag.field(SoundPlayer.getInstance(t.main), "soundPool")).wasResourcePlayed(sound);
    }

    /**
     * Maps the music stream to a 0 to 10 scale with integer division: 7 of 15 gives 70 / 15 = 4,
     * and 15 of 15 gives 10.
     */
    private static int volume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 10 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /** Link lost: the tag's ring at its volume, vibration, the notice, the lost list and a lost record. */
    @Test
    @Config(shadows = AppHost.ShadowHostGeocoder.class)
    public void linkLost() {
        TestTag t = new TestTag().start().connect();
        inBackgroundWithFix(t.main);
        // Ring 3 is expected to come out as R.raw.alarm_cat below.
        DeviceDao.setAntilossRing(ADDR, 3);
        t.lose();
        assertEquals(string(R.string.disconnect), t.status());
        assertTrue(t.sounding());
        assertTrue(played(t, R.raw.alarm_cat));
        assertEquals(5, volume());
        assertEquals(1, notices());
        // The notice text names the tag by its stored name, which the lost record below carries
        // too.
        assertEquals("iTag 1 is out of range", String.valueOf(shadowOf((NotificationManager) t.main.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).extras.get(Notification.EXTRA_TEXT)));
        assertEquals(Collections.singletonList(ADDR), t.main.lostDevices);
        ServerConfig record = DeviceDao.getLostRecords().get(0);
        assertEquals("1 Test Street", record.getAddress());
        assertEquals("iTag 1", record.getName());
        assertEquals(ADDR, record.getDeviceAddress());
        assertTrue(vibrates());
    }

    /** Antiloss off: no sound, not lost; do-not-disturb: only kept as lost, no sound, notice or record. */
    @Test
    @Config(shadows = AppHost.ShadowHostGeocoder.class)
    public void lostRules() {
        TestTag t = new TestTag().start().connect();
        inBackgroundWithFix(t.main);
        // Antiloss is switched off for this tag. The link is dropped directly rather than through
        // lose, so the off path is checked on its own.
        DeviceDao.updateAntilossSettings(ADDR, false, true, 5);
        shadowOf(t.gatt()).notifyDisconnection(ADDR);
        idle(300);
        assertFalse(t.sounding());
        assertTrue(t.main.lostDevices.isEmpty());

        t.click();
        shadowOf(t.gatt()).notifyConnection(ADDR);
        idle(200);
        // These baselines are taken before do-not-disturb is switched on, so the checks below
        // prove nothing new was added.
        int notices = notices();
        int records = DeviceDao.getLostRecords().size();
        AppSettings.getInstance(t.main).setDndEnabled(true);
        t.lose();
        assertFalse(t.sounding());
        assertEquals(Collections.singletonList(ADDR), t.main.lostDevices);
        assertEquals(notices, notices());
        assertEquals(records, DeviceDao.getLostRecords().size());
        assertFalse(vibrates());
    }

    /** Weak RSSI: the row warns, the ring sounds, the find command repeats after 15 s, the tag's lost record. */
    @Test
    @Config(shadows = AppHost.ShadowHostGeocoder.class)
    public void outOfRange() {
        TestTag t = new TestTag().start().connect();
        inBackgroundWithFix(t.main);
        DeviceDao.updateAntilossSettings(ADDR, true, true, 5);
        // The weak -100 reading is left in place for 6.1 s of looper time before the row is
        // checked.
        shadowOf(t.gatt()).setRssi(-100);
        idle(6100);
        assertEquals(string(R.string.notify_warning), t.status());
        assertTrue(t.sounding());
        // A one-byte command of 2 goes to the tag. After 15 s more, a different array holding the
        // same byte shows the command was written again.
        byte[] first = t.written();
        assertArrayEquals(new byte[] {2}, first);
        assertEquals(ADDR, DeviceDao.getLostRecords().get(0).getDeviceAddress());
        idle(15000);
        assertNotSame(first, t.written());
        assertArrayEquals(new byte[] {2}, t.written());
    }

    /** The saved alarm distance sets the RSSI threshold from service start, and again when changed. */
    @Test
    public void alarmDistance() {
        TestTag t = new TestTag();
        // Set before the service starts, so the distance is read at start. At distance 10, -90
        // still reads as connected, while distance 0 plus the change broadcast turns it into a
        // warning.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setAlarmDistance(10);
        t.start().connect();
        DeviceDao.updateAntilossSettings(ADDR, true, true, 5);
        shadowOf(t.gatt()).setRssi(-90);
        idle(6100);
        assertEquals(string(R.string.connected), t.status());
        AppSettings.getInstance(t.main).setAlarmDistance(0);
        t.main.sendBroadcast(new Intent("con.calm.ble.action_alarm_dis_change"));
        idle(6100);
        assertEquals(string(R.string.notify_warning), t.status());
    }

    /** The tag's find-phone press rings the find ring at the find volume; silent under do-not-disturb. */
    @Test
    public void findPhone() {
        TestTag t = new TestTag().start().connect();
        // Find ring 7 is expected to play R.raw.alarm_music, and the volume 10 set here reads back
        // as 10 on the 0 to 10 scale.
        DeviceDao.setFindRing(ADDR, 7);
        DeviceDao.updateFindSettings(ADDR, false, 10);
        AppSettings.getInstance(t.main).setDndEnabled(true);
        // As these tests use them, press(3) is the find-phone press and press(1) is the single
        // click.
        t.press(3);
        assertFalse(t.sounding());
        AppSettings.getInstance(t.main).setDndEnabled(false);
        t.press(3);
        assertTrue(t.sounding());
        assertTrue(played(t, R.raw.alarm_music));
        assertEquals(10, volume());
        assertTrue(vibrates());
    }

    /** A single click on the sounding tag stops its alarm; a tap on the row stops sound and vibration. */
    @Test
    public void silence() {
        TestTag t = new TestTag().start().connect();
        DeviceDao.updateAntilossSettings(ADDR, true, true, 5);
        shadowOf(t.gatt()).setRssi(-100);
        idle(6100);
        assertTrue(t.sounding());
        t.press(1);
        // The single click writes the one-byte command 0 to the tag.
        assertArrayEquals(new byte[] {0}, t.written());
        assertFalse(t.sounding());
        assertFalse(vibrates());

        t.press(3);
        assertTrue(t.sounding());
        ListView list = t.listView();
        // Taps the tag's row at position 0 through the list's item-click path.
        list.performItemClick(t.row(), 0, 0);
        assertFalse(t.sounding());
        assertFalse(vibrates());
        // Its alarm is stopped already: stopping it again does nothing.
        SoundPlayer.getInstance(t.main).stop(ADDR);
    }

    /** A lost tag seen by the lost-device scan is reconnected (status 4) and leaves the lost lists. */
    @Test
    public void reconnect() {
        TestTag t = new TestTag().start().connect();
        t.lose();
        assertEquals(Collections.singletonList(ADDR), t.main.lostDevices);
        // While the tag is seen again but not yet linked, its operation button offers to cancel
        // the reconnect.
        t.seeAgain();
        assertEquals(string(R.string.cancel_again_connect), t.text(R.id.operation_btn));
        shadowOf(t.gatt()).notifyConnection(ADDR);
        idle(200);
        assertEquals(string(R.string.connected), t.status());
        assertTrue(t.main.lostDevices.isEmpty());
        assertTrue(t.main.foundDevices.isEmpty());
        assertFalse(t.sounding());
    }

    /** Swiping the row away closes the link, stops the alarm and drops the row and the lost entry. */
    @Test
    public void remove() {
        TestTag t = new TestTag().start().connect();
        t.lose();
        ListView list = t.listView();
        long now = SystemClock.uptimeMillis();
        // A down at x 10 and an up at width minus 10, with no vertical move, gives dx = width -
        // 20. That is past both the touch slop and a third of the width, so SwipeListView reports
        // a removal instead of a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, list.getWidth() - 10, 10, 0));
        idle(100);
        assertEquals(0, t.listView().getCount());
        assertTrue(shadowOf(t.gatt()).isClosed());
        assertFalse(t.sounding());
        assertTrue(t.main.lostDevices.isEmpty());
        assertFalse(vibrates());
    }

    /** A GATT error restarts Bluetooth with a toast and dialog and scans again; a failed discovery quietly. */
    @Test
    public void bluetoothRestart() {
        TestTag t = new TestTag().start().connect();
        BluetoothGatt gatt = t.gatt();
        // Status 133 with new state 0, disconnected, is the GATT error that triggers the restart.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, 0);
        idle(100);
        assertEquals(string(R.string.restatrbluetooth), ShadowToast.getTextOfLatestToast());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(string(R.string.restatrbluetooth), shadowOf(dialog).getMessage().toString());
        // The adapter is switched off at once and is back on within 2 s, when the dialog has
        // closed and an LE scan is running again.
        assertFalse(t.adapter.isEnabled());
        idle(2000);
        assertTrue(t.adapter.isEnabled());
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(t.adapter).getLeScanCallbacks().isEmpty());

        int toasts = ShadowToast.shownToastCount();
        // Discovery status 129 restarts the adapter the same way, but within 3 s and with no new
        // toast.
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, 129);
        idle(100);
        assertFalse(t.adapter.isEnabled());
        idle(3000);
        assertTrue(t.adapter.isEnabled());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
