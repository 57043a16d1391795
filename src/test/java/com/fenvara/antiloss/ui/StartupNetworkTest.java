/*
 * Tests app startup and device reporting against a local HTTP server on port 8080, fed from
 * stubs/vendor-data.json and shared by every test in the class. MyApplication requests the BLE
 * filters. WelcomeActivity runs its second and third steps, then opens MainActivity. A discovered
 * tag makes MainActivity send a signed register request, whose reply either records the tag in
 * DeviceDao or shows the TIP toast. Replies arrive on real threads, so tests poll with replied or
 * AppHost.idleUntil instead of a single idle. Reflection reads and writes MyApplication's
 * bleFilters field, so tests can check what a failed request leaves behind.
 */
package com.fenvara.antiloss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.fenvara.antiloss.AppHost;
import com.fenvara.antiloss.MyApplication;
import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.storage.Md5Util;
import com.lidroid.xutils.http.ResponseInfo;
import com.zoqin.weiyifashion.R;

import example.vendor.VendorPlatformServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The launcher's splash steps, the BLE filters and the device
 * report, against the vendor platform stand-in reached through the app's own host name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupNetworkTest {

    /**
     * Text of the toast the app shows when a report is refused or its reply cannot be read. It is
     * compared literally.
     */
    private static final String TIP = "该应用没有在示例平台注册，请联系管理员！";
    private static VendorPlatformServer server;

    /** Up before each application is created; other test classes may hold the port briefly. */
    @BeforeClass
    public static void startPlatform() throws Exception {
        // Retries binding for up to 101 attempts, 200 ms apart (about 20 s), then rethrows the
        // last BindException.
        for (int i = 0; ; i++) {
            try {
                server = new VendorPlatformServer(8080, new File("stubs/vendor-data.json"));
                server.start();
                return;
            } catch (BindException e) {
                if (i == 100) throw e;
                Thread.sleep(200);
            }
        }
    }

    @AfterClass
    public static void stopPlatform() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Restores host state shared between tests before each application is used.
        AppHost.reset();
    }

    /** MyApplication's filters text (package-private in its own package). */
    private static Field filters() {
        try {
            // The name must match MyApplication's field exactly; a rename fails every caller with
            // an AssertionError.
            Field f = MyApplication.class.getDeclaredField("bleFilters");
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    private static Object filtersOf(MyApplication application) {
        try {
            return filters().get(application);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets real threads reply while the main looper runs without its clock moving. */
    private static boolean replied(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s. Sleeping lets server threads answer, and idling
        // delivers callbacks they post to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        // Checked once more after the loop, so a condition met during the final idle still passes.
        return condition.getAsBoolean();
    }

    private static void assertOpened(android.app.Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startsThroughTheSplashStepsToMainAndItsTabs() throws Exception {
        MyApplication application = MyApplication.getInstance();
        // The filter list is requested when the application is created, so it is checked before
        // any activity starts.
        assertTrue(replied(() -> "iTag,Anti-Lost".equals(filtersOf(application))));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Both steps finishing is not enough: the splash stays until two seconds of looper time
        // pass, then opens MainActivity.
        assertTrue(replied(() -> welcome.secondStepDone && welcome.thirdStepDone));
        assertFalse(welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Successful replies are saved to preferences, filters and the dateTo end of the picture's
        // display window, and the splash picture is written to its file.
        assertEquals("iTag,Anti-Lost", welcome.preferences.getString("BleFilters", null));
        assertEquals("2099-12-31", welcome.preferences.getString("dateTo", null));
        assertTrue(WelcomeActivity.SPLASH_PICTURE.exists());

        // The host service is bound before MainActivity is built from the intent the splash
        // started.
        AppHost.bindService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.idle();
        for (int id : new int[] {R.id.tab_device, R.id.tab_map, R.id.tab_photo, R.id.tab_introduce, R.id.tab_setting}) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertTrue(((RadioButton) main.findViewById(R.id.tab_device)).isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof DeviceListFragment);

        // A later start shows the downloaded picture, inside its date window.
        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The second start shows the saved picture. Its width matches the stub PNG the server
        // handed out.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) later.findViewById(R.id.splash_image)).getDrawable();
        assertEquals(BitmapFactory.decodeFile("stubs/vendor-splash.png").getWidth(), shown.getBitmap().getWidth());
    }

    @Test
    public void platformDownOrBadRepliesStillEndEachStep() throws Exception {
        MyApplication application = MyApplication.getInstance();
        // Waits for the startup reply first, so it cannot overwrite the "kept" value set below.
        assertTrue(AppHost.idleUntil(() -> !"".equals(filtersOf(application))));
        // With the server down, every request fails; the finally block restarts it for later
        // tests.
        server.stop();
        try {
            filters().set(application, "kept");
            application.requestBleFilters();
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            assertTrue(AppHost.idleUntil(welcome::isFinishing));
            assertOpened(welcome, MainActivity.class);
            // A failed request leaves the previous filters in place and stores nothing, yet the
            // splash still opens MainActivity.
            assertEquals("kept", filtersOf(application));
            assertNull(welcome.preferences.getString("BleFilters", null));

            // Replies that are not JSON, or a picture that cannot be fetched, end the steps too.
            welcome.secondStepDone = welcome.thirdStepDone = false;
            // A non-JSON filter reply and a config reply whose picture URL cannot be fetched both
            // still mark their steps done and store nothing.
            new BleFiltersCallback(welcome).onSuccess(new ResponseInfo<>("<html>busy</html>"));
            new ConfigResponseCallback(welcome).onSuccess(new ResponseInfo<>(
                    "{\"flag\":\"Y\",\"data\":{\"url\":\"http://www.vendor.example:8080/none.png\"}}"));
            assertTrue(AppHost.idleUntil(() -> welcome.secondStepDone && welcome.thirdStepDone));
            assertOpened(welcome, MainActivity.class);
            assertNull(welcome.preferences.getString("BleFilters", null));
            assertNull(welcome.preferences.getString("picUrl", null));
        } finally {
            startPlatform();
        }
    }

    @Test
    public void deviceReportIsRefusedSoTheTipShowsAndNothingIsRecorded() throws Exception {
        String addr = "AA:BB:CC:DD:EE:01";
        MainActivity main = AppHost.startMain().get();
        // A services-discovered broadcast makes MainActivity report the tag. The server refuses
        // it, so the tip shows and no count is recorded.
        main.sendBroadcast(new Intent("com.fenvara.ble.action.device_gatt_services_discovered")
                .putExtra("device_address", addr));
        assertTrue(AppHost.idleUntil(() -> TIP.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(DeviceDao.hasDeviceCount(addr));
        // The body is URL-decoded, then split into fields ending with "&" and a sign that is the
        // MD5 of those fields. For example "address=AA:BB:CC:DD:EE:01&packageName=<package>&"
        // followed by "sign=" and its hash.
        String body = URLDecoder.decode(server.getLastRegisterBody(), StandardCharsets.UTF_8);
        String plain = "address=" + addr + "&packageName=" + main.getPackageName() + "&";
        assertEquals(plain + "sign=" + Md5Util.md5(plain), body);
    }

    @Test
    public void successRecordsTheUploadOnceAndANonJsonReplyShowsTheTip() throws Exception {
        MainActivity main = AppHost.startMain().get();
        // A non-JSON reply is handled like a refusal: the tip shows and nothing is recorded.
        new NetworkRequestCallback(main, "AA:BB:CC:DD:EE:02").onSuccess(new ResponseInfo<>("<html>"));
        assertEquals(TIP, ShadowToast.getTextOfLatestToast());
        assertFalse(DeviceDao.hasDeviceCount("AA:BB:CC:DD:EE:02"));

        // A reply with flag "Y" records the tag, so it counts as reported.
        new NetworkRequestCallback(main, "AA:BB:CC:DD:EE:03").onSuccess(new ResponseInfo<>("{\"flag\":\"Y\"}"));
        assertTrue(DeviceDao.hasDeviceCount("AA:BB:CC:DD:EE:03"));
        // A recorded tag is not reported again; the next one is.
        for (String addr : new String[] {"AA:BB:CC:DD:EE:03", "AA:BB:CC:DD:EE:04"}) {
            main.sendBroadcast(new Intent("com.fenvara.ble.action.device_gatt_services_discovered")
                    .putExtra("device_address", addr));
        }
        // The count reaches 2 from the earlier tip plus EE:04's refused report. After waiting
        // another 300 ms it is still 2, so EE:03 sent nothing.
        assertTrue(AppHost.idleUntil(() -> ShadowToast.shownToastCount() == 2));
        Thread.sleep(300);
        AppHost.idle();
        assertEquals(2, ShadowToast.shownToastCount());
        // The last body holds EE:04 with its colon URL-encoded as %3A.
        assertTrue(server.getLastRegisterBody().contains("EE%3A04"));
    }
}
