/*
 * Drives MainActivity's photo tab and the separate CameraActivity through Robolectric's camera,
 * recorder, sensor and toast shadows, and checks what lands in the photo folder. setUp resets the
 * app host, registers a back camera mounted at 90 degrees and empties the folder. It then builds a
 * 40x20 JPEG whose Exif tag asks for a quarter turn, and the JpegCamera shadow hands those bytes
 * to the app's JPEG callback. Extra cameras must be added before openPhotoTab or buildActivity,
 * since the app reads the camera list when it starts. The video-failure test swaps in
 * DeviceRecorder so that recorder misuse fails as it would on a device.
 */
package com.fenvara.antiloss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.fenvara.antiloss.AppHost;
import com.fenvara.antiloss.storage.StoragePaths;
import com.zoqin.weiyifashion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Photo tab and camera screen on Robolectric's camera shadow; the shutter hands over a real 40x20
 * JPEG whose Exif orientation asks for a quarter turn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.JpegCamera.class)
public class CameraTest {

    /** The host's camera: takePicture delivers {@link #jpeg} instead of an empty picture. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static so setUp can fill it before any camera exists; every shadowed camera delivers
         * these same bytes, and the first test compares the saved file's length against them.
         */
        static byte[] jpeg;
        /**
         * The shadowed Camera itself, passed back to the JPEG callback so the app receives its own
         * camera object.
         */
        @RealObject
        private Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpegCallback) {
            // Passing null for the JPEG callback keeps the parent from delivering its own empty
            // picture, so the app gets exactly one JPEG, the one below.
            super.takePicture(shutter, raw, null);
            if (jpegCallback != null) jpegCallback.onPictureTaken(jpeg, real);
        }
    }

    /**
     * The host's recorder as a device's: prepare opens the output file, a released recorder
     * refuses further use, and stop fails while no frame is written (no time has passed).
     */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * Looper uptime recorded at start(); stop() compares against it to reject a recording in
         * which no time has passed.
         */
        private long startedAt;

        @Implementation
        protected void setCamera(Camera camera) {
            // Reusing a released recorder throws, so the app has to build a fresh MediaRecorder
            // for each recording instead of recycling the old one.
            if (getState() == STATE_RELEASED) throw new IllegalStateException("released");
            super.setCamera(camera);
        }

        @Implementation
        protected void prepare() {
            try {
                // Opening the output file makes prepare fail as a device would when the folder is
                // missing or is a plain file; the video test depends on this by putting a file
                // where the folder should be.
                new RandomAccessFile(getOutputPath(), "rw").close();
            } catch (IOException e) {
                // The shadow method declares no IOException, so raise throws it unchecked; the
                // app's caller still receives the original IOException.
                DeviceRecorder.<RuntimeException>raise(e);
            }
            super.prepare();
        }

        @Implementation
        protected void start() {
            super.start();
            // Under Robolectric's paused looper, SystemClock advances only when the test idles the
            // main looper for a duration, such as idleFor.
            startedAt = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void stop() {
            if (getState() == STATE_RELEASED) throw new IllegalStateException("released");
            // Equal uptimes mean nothing was recorded. For example, start and stop in back-to-back
            // clicks throw here, while idleFor(1 s) between them lets stop succeed.
            if (SystemClock.uptimeMillis() == startedAt) throw new RuntimeException("stop failed");
            super.stop();
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> void raise(Throwable e) throws T {
            // T is inferred as RuntimeException at the call site, so the compiler accepts the
            // throw without a throws clause while the exception keeps its real type.
            throw (T) e;
        }
    }

    /**
     * The folder the app writes both IMG_ pictures and VID_ videos into; the tests count files
     * here.
     */
    private final File photos = new File(StoragePaths.PHOTO_DIR);
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Back camera mounted at 90 degrees; the sensor test adds the device's own turn to this
        // (90 + 90 = 180).
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        photos.mkdirs();
        // Emptied before each test so that shots() counts only pictures taken by the current test.
        for (File f : photos.listFiles()) f.delete();
        File tmp = File.createTempFile("shot", ".jpg");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            // 40 wide by 20 high; after the Exif quarter turn, the app's thumbnail should be 20
            // wide by 40 high.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(tmp.getPath());
        // saveAttributes rewrites the temp file in place, and the tagged bytes are then read into
        // the shadow.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        JpegCamera.jpeg = Files.readAllBytes(tmp.toPath());
        tmp.delete();
    }

    /**
     * Camera id 1 faces front. Call this before opening a screen so the app sees two cameras and
     * shows its switch control.
     */
    private static void addFrontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    private int shots() {
        // Only IMG_ names count, so a VID_ recording in the same folder is never taken for a
        // picture.
        return photos.list((d, n) -> n.startsWith("IMG_")).length;
    }

    private PhotoFragment openPhotoTab() {
        // Continuous focus: the shutter shoots at once instead of waiting for a focus pass.
        Camera.open(0).getParameters().set("focus-mode-values", "continuous-video,auto");
        controller = AppHost.startMain();
        MainActivity main = controller.get();
        // The tab click opens the photo fragment; idle lets it open the camera and start preview
        // before photoController is read.
        main.findViewById(R.id.tab_photo).performClick();
        AppHost.idle();
        return main.photoController;
    }

    /** CameraPreview's private camera or mediaRecorder. */
    private static Object field(CameraPreview preview, String name) throws Exception {
        // Looked up by name at run time, so renaming the field in CameraPreview breaks these tests
        // only when they run.
        java.lang.reflect.Field field = CameraPreview.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(preview);
    }

    private static Camera cameraOf(CameraPreview preview) throws Exception {
        return (Camera) field(preview, "camera");
    }

    /** Sleeps in real time while the main looper runs, for the app's own Timer threads. */
    private static void runFor(long millis) {
        // Wall-clock time, because the app's Timer threads run on real time rather than on the
        // looper's clock.
        long end = System.currentTimeMillis() + millis;
        AppHost.idleUntil(() -> System.currentTimeMillis() >= end);
    }

    @Test
    public void shutterSavesRotatedPictureAndThumbnailOpensIt() throws Exception {
        PhotoFragment photo = openPhotoTab();
        Camera camera = cameraOf(photo.preview);
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());
        View thumbnail = photo.getView().findViewById(R.id.photo_image_select);

        thumbnail.performClick();
        Intent any = shadowOf(photo.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, any.getAction());
        assertEquals("image/*", any.getType());

        photo.getView().findViewById(R.id.take_picture).performClick();
        AppHost.idle();
        // Exactly one IMG_ file, with the same length as the camera's JPEG, so the app stores the
        // camera's bytes without re-encoding them.
        assertEquals(1, shots());
        File saved = new File(photo.photoUri.getPath());
        assertEquals(photos, saved.getParentFile());
        assertEquals(JpegCamera.jpeg.length, saved.length());
        Bitmap shown = ((BitmapDrawable) ((ImageView) thumbnail).getDrawable()).getBitmap();
        // The thumbnail is 20x40, the 40x20 picture turned by its Exif quarter turn.
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());

        thumbnail.performClick();
        Intent view = shadowOf(photo.getActivity()).getNextStartedActivity();
        // After the shot, the thumbnail opens the saved file's own URI.
        assertEquals(Uri.fromFile(saved), view.getData());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void burstTakesCountPicturesAtIntervalAndSecondPressCancels() {
        PhotoFragment photo = openPhotoTab();
        View root = photo.getView();
        View panel = root.findViewById(R.id.setting_view);
        assertEquals(View.GONE, panel.getVisibility());
        root.findViewById(R.id.setting_btn).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((SeekBar) root.findViewById(R.id.mount_seekBar)).setProgress(3);
        ((SeekBar) root.findViewById(R.id.time_seekBar)).setProgress(0);
        // OK applies mount progress 3 and time progress 0; the checks below show three pictures
        // spread over at least 1900 ms, that is, two gaps of about a second.
        root.findViewById(R.id.ok_textView).performClick();
        // The panel is GONE only after looper time passes, so this second of idling is needed
        // before the visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());

        long start = System.currentTimeMillis();
        root.findViewById(R.id.take_picture).performClick();
        assertTrue(AppHost.idleUntil(() -> shots() == 3));
        assertTrue(System.currentTimeMillis() - start >= 1900);
        // captureState goes back to 0 when the burst ends, so the next press starts a new burst
        // rather than cancelling this one.
        assertTrue(AppHost.idleUntil(() -> photo.preview.captureState == 0));
        assertEquals(3, shots());

        // A long burst, pressed again after its first picture: no more pictures.
        ((SeekBar) root.findViewById(R.id.mount_seekBar)).setProgress(15);
        root.findViewById(R.id.take_picture).performClick();
        assertTrue(AppHost.idleUntil(() -> shots() == 4));
        // A press while a burst is running cancels it and shows the "Cancelled timer" toast.
        root.findViewById(R.id.take_picture).performClick();
        assertEquals("Cancelled timer", ShadowToast.getTextOfLatestToast());
        // 1300 ms of real time is longer than one burst interval, so a timer still running would
        // have added a fifth picture.
        runFor(1300);
        assertEquals(4, shots());
    }

    @Test
    public void flashMenuCameraSwitchAndVideo() throws Exception {
        addFrontCamera();
        PhotoFragment photo = openPhotoTab();
        View root = photo.getView();
        View menu = root.findViewById(R.id.flash_view);
        int[] buttons = {R.id.top_view, R.id.second_view, R.id.bottom_view};
        String[] modes = {"auto", "off", "on"};
        // top_view opens the menu and, while the menu is open, also picks auto; the three entries
        // map to auto, off and on in that order.
        for (int i = 0; i < 3; i++) {
            root.findViewById(R.id.top_view).performClick();
            assertEquals(View.VISIBLE, menu.getVisibility());
            root.findViewById(buttons[i]).performClick();
            assertEquals(View.GONE, menu.getVisibility());
            assertEquals(modes[i], cameraOf(photo.preview).getParameters().getFlashMode());
        }

        // Switching shows a toast and closes the camera at once (null), then opens camera 1 after
        // a delay that 200 ms of looper time covers.
        root.findViewById(R.id.change_webcam).performClick();
        assertEquals(photo.getString(R.string.switch_camera_front), ShadowToast.getTextOfLatestToast());
        assertNull(cameraOf(photo.preview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(cameraOf(photo.preview));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The chosen flash comes back after the new camera's focus pass.
        shadowOf(cameraOf(photo.preview)).invokeAutoFocusCallback(true, cameraOf(photo.preview));
        assertEquals("on", cameraOf(photo.preview).getParameters().getFlashMode());

        // Switches to video mode; from here the shutter starts and stops recordings instead of
        // taking pictures.
        root.findViewById(R.id.camera_take_switch_ib).performClick();
        root.findViewById(R.id.take_picture).performClick();
        assertTrue(photo.preview.isRecording());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvTimer).getVisibility());
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field(photo.preview, "mediaRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        File video = new File(recorder.getOutputPath());
        assertEquals(photos, video.getParentFile());
        // The recording is a VID_*.mp4 file in the photo folder, so shots() still counts zero at
        // the end.
        assertTrue(video.getName().matches("VID_.*\\.mp4"));
        root.findViewById(R.id.take_picture).performClick();
        assertFalse(photo.preview.isRecording());
        // Stopping releases the recorder; the default recorder shadow lets stop succeed even with
        // no elapsed time.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(0, shots());
    }

    /**
     * Video with the device's recorder: a failed start, a stop at once, a camera switch while
     * recording and a pause while recording each leave a recorder that records again.
     */
    @Test
    @Config(shadows = {JpegCamera.class, DeviceRecorder.class})
    public void videoRecordsAgainAfterFailedStartEarlyStopAndPause() throws Exception {
        addFrontCamera();
        PhotoFragment photo = openPhotoTab();
        View root = photo.getView();
        View shutter = root.findViewById(R.id.take_picture);
        // Video mode before each of the shutter presses below.
        root.findViewById(R.id.camera_take_switch_ib).performClick();

        // No folder to write the video in.
        photos.delete();
        // With a plain file at the folder path, DeviceRecorder.prepare throws, and the press must
        // leave the app not recording.
        photos.createNewFile();
        shutter.performClick();
        assertFalse(photo.preview.isRecording());
        photos.delete();
        photos.mkdirs();

        shutter.performClick();
        MediaRecorder first = (MediaRecorder) field(photo.preview, "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(first).getState());
        // An immediate stop throws in DeviceRecorder, yet the app still has to end the recording
        // and release that recorder.
        shutter.performClick();
        assertFalse(photo.preview.isRecording());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());

        // Recording starts again, so a new recorder replaced the released one.
        shutter.performClick();
        Camera camera = cameraOf(photo.preview);
        root.findViewById(R.id.change_webcam).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A camera switch is ignored while recording: after 200 ms the same camera object is in
        // use and recording goes on.
        assertSame(camera, cameraOf(photo.preview));
        assertTrue(photo.preview.isRecording());

        // After pause and resume, the next press starts a recording rather than stopping one, so
        // the pause ended the earlier recording.
        controller.pause().resume();
        shutter.performClick();
        assertTrue(photo.preview.isRecording());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING,
                shadowOf((MediaRecorder) field(photo.preview, "mediaRecorder")).getState());
        // One second of looper time lets DeviceRecorder.stop succeed this time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shutter.performClick();
        assertFalse(photo.preview.isRecording());

        // Leaving video mode shows the photo settings button again.
        root.findViewById(R.id.camera_take_switch_ib).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.setting_btn).getVisibility());
    }

    private static ShadowSensorManager sensors() {
        // The app's SensorManager; sensors added through this shadow are the ones the camera
        // screen can register for.
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    private static Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors().addSensor(sensor);
        return sensor;
    }

    private static void sense(Sensor sensor, float x, float y, float z) {
        // Delivers one x, y, z reading to the listeners registered on that sensor.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {x, y, z}).build(), sensor);
    }

    @Test
    public void cameraScreenZoomExposureAndCountdownShot() throws Exception {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Camera.Parameters params = Camera.open(0).getParameters();
        // Zoom support with max-zoom 2 gives steps 0 to 2: three zoom-ins stop at 2 with the toast
        // "Zoom 2/2", and three zoom-outs stop at 0.
        params.set("zoom-supported", "true");
        params.set("max-zoom", "2");
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup().get();
        Camera camera = activity.preview.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exposure).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flash).getVisibility());
        // Only one camera is registered here, so the switch control stays hidden (compare the next
        // test).
        assertEquals(View.GONE, activity.findViewById(R.id.switch_camera).getVisibility());

        View zoomIn = activity.findViewById(R.id.zoom_in);
        for (int i = 0; i < 3; i++) zoomIn.performClick();
        assertEquals(2, camera.getParameters().getZoom());
        assertEquals("Zoom 2/2", ShadowToast.getTextOfLatestToast());
        View zoomOut = activity.findViewById(R.id.zoom_out);
        for (int i = 0; i < 3; i++) zoomOut.performClick();
        assertEquals(0, camera.getParameters().getZoom());

        SeekBar exposure = activity.findViewById(R.id.exposure);
        // Progress maps to compensation as progress minus 6: 6 gives 0 and 8 gives +2.
        assertEquals(12, exposure.getMax());
        assertEquals(6, exposure.getProgress());
        assertEquals(0, camera.getParameters().getExposureCompensation());
        exposure.setProgress(8);
        assertEquals(2, camera.getParameters().getExposureCompensation());

        // Held in landscape (device turned 90 degrees): the back camera's picture turns 90 + 90.
        sense(accelerometer, -9.81f, 0, 0);
        assertEquals(180, camera.getParameters().getInt("rotation"));
        // Then flat, magnetic north along the device's x axis: its top points west (270 degrees).
        sense(accelerometer, 0, 0, 9.81f);
        sense(magnetic, 30, 0, -40);

        // A completed focus pass, then the "camera" broadcast as a remote shutter, which starts a
        // countdown rather than shooting at once.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        activity.sendBroadcast(new Intent("camera"));
        AppHost.idle();
        assertNotNull(activity.preview.countdownTimer);
        // Waits on the app's real timers until the saved picture has been handed to the media
        // scanner.
        assertTrue(AppHost.idleUntil(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty()));
        assertEquals(1, shots());
        String saved = photos.listFiles()[0].getPath();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved));
        // The 270-degree heading from the flat reading above is stored in Exif as the rational
        // 27000/100.
        assertEquals("27000/100", new ExifInterface(saved).getAttribute(ExifInterface.TAG_GPS_IMG_DIRECTION));
        // Two seconds after the shot, the screen finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraScreenShowsOnlyWhatTheCameraSupports() {
        addFrontCamera();
        Camera.Parameters params = Camera.open(0).getParameters();
        // A zero-to-zero compensation range means no exposure control: exposureValues stays null
        // and the seekbar is hidden.
        params.set("min-exposure-compensation", "0");
        params.set("max-exposure-compensation", "0");
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup().get();
        assertNull(activity.preview.exposureValues);
        assertEquals(View.GONE, activity.findViewById(R.id.exposure).getVisibility());
        // With a front camera added, the switch control is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.switch_camera).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.focus_mode).getVisibility());
        // Zoom is not enabled in these parameters, so zoom-in leaves zoom at 0 and shows no toast.
        activity.findViewById(R.id.zoom_in).performClick();
        assertEquals(0, activity.preview.camera.getParameters().getZoom());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
