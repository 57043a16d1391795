/*
 * Tests MainActivity's map tab by choosing a map type in AppSettings before MainActivity starts,
 * then feeding fixes through AppHost and checking what the map fragment keeps: the camera target,
 * the location data and the geocoded address. The history tests seed DeviceDao and press a history
 * button. They build MapResultActivity from the recorded request, tap a row and hand the result
 * back to MainActivity, which puts a marker on the map. The fields main and request carry state
 * between helpers, so openHistory must run before pick. Each test begins from AppHost.reset with a
 * geocoder that answers "1 Test Street".
 */
package com.fenvara.antiloss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.fenvara.antiloss.AppHost;
import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.preference.AppSettings;
import com.google.android.gms.maps.model.Marker;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zoqin.weiyifashion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;

/**
 * MainActivity's map tab with the Baidu or the Google map stand-in, fed by the host's
 * LocationManager and geocoder, and the history screens its buttons open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.ShadowHostGeocoder.class)
public class MapTest {
    /**
     * Tag address stored with every seeded record unless a test passes its own.
     */
    private static final String ADDR = "AA:BB:CC:DD:EE:01";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * Set by openHistory and read by pick, which delivers the result under the same intent the
     * fragment started with.
     */
    private ShadowActivity.IntentForResult request;

    @Before
    public void setUp() {
        // Clears the shared host state left by the previous test. The address is restored because
        // several tests set it to null partway through.
        AppHost.reset();
        AppHost.ShadowHostGeocoder.address = "1 Test Street";
    }

    /** Opens the map tab for the given map type, chosen before MainActivity starts. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T openMapTab(int mapType) {
        // The map type is read when MainActivity builds its map tab, so it must be stored before
        // startMain. In these tests 1 yields BaiduLocationFragment and 2 yields MapFragment.
        AppSettings.getInstance(app).setMapType(mapType);
        main = AppHost.startMain().get();
        main.findViewById(R.id.tab_map).performClick();
        // Lets the tab's fragment transaction commit; without it findFragmentById could still
        // return the previous tab.
        AppHost.idle();
        // Unchecked cast: the caller's type must match the map type chosen, or the assignment
        // fails with ClassCastException.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private void fix(double latitude, double longitude) {
        AppHost.simulateFix(latitude, longitude);
        // Runs one second of main-looper time so location callbacks posted by the fix are
        // delivered before the test asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Presses a history button and opens the screen it asks for. */
    private MapResultActivity openHistory(Fragment map, int button, int state) {
        map.getView().findViewById(button).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        // The support library keeps the fragment's own request code in the low 16 bits and uses
        // the high bits to route the result back to the fragment. Masking with 0xffff therefore
        // recovers 1.
        assertEquals(1, request.requestCode & 0xffff);
        // The state extra selects the list: 0 for location history and 1 for lost records, as the
        // buttons checked in these tests show.
        assertEquals(state, request.intent.getIntExtra("state", -1));
        return Robolectric.buildActivity(MapResultActivity.class, request.intent).setup().get();
    }

    private ListView rows(Activity history) {
        return DeviceScreenTest.laidOut((ListView) history.findViewById(R.id.listView));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a row and hands the screen's result back to MainActivity. */
    private void pick(MapResultActivity history, int position) {
        // No row view is passed, so the screen must act on the position alone. It is expected to
        // finish with RESULT_OK.
        rows(history).performItemClick(null, position, position);
        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        // Feeding the result back under the original request intent lets MainActivity route it to
        // the map fragment that asked.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        AppHost.idle();
    }

    @Test
    public void baiduTabCentresOnFirstFixAndStopsOnceAddressed() {
        // With no active network the Baidu tab shows R.string.info as a toast on opening.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BaiduLocationFragment map = openMapTab(1);
        assertEquals(app.getString(R.string.info), ShadowToast.getTextOfLatestToast());

        // With no geocoder answer, the first fix still centres the map and sets its location data,
        // but the fragment's own locationData stays null.
        AppHost.ShadowHostGeocoder.address = null;
        fix(22.5, 113.9);
        assertEquals(22.5, map.baiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(113.9, map.baiduMap.getLocationData().longitude, 1e-9);
        assertNull(map.locationData);

        AppHost.ShadowHostGeocoder.address = "1 Test Street";
        // Once an address is found, the fragment stores both the address and locationData, and
        // centres on the fix.
        fix(23.0, 114.0);
        assertEquals("1 Test Street", map.address);
        assertEquals(23.0, map.locationData.latitude, 1e-9);
        assertEquals(23.0, map.baiduMap.getMapStatus().target.latitude, 1e-9);
        // A later fix at 24.0 leaves the map's location data at 23.0, so updates stop after the
        // first addressed fix.
        fix(24.0, 115.0);
        assertEquals(23.0, map.baiduMap.getLocationData().latitude, 1e-9);

        // Panning to 0,0 and pressing the current-location button brings the camera back to the
        // stored fix, 114.0.
        map.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new com.baidu.mapapi.model.LatLng(0, 0)));
        map.getView().findViewById(R.id.current_location_btn).performClick();
        assertEquals(114.0, map.baiduMap.getMapStatus().target.longitude, 1e-9);
    }

    @Test
    public void googleTabGeocodesAndCentresEachFix() {
        // Runs AsyncTasks inline on the calling thread, so geocoding finishes within the fix
        // handling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppSettings.getInstance(app).setMapType(2);
        main = AppHost.startMain().get();
        main.findViewById(R.id.tab_map).performClick();
        // Only the pending transaction runs here, without idling, so the location client has not
        // connected when the button is tapped below.
        main.getSupportFragmentManager().executePendingTransactions();
        MapFragment map = (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The my-location button, tapped before the location client has connected.
        assertFalse(map.map.getOnMyLocationButtonClickListener().onMyLocationButtonClick());
        AppHost.idle();
        AppHost.ShadowHostGeocoder.address = null;
        fix(22.5, 113.9);
        AppHost.idle();
        // A null geocoder answer is stored as "No address found", and the camera still moves to
        // 22.5.
        assertEquals("No address found", map.address);
        assertEquals(22.5, map.map.getCameraPosition().target.latitude, 1e-9);

        AppHost.ShadowHostGeocoder.address = "1 Test Street";
        // Moves the main clock five seconds on before the second fix, which is then geocoded and
        // centred like the first.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        fix(23.0, 114.0);
        AppHost.idle();
        assertEquals("1 Test Street", map.address);
        assertEquals(114.0, map.map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void baiduLocationHistoryPickShowsMarkerWithInfoWindow() {
        DeviceDao.insertLocation(22.5, 113.9, "1 Test Street", "Keys", ADDR);
        DeviceDao.insertLocation(23.5, 114.5, "2 Other Road", "Bag", ADDR);
        BaiduLocationFragment map = openMapTab(1);
        MapResultActivity history = openHistory(map, R.id.location_history_btn, 0);
        View newest = rows(history).getChildAt(0);
        // Rows are newest first, so "Bag", inserted last, is row 0 and "Keys" is row 1.
        assertEquals("Bag", text(newest, R.id.item_entity_name));
        assertEquals("23.5", text(newest, R.id.item_latitude_value));
        assertEquals("114.5", text(newest, R.id.item_lontitude_value));
        assertEquals("2 Other Road", text(newest, R.id.item_address_value));
        assertFalse(text(newest, R.id.item_entity_time).isEmpty());

        // Picks row 1, the older "Keys" record at 22.5, 113.9. The map then shows one marker there
        // and centres on it.
        pick(history, 1);
        com.baidu.mapapi.map.Marker marker = map.baiduMap.getMarkers().get(0);
        assertEquals(22.5, marker.getPosition().latitude, 1e-9);
        assertEquals(113.9, map.baiduMap.getMapStatus().target.longitude, 1e-9);
        // A marker click returns true and opens an InfoWindow. Its text view carries both the name
        // and the address.
        assertTrue(map.baiduMap.getOnMarkerClickListener().onMarkerClick(marker));
        InfoWindow window = map.baiduMap.getInfoWindow();
        String label = ((TextView) window.bitmap.view).getText().toString();
        assertTrue(label, label.contains("Keys") && label.contains("1 Test Street"));
        // Clicking the info window hides it again, leaving getInfoWindow null.
        window.listener.onInfoWindowClick();
        assertNull(map.baiduMap.getInfoWindow());
    }

    @Test
    public void googleLostHistoryPickShowsMarkerWithInfoWindow() {
        DeviceDao.insertLostRecord(22.5, 113.9, "1 Test Street, Shenzhen", "Keys", ADDR);
        MapFragment map = openMapTab(2);
        MapResultActivity history = openHistory(map, R.id.lost_history_btn, 1);
        // Only one lost record exists, so "Keys" is row 0.
        assertEquals("Keys", text(rows(history).getChildAt(0), R.id.item_entity_name));

        pick(history, 0);
        Marker marker = map.map.getMarkers().get(0);
        assertEquals("Keys", marker.getTitle());
        assertEquals(113.9, marker.getPosition().longitude, 1e-9);
        // The adapter builds the window view with the marker title in R.id.title and the stored
        // address in R.id.snippet.
        View window = map.map.getInfoWindowAdapter().getInfoWindow(marker);
        assertEquals("Keys", text(window, R.id.title));
        assertEquals("1 Test Street, Shenzhen", text(window, R.id.snippet));
        // The camera moves only once the inner map view reports a global layout, so the test
        // dispatches one before checking the target.
        map.getChildFragmentManager().findFragmentById(R.id.map).getView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(22.5, map.map.getCameraPosition().target.latitude, 1e-9);

        // An address shorter than the snippet's colour spans.
        DeviceDao.insertLostRecord(22.0, 113.0, "Pier 3", "Bag", ADDR);
        // The new record is the newest, so row 0 is now "Pier 3". Its snippet must show the short
        // address in full.
        pick(openHistory(map, R.id.lost_history_btn, 1), 0);
        assertEquals("Pier 3", text(map.map.getInfoWindowAdapter().getInfoWindow(map.map.getMarkers().get(0)), R.id.snippet));
    }

    /** Each location row shows its own tag's icon, also in a row view that the list reuses. */
    @Test
    public void locationRowsShowTheirOwnTagsIcon() throws Exception {
        // Writes a real 8x8 PNG so the image loader has a file it can decode as the tag's icon.
        File icon = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DeviceDao.insertDevice(ADDR, "Keys");
        DeviceDao.updateNameAndIcon(ADDR, "Keys", icon.getPath());
        // Only ADDR has a device record with an icon. The second address has none, so its row
        // falls back to R.mipmap.device_icon.
        DeviceDao.insertLocation(22.5, 113.9, "1 Test Street", "Keys", ADDR);
        DeviceDao.insertLocation(23.5, 114.5, "2 Other Road", "Bag", "AA:BB:CC:DD:EE:02");
        MapResultActivity locations = Robolectric.buildActivity(MapResultActivity.class,
                new Intent(app, MapResultActivity.class).putExtra("state", 0)).setup().get();
        ListView list = rows(locations);
        // "Keys" is row 1 because "Bag" was inserted later and lists first.
        ImageView keys = list.getChildAt(1).findViewById(R.id.item_entity_icon);
        // The icon loads asynchronously and is displayed rounded, so the test idles until that
        // drawable type appears.
        assertTrue(AppHost.idleUntil(() -> keys.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable));
        ImageView bag = list.getChildAt(0).findViewById(R.id.item_entity_icon);
        assertEquals(R.mipmap.device_icon, shadowOf(bag.getDrawable()).getCreatedFromResId());

        // Rebinding Keys' row view for position 0 ("Bag") must replace the loaded bitmap with the
        // default icon.
        list.getAdapter().getView(0, list.getChildAt(1), list);
        assertEquals(R.mipmap.device_icon, shadowOf(keys.getDrawable()).getCreatedFromResId());
    }

    /** Deletes the newest row with its right part, then the next with a swipe. */
    private void deleteBothRows(MapResultActivity history, IntSupplier stored) {
        ListView list = rows(history);
        // Clicking the row's right part deletes it from the store, so the stored count drops from
        // 2 to 1 and "Older" moves up.
        list.getChildAt(0).findViewById(R.id.item_right).performClick();
        assertEquals(1, stored.getAsInt());
        assertEquals("Older", text(rows(history).getChildAt(0), R.id.item_entity_name));
        long now = SystemClock.uptimeMillis();
        // A press at x=400 and a release at x=50 within 100 ms make a 350 px leftward swipe across
        // the first row, deleting the last record.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 12, 0));
        assertEquals(0, stored.getAsInt());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void historyRowsAreDeletedAndAnEmptyListReturnsNothing() {
        // Each name goes into both tables. "Newer" is inserted last, so it is the row
        // deleteBothRows removes first.
        for (String name : new String[] {"Older", "Newer"}) {
            DeviceDao.insertLostRecord(22.5, 113.9, "1 Test Street", name, ADDR);
            DeviceDao.insertLocation(22.5, 113.9, "1 Test Street", name, ADDR);
        }
        MapResultActivity lost = Robolectric.buildActivity(MapResultActivity.class,
                new Intent(app, MapResultActivity.class).putExtra("state", 1)).setup().get();
        deleteBothRows(lost, () -> DeviceDao.getLostRecords().size());
        // Tapping an empty list returns nothing and leaves the screen open.
        rows(lost).performItemClick(null, 0, 0);
        assertFalse(lost.isFinishing());

        MapResultActivity locations = Robolectric.buildActivity(MapResultActivity.class,
                new Intent(app, MapResultActivity.class).putExtra("state", 0)).setup().get();
        deleteBothRows(locations, () -> DeviceDao.getLocations().size());
        rows(locations).performItemClick(null, 0, 0);
        assertFalse(locations.isFinishing());
        // The back button finishes with RESULT_CANCELED, so no pick reaches the caller.
        locations.findViewById(R.id.back_btn).performClick();
        assertTrue(locations.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(locations).getResultCode());
    }
}
