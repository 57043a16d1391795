/*
 * Builds a connected tag before each test. The app host is reset, the device is stored, a scan
 * result is broadcast and the row's connect button is pressed; the shadow GATT then gets one
 * service with a writable characteristic and reports the connection. Tests open DeviceInfoActivity
 * from the row's arrow and pass its result back through returnToList with the original request.
 * They then check DeviceDao, GATT writes, the app's broadcasts and the refreshed row. The
 * anti-loss, find and ring-list screens are built from the intents each screen starts, and their
 * settings are read back after pause or a tap.
 */
package com.fenvara.antiloss.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenvara.antiloss.AppHost;
import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.storage.SoundPlayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zoqin.weiyifashion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.UUID;

/**
 * The device screen of a connected tag, opened from MainActivity's device list (the row's
 * arrow, request 1), and the anti-loss, find and ring screens it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreenTest {
    /**
     * The tag's Bluetooth address, used as its key in DeviceDao and to find its GATT in the
     * adapter shadow.
     */
    private static final String ADDR = "AA:BB:CC:DD:EE:01";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private BluetoothGatt gatt;
    /**
     * Saved by openInfo so that returnToList can deliver the result against the same intent
     * MainActivity started.
     */
    private ShadowActivity.IntentForResult request;

    /** A known tag found by the scan, connected with the row's button and its services found. */
    @Before
    public void connectTag() {
        AppHost.reset();
        main = AppHost.startMain().get();
        // Stored before the scan broadcast so the list treats the found tag as a known device.
        DeviceDao.insertDevice(ADDR, "Tag");
        DeviceDao.insertDeviceCount(ADDR, app.getPackageName());
        app.sendBroadcast(new Intent("com.fenvara.ble.action.device_found")
                .putExtra("device_address", ADDR).putExtra("device_name", "Tag"));
        // Lets the list fragment receive the found-device broadcast and add its row before row()
        // is read.
        AppHost.idle();
        row().findViewById(R.id.operation_btn).performClick();
        // The connect click opened a GATT on this remote device; its first entry is the link the
        // tests drive and inspect.
        gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDR)).getBluetoothGatts().get(0);
        // Service fff0 with writable characteristic fff8; the rename test reads the name the app
        // writes through it.
        BluetoothGattService service = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff8"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        // Reports the link as up; idle lets the app's connection and service-discovery callbacks
        // run.
        shadowOf(gatt).notifyConnection(ADDR);
        AppHost.idle();
    }

    private static UUID uuid(String shortId) {
        // Expands a 16-bit id into the Bluetooth base UUID, for example "fff0" into
        // 0000fff0-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    private View row() {
        return laidOut((ListView) main.deviceListFragment.getView().findViewById(R.id.listView)).getChildAt(0);
    }

    static ListView laidOut(ListView list) {
        // ListView creates child rows only after measure and layout, so a fixed 480x2000 box lets
        // getChildAt return rows by position; calling this again after a change rebinds the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private DeviceInfoActivity openInfo() {
        row().findViewById(R.id.arrow_img).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        // A fragment that starts an activity for result gets its index in the upper 16 bits of the
        // request code, so masking keeps the fragment's own code, 1.
        assertEquals(1, request.requestCode & 0xffff);
        return Robolectric.buildActivity(DeviceInfoActivity.class, request.intent).setup().get();
    }

    /** Hands the closed device screen's result to MainActivity, as Android would. */
    private void returnToList(Activity info) {
        assertTrue(info.isFinishing());
        // Replays the closed screen's result code and intent to MainActivity; idle lets the list
        // refresh its row.
        shadowOf(main).receiveResult(request.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        AppHost.idle();
    }

    private boolean broadcastSent(String action) {
        // Checks every broadcast the app has sent during this test, in any order.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    @Test
    public void renameSavesEverywhereWritesTagAndReloadsRow() {
        // A location and a lost record under the old name, so the rename has to reach them too.
        DeviceDao.insertLocation(22.5, 113.9, "1 Test Street", "Tag", ADDR);
        DeviceDao.insertLostRecord(22.5, 113.9, "1 Test Street", "Tag", ADDR);
        DeviceInfoActivity info = openInfo();
        assertEquals("Tag", info.nameEdit.getText().toString());
        info.nameEdit.setText("Keys");
        info.findViewById(R.id.save_btn).performClick();
        AppHost.idle();
        // Saving finishes with result code 2, which the list handles by reloading the row.
        assertEquals(2, shadowOf(info).getResultCode());
        assertEquals("Keys", DeviceDao.getDeviceName(ADDR));
        assertEquals("Keys", DeviceDao.getLocations().get(0).getName());
        assertEquals("Keys", DeviceDao.getLostRecords().get(0).getName());
        // The new name goes to the tag as a GATT write of its bytes.
        assertArrayEquals("Keys".getBytes(), shadowOf(gatt).getLatestWrittenBytes());
        returnToList(info);
        assertEquals("Keys", ((TextView) row().findViewById(R.id.device_name_tv)).getText().toString());
        assertEquals(app.getString(R.string.connected), ((TextView) row().findViewById(R.id.device_status_tv)).getText());
    }

    @Test
    public void emptyNameIsRefused() {
        DeviceInfoActivity info = openInfo();
        info.nameEdit.setText("");
        info.findViewById(R.id.save_btn).performClick();
        AppHost.idle();
        // An empty name shows a toast and keeps the screen open, with no database change, no
        // name-change broadcast and no GATT write.
        assertEquals(app.getString(R.string.name_not_enpty), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        assertEquals("Tag", DeviceDao.getDeviceName(ADDR));
        assertFalse(broadcastSent("com.fenvara.ble.action.name_change"));
        assertNull(shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void iconFromCameraOrGalleryIsSavedAndShown() {
        DeviceInfoActivity info = openInfo();
        ImageView icon = (ImageView) info.findViewById(R.id.device_icon_iv);
        icon.performClick();
        // The popup offers cancel, camera and gallery; the same content view is reused for the
        // later clicks.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.cancel_btn).performClick();
        assertFalse(info.popupWindow.isShowing());

        icon.performClick();
        popup.findViewById(R.id.camera_btn).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries an 8x8 Bitmap under "data", which the app writes to the file
        // at iconPath.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        File photo = new File(info.iconPath);
        assertTrue(photo.length() > 0);

        icon.performClick();
        popup.findViewById(R.id.gallery_btn).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery returns the file just saved; the app copies it to a new iconPath of the same
        // length.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        String chosen = info.iconPath;
        assertEquals(photo.length(), new File(chosen).length());
        // The image loader works asynchronously, so the test waits until it sets a rounded
        // drawable.
        assertTrue(AppHost.idleUntil(() -> icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable));

        info.findViewById(R.id.save_btn).performClick();
        // Save stores the gallery path as the device's icon, which the list row then loads.
        assertEquals(chosen, DeviceDao.findDeviceByAddress(ADDR).getIconPath());
        returnToList(info);
        assertTrue(AppHost.idleUntil(() -> ((ImageView) row().findViewById(R.id.icon_img)).getDrawable()
                instanceof RoundedBitmapDisplayer.RoundedDrawable));
    }

    @Test
    public void disconnectClosesLinkWithoutLostAlarm() {
        DeviceInfoActivity info = openInfo();
        info.findViewById(R.id.disconnect_btn).performClick();
        // Disconnect finishes with result code 1 and the tag's address; MainActivity then closes
        // the link itself.
        assertEquals(1, shadowOf(info).getResultCode());
        assertEquals(ADDR, shadowOf(info).getResultIntent().getStringExtra("device_address"));
        returnToList(info);
        assertFalse(shadowOf(gatt).isConnected());
        assertEquals(app.getString(R.string.disconnect), ((TextView) row().findViewById(R.id.device_status_tv)).getText());
        // A disconnect the user asked for sends neither lost broadcast.
        assertFalse(broadcastSent("com.fenvara.ble.action.device_lost"));
        assertFalse(broadcastSent("com.calm.ble.action_dev_add_lost"));
    }

    @Test
    public void antilossSettingsAreStoredAnnouncedAndShownAgain() {
        DeviceInfoActivity info = openInfo();
        info.findViewById(R.id.antilost_layout).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        ActivityController<AntilostActivity> screen = Robolectric.buildActivity(AntilostActivity.class, intent).setup();
        // Flipping the stored values keeps the checks from passing on defaults alone.
        boolean antiloss = !DeviceDao.isAntilossOn(ADDR);
        boolean light = !DeviceDao.isAntilossLightOn(ADDR);
        ((ToggleButton) screen.get().findViewById(R.id.antiloss_switch)).setChecked(antiloss);
        ((ToggleButton) screen.get().findViewById(R.id.light_switch)).setChecked(light);
        ((SeekBar) screen.get().findViewById(R.id.volume_seekbar)).setProgress(3);
        ((SeekBar) screen.get().findViewById(R.id.distance_seekbar)).setProgress(7);
        // The settings are stored when the screen pauses, not as each control changes.
        screen.pause();
        assertEquals(antiloss, DeviceDao.isAntilossOn(ADDR));
        assertEquals(light, DeviceDao.isAntilossLightOn(ADDR));
        assertEquals(3, DeviceDao.getAntilossVolume(ADDR));
        // The alarm distance is kept in app-wide settings rather than per device, and its change
        // is announced by broadcast.
        assertEquals(7, AppSettings.getInstance(app).getAlarmDistance());
        assertTrue(broadcastSent("con.calm.ble.action_alarm_dis_change"));

        AntilostActivity again = Robolectric.buildActivity(AntilostActivity.class, intent).setup().get();
        assertEquals(antiloss, ((ToggleButton) again.findViewById(R.id.antiloss_switch)).isChecked());
        assertEquals(light, ((ToggleButton) again.findViewById(R.id.light_switch)).isChecked());
        assertEquals(3, ((SeekBar) again.findViewById(R.id.volume_seekbar)).getProgress());
        assertEquals(7, ((SeekBar) again.findViewById(R.id.distance_seekbar)).getProgress());
        again.findViewById(R.id.ring_layout).performClick();
        Intent ring = shadowOf(again).getNextStartedActivity();
        // The ring list is told which ring it edits: 0 from the anti-loss screen and 1 from the
        // find screen.
        assertEquals(0, ring.getIntExtra("ring_type", -1));
        assertEquals(ADDR, ring.getStringExtra("device_address"));
    }

    @Test
    public void findSettingsAreStoredAndShownAgain() {
        DeviceInfoActivity info = openInfo();
        info.findViewById(R.id.find_layout).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        ActivityController<FindActivity> screen = Robolectric.buildActivity(FindActivity.class, intent).setup();
        boolean light = !DeviceDao.isFindLightOn(ADDR);
        ((ToggleButton) screen.get().findViewById(R.id.light_switch)).setChecked(light);
        ((SeekBar) screen.get().findViewById(R.id.volume_seekbar)).setProgress(4);
        screen.pause();
        assertEquals(light, DeviceDao.isFindLightOn(ADDR));
        assertEquals(4, DeviceDao.getFindVolume(ADDR));

        FindActivity again = Robolectric.buildActivity(FindActivity.class, intent).setup().get();
        assertEquals(light, ((ToggleButton) again.findViewById(R.id.light_switch)).isChecked());
        assertEquals(4, ((SeekBar) again.findViewById(R.id.volume_seekbar)).getProgress());
        again.findViewById(R.id.ring_layout).performClick();
        Intent ring = shadowOf(again).getNextStartedActivity();
        assertEquals(1, ring.getIntExtra("ring_type", -1));
        assertEquals(ADDR, ring.getStringExtra("device_address"));
    }

    @Test
    public void ringListMarksStoresAndPlaysTappedRing() throws Exception {
        DeviceInfoActivity info = openInfo();
        info.findViewById(R.id.find_layout).performClick();
        FindActivity find = Robolectric.buildActivity(FindActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        find.findViewById(R.id.ring_layout).performClick();
        RingListViewActivity rings = Robolectric.buildActivity(RingListViewActivity.class,
                shadowOf(find).getNextStartedActivity()).setup().get();
        ListView list = laidOut((ListView) rings.findViewById(R.id.ring_listview));
        String[] names = app.getResources().getStringArray(R.array.ring_names);
        // Eleven rings; only the currently stored find ring shows a mark image.
        assertEquals(11, list.getAdapter().getCount());
        int stored = DeviceDao.getFindRing(ADDR);
        int antilossRing = DeviceDao.getAntilossRing(ADDR);
        assertEquals(names[3], ((TextView) list.getChildAt(3).findViewById(R.id.title_textView)).getText().toString());
        assertTrue(((ImageView) list.getChildAt(stored).findViewById(R.id.imageView)).getDrawable() != null);
        assertNull(((ImageView) list.getChildAt(3).findViewById(R.id.imageView)).getDrawable());

        // Tapping row 3 stores it as the find ring, leaves the anti-loss ring unchanged and moves
        // the mark; laidOut rebinds the rows to show this.
        list.performItemClick(list.getChildAt(3), 3, 3);
        laidOut(list);
        assertEquals(3, DeviceDao.getFindRing(ADDR));
        assertEquals(antilossRing, DeviceDao.getAntilossRing(ADDR));
        assertTrue(((ImageView) list.getChildAt(3).findViewById(R.id.imageView)).getDrawable() != null);
        assertNull(((ImageView) list.getChildAt(stored).findViewById(R.id.imageView)).getDrawable());
        // SoundPlayer's private pool, read by reflection; the tapped ring is played as
        // R.raw.alarm_cat with loop 0, which SoundPool treats as a single play.
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(SoundPlayer.getInstance(app)));
        assertEquals(0, sounds.getResourcePlaybacks(R.raw.alarm_cat).get(0).loop);
    }
}
