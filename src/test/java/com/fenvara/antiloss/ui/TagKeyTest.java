/*
 * Robolectric tests that drive the tag's key through MainActivity's BLE service. A single click
 * saves a location under map type 1 (Baidu) or 2 (Google), or fires the camera when the photo tab
 * is on. A double click toggles a voice recording, but only in double-click mode 0. Each test
 * calls start to store the tag and open a shadow GATT link, then feeds key bytes through press,
 * which runs the link's callback and idles the main looper. The record-list test opens
 * RecordViewActivity from the intent the settings tab starts and follows playback through
 * MusicPlayer's static player.
 */
package com.fenvara.antiloss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvara.antiloss.AppHost;
import com.fenvara.antiloss.ble.BleService;
import com.fenvara.antiloss.ble.BleUuids;
import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.model.ClientConfig;
import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.storage.MusicPlayer;
import com.fenvara.antiloss.storage.StoragePaths;
import com.zoqin.weiyifashion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The tag's key locates and saves, works the shutter and records voice notes, and the
 * settings' record list plays and deletes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.ShadowHostGeocoder.class)
public class TagKeyTest {

    /**
     * MAC address used both for the stored DeviceDao row and the remote device, so saved locations
     * must carry it.
     */
    private static final String ADDR = "AA:BB:CC:DD:EE:01";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * The first GATT that connect opened for ADDR; press delivers notifications through its
     * callback.
     */
    private BluetoothGatt gatt;

    @Before
    public void setUp() {
        AppHost.reset();
        // Default geocoder answer for every test; a test sets it to null to make address lookup
        // fail.
        AppHost.ShadowHostGeocoder.address = "1 Test Street";
        // AsyncTask work runs at once on the calling thread, so database writes finish before the
        // assertions read them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** MainActivity with the tag "Keys" stored and its GATT link up (key notifications arrive). */
    private void start(int mapType) {
        // Set before MainActivity starts; the tests pass 1 for the Baidu path and 2 for the Google
        // path.
        AppSettings.getInstance(app).setMapType(mapType);
        BluetoothManager bm = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(bm.getAdapter()).setEnabled(true);
        // Stored before startMain so the tag is known when the activity comes up.
        DeviceDao.insertDevice(ADDR, "Keys");
        main = AppHost.startMain().get();
        BluetoothDevice dev = bm.getAdapter().getRemoteDevice(ADDR);
        main.getBleService().connect(ADDR);
        // Takes the first GATT created for the device, the one the connect above opened.
        gatt = shadowOf(dev).getBluetoothGatts().get(0);
    }

    /** The tag's key notification: 1 single click, 2 double click. */
    private void press(int key) {
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(BleUuids.characteristic,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The tag sends the key code as a single byte.
        ch.setValue(new byte[] {(byte) key});
        // Calls the GATT callback directly, as if the tag had notified.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch);
        AppHost.idle();
    }


    /** The camera's autofocus answers; the photo tab shoots once focused. */
    private void focus() throws Exception {
        // The preview's private camera, read by reflection.
        Camera camera = (Camera) field(main.photoController.preview, "camera");
        // A successful autofocus is what makes the photo tab take the picture.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        AppHost.idle();
    }

    private static void tap(ListView list, int row, int id) {
        // The row index counts laid-out children, so the list must be populated before tapping.
        list.getChildAt(row).findViewById(id).performClick();
    }

    private static int photos() {
        // File.list returns null when the directory does not exist yet, which counts as 0 photos.
        String[] names = new File(StoragePaths.PHOTO_DIR).list();
        return names == null ? 0 : names.length;
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Object field(Object owner, String name) throws Exception {
        // A Class owner reads a static field, since Field.get ignores the owner for statics; for
        // example, field(MusicPlayer.class, "player").
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void singleClickWithBaiduSavesTheFirstFixWithAnAddress() {
        // The first fix gets no address, so nothing is saved and the failure toast shows.
        AppHost.ShadowHostGeocoder.address = null;
        AppHost.simulateFix(22.5, 113.9);
        start(1);
        press(1);
        assertEquals(main.getString(R.string.locate_fail), toast());
        assertTrue(DeviceDao.getLocations().isEmpty());
        AppHost.ShadowHostGeocoder.address = "1 Test Street";
        // Within these 5 s another fix arrives, now with an address, and it is saved.
        idleFor(5);
        List<ClientConfig> saved = DeviceDao.getLocations();
        assertEquals(1, saved.size());
        assertEquals("Keys", saved.get(0).getName());
        assertEquals(ADDR, saved.get(0).getDeviceAddress());
        assertEquals("1 Test Street", saved.get(0).getAddress());
        // The latitude is stored as text, so 22.5 reads back as "22.5".
        assertEquals("22.5", saved.get(0).getLatitude());
        assertEquals(main.getString(R.string.locate_succeed), toast());
        // isLost false: a location record, no lost record; the client stops after that fix.
        assertTrue(DeviceDao.getLostRecords().isEmpty());
        // Eleven more seconds with no new row shows that no further fixes are saved.
        idleFor(11);
        assertEquals(1, DeviceDao.getLocations().size());
    }

    @Test
    public void singleClickWithGoogleSavesWhereThePhoneIs() {
        AppHost.simulateFix(48.1, 11.5);
        start(2);
        press(1);
        List<ClientConfig> saved = DeviceDao.getLocations();
        assertEquals(1, saved.size());
        assertEquals("Keys", saved.get(0).getName());
        assertEquals("1 Test Street", saved.get(0).getAddress());
        assertEquals(main.getString(R.string.locate_succeed), toast());
        assertTrue(DeviceDao.getLostRecords().isEmpty());
    }

    /** Google: neither a missing fix nor a fix without an address is saved. */
    @Test
    public void googleWithoutAddressSavesNothing() {
        // No fix has been simulated, so the first press fails.
        start(2);
        press(1);
        assertEquals(main.getString(R.string.locate_fail), toast());
        AppHost.ShadowHostGeocoder.address = null;
        AppHost.simulateFix(48.1, 11.5);
        // Clears the first failure toast so the next assertion can only see a toast from the
        // second press.
        ShadowToast.reset();
        press(1);
        assertEquals(main.getString(R.string.locate_fail), toast());
        assertTrue(DeviceDao.getLocations().isEmpty());
    }

    @Test
    public void photoTabMakesTheKeyAShutter() throws Exception {
        // Registers camera 0 so the photo tab has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        start(1);
        main.photoSwitch.performClick();
        AppHost.idle();
        assertTrue(main.photoSwitch.isChecked());
        // The photo directory may already hold files, so the test counts new ones against this
        // baseline.
        int before = photos();
        press(1);
        focus();
        assertEquals(1, photos() - before);
        // The take-photo broadcast triggers the same shutter as the key.
        app.sendBroadcast(new Intent("com.fenvara.ble.action_take_photo"));
        AppHost.idle();
        focus();
        assertEquals(2, photos() - before);
        // On the photo tab, a click shoots instead of saving a location.
        assertTrue(DeviceDao.getLocations().isEmpty());
    }

    @Test
    public void doubleClickRecordsAVoiceNoteInModeZeroOnly() throws Exception {
        start(1);
        BleService service = main.getBleService();
        press(2);
        // State 1 while recording; after the second press the state is 0.
        assertEquals(1, field(service, "state"));
        File note = (File) field(service, "recordFile");
        assertEquals(new File(StoragePaths.RECORD_DIR), note.getParentFile());
        assertTrue(note.getName().endsWith(".amr"));
        MediaRecorder recorder = (MediaRecorder) field(service, "recorder");
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(note.getAbsolutePath(), shadow.getOutputPath());
        assertEquals(MediaRecorder.OutputFormat.AMR_NB, shadow.getOutputFormat());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        // The shadow recorder writes no bytes; the file is created so the test can check that
        // stopping keeps it.
        assertTrue(note.createNewFile()); // what the microphone wrote
        press(2);
        assertTrue(note.exists());
        assertEquals(0, field(service, "state"));
        assertNull(field(service, "recorder"));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());

        // In mode 1 a double click starts no recording.
        AppSettings.getInstance(app).setDoubleClickMode(1);
        press(2);
        assertEquals(0, field(service, "state"));
        assertNull(field(service, "recorder"));
    }

    @Test
    public void recordListPlaysPausesResumesAndDeletes() throws Exception {
        File dir = new File(StoragePaths.RECORD_DIR);
        dir.mkdirs();
        // Old notes are removed so the list holds exactly the files made below.
        for (File old : dir.listFiles()) old.delete();
        File older = new File(dir, "1700000000000.amr");
        File newer = new File(dir, "1700000100000.amr");
        // note.txt is not an .amr file and must not be listed, which leaves 2 rows.
        for (File f : new File[] {newer, older, new File(dir, "note.txt")}) f.createNewFile();
        // The modification times order the rows, putting older first.
        older.setLastModified(1700000000000L);
        newer.setLastModified(1700000100000L);
        for (File f : new File[] {older, newer}) {
            // Each note is given a 1000 ms duration, so idleFor(2) plays it to the end.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }

        start(1);
        main.findViewById(R.id.tab_setting).performClick();
        AppHost.idle();
        main.findViewById(R.id.layout5).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        RecordViewActivity records = Robolectric.buildActivity(RecordViewActivity.class, next).setup().get();
        ListView list = records.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertEquals(older.getName(), records.recordList.get(0).getFileName());
        String date = ((TextView) list.getChildAt(0).findViewById(R.id.date_title)).getText().toString();
        // The pattern accepts any day from 10 to 19 and any time of day, so the check does not
        // depend on the time zone.
        assertTrue(date, date.matches("2023-11-1\\d \\d\\d:\\d\\d:\\d\\d"));

        tap(list, 0, R.id.state_btn);
        // MusicPlayer's single static player, shared by every row.
        MediaPlayer player = (MediaPlayer) field(MusicPlayer.class, "player");
        assertTrue(player.isPlaying());
        tap(list, 0, R.id.state_btn);
        assertFalse(player.isPlaying());
        // Play state 2 means paused; 1 means playing and 0 means stopped.
        assertEquals(2, records.recordList.get(0).getPlayState());
        shadowOf(list).populateItems();
        // After repopulating, a paused row shows the play icon again.
        assertEquals(R.mipmap.record_play, shadowOf(list.getChildAt(0).findViewById(R.id.state_btn)
                .getBackground()).getCreatedFromResId());
        tap(list, 0, R.id.state_btn);
        assertTrue(player.isPlaying());
        assertEquals(1, records.recordList.get(0).getPlayState());
        // One file at a time: the other row's play stops showing this one as playing.
        tap(list, 1, R.id.state_btn);
        assertEquals(0, records.recordList.get(0).getPlayState());
        assertEquals(1, records.recordList.get(1).getPlayState());
        // Two seconds outlast the 1000 ms note, so playback completes and the row returns to 0.
        idleFor(2);
        shadowOf(list).populateItems();
        assertEquals(0, records.recordList.get(1).getPlayState());
        assertEquals(R.mipmap.record_play, shadowOf(list.getChildAt(1).findViewById(R.id.state_btn)
                .getBackground()).getCreatedFromResId());

        // Deleting the row above the one playing stops that playback; the row that moves up plays again.
        tap(list, 1, R.id.state_btn);
        // Row 1 is playing while row 0 is deleted.
        tap(list, 0, R.id.item_right);
        assertFalse(older.exists());
        assertFalse(player.isPlaying());
        assertEquals(1, records.recordList.size());
        assertEquals(newer.getName(), records.recordList.get(0).getFileName());
        shadowOf(list).populateItems();
        tap(list, 0, R.id.state_btn);
        assertEquals(1, records.recordList.get(0).getPlayState());
        idleFor(2);
        assertEquals(0, records.recordList.get(0).getPlayState());
        records.findViewById(R.id.back_btn).performClick();
        // The back button finishes the activity.
        assertTrue(records.isFinishing());
    }
}
