/*
 * Runs a full app start under Robolectric against a local server that answers the app's platform
 * requests from a JSON data file. The launcher screen is driven until it starts its next activity.
 * That activity is then built from the same intent with the Bluetooth service bound. The main
 * screen's visible texts are printed and a 480 by 800 screenshot is written.
 */
package com.fenvara.antiloss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvara.antiloss.ble.BleService;
import com.fenvara.antiloss.ui.MainActivity;
import com.fenvara.antiloss.ui.WelcomeActivity;

import example.vendor.VendorPlatformServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on Robolectric as its host (README): the vendor platform stand-in, then the
 * launcher until MainActivity shows; prints the main screen's texts and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static VendorPlatformServer server;

    /** Up before the application is created, so MyApplication's own request reaches it. */
    @BeforeClass
    public static void startPlatform() throws Exception {
        // Listens on port 8080, the port in the app's request URLs; the data file path is relative
        // to the working directory the tests run in.
        server = new VendorPlatformServer(8080, new File("stubs/vendor-data.json"));
        server.start();
    }

    @AfterClass
    public static void stopPlatform() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        {
            // setup runs create, start and resume, so the splash timer and both requests are
            // started here.
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Intent next = null;
            // Each round sleeps 50 ms of real time so the HTTP threads can answer, then advances
            // the main looper by 100 ms. The 2000 ms splash timer is due after 20 rounds, and at
            // most 200 rounds, about 10 s of real time, are tried.
            for (int i = 0; i < 200 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                next = shadowOf(welcome).getNextStartedActivity();
            }
            if (next == null) throw new AssertionError("MainActivity was not opened");
            // Robolectric as the host binds the app's own BleService for MainActivity.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), BleService.class),
                    Robolectric.buildService(BleService.class).create().get().onBind(null));
            // Built from the intent the launcher started, so MainActivity receives that same
            // intent and its extras.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = main.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Main screen shows:" + texts);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            // An exact 480 by 800 measure and layout gives the view tree a size before it is drawn
            // into a bitmap of that size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            root.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot saved to " + png.getAbsolutePath());
        }
    }

    /**
     * Walks the tree depth first, skipping hidden or gone views together with all their children,
     * and appends each non-empty text, buttons included since they are TextView subclasses.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
