package com.fenvara.antiloss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import com.fenvara.antiloss.ble.BleService;
import com.fenvara.antiloss.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Test host: binds the app's own BleService for MainActivity as Android would, runs the main
 * looper while real threads (HTTP) work, and answers Geocoder look-ups with one address.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Robolectric keeps static fields between tests in one sandbox: drop the app's singletons so
     * each test starts on its own application, database and settings.
     */
    public static void reset() {
        try {
            for (Class<?> type : new Class<?>[] {com.fenvara.antiloss.preference.AppSettings.class,
                    com.fenvara.antiloss.db.DatabaseManager.class, com.fenvara.antiloss.storage.SoundPlayer.class,
                    com.fenvara.antiloss.storage.MusicPlayer.class}) {
                // Each listed class must keep its singleton in a static field named instance.
                // Renaming that field fails every test here with an AssertionError.
                java.lang.reflect.Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // warningStates is static too, and would otherwise carry row warnings into the next test.
        com.fenvara.antiloss.ui.DeviceListFragment.warningStates.clear();
    }

    public static BleService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        BleService service = Robolectric.buildService(BleService.class).create().get();
        // Robolectric hands this binder to any bindService call for BleService's component.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BleService.class), service.onBind(null));
        return service;
    }

    /** MainActivity started as the launcher opens it, with its service bound. */
    public static ActivityController<MainActivity> startMain() {
        bindService();
        // setup runs create, start and resume, after the service has been bound above.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, advancing its clock, until the condition holds or 10 s pass. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // 200 rounds of 50 ms give the 10 s limit. The real sleep lets HTTP threads post their
        // results before the looper runs.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // One last check after the limit, so a condition met in the final round still passes.
        return condition.getAsBoolean();
    }

    /** The host's location provider reports a fix here now. */
    public static void simulateFix(double latitude, double longitude) {
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The host's geocoder: every look-up answers {@link #address}, or nothing when it is null. */
    @Implements(Geocoder.class)
    public static class ShadowHostGeocoder {
        /**
         * Static, so a value set by one test stays for the next test in the same sandbox.
         */
        public static String address = "1 Test Street";

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> list = new ArrayList<>();
            if (address != null) {
                Address a = new Address(Locale.getDefault());
                a.setLatitude(latitude);
                a.setLongitude(longitude);
                a.setAddressLine(0, address);
                list.add(a);
            }
            return list;
        }

        @Implementation
        protected static boolean isPresent() {
            return true;
        }
    }
}
