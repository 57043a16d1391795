package com.fenvara.antiloss.ui;

import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.fenvara.antiloss.storage.MediaFiles;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The camera screen's preview of the first back camera: pinch and button zoom, exposure
 * compensation, tap to focus, and a countdown shutter that beeps each second. Pictures are saved
 * through MediaFiles with the compass direction from the activity's sensors in their Exif.
 */
class CameraHost extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback {
    /** Countdown of the shutter in ms; RingtoneAlarmTask beeps every second of it. */
    private static final int COUNTDOWN = 3000;

    final CameraActivity activity;
    Camera camera;
    /** This host only takes pictures, so the video-only rules of the controls never apply. */
    boolean isVideo;
    List<String> supportedFlashValues;
    List<String> supportedFocusValues;
    /** Exposure compensation steps from minimum to maximum; null without exposure control. */
    List<Integer> exposureValues;
    boolean supportsExposureLock;
    boolean zoomSupported;
    /** Runs the beeps and the release of one countdown; null when none is running. */
    Timer countdownTimer;

    private final ScaleGestureDetector scaleDetector;
    private final ToastHolder toastHolder = new ToastHolder(this);
    private int sensorOrientation;
    private boolean focusSucceeded;
    private float[] gravity;
    private float[] geomagnetic;

    CameraHost(CameraActivity cameraActivity) {
        super(cameraActivity);
        this.activity = cameraActivity;
        this.scaleDetector = new ScaleGestureDetector(cameraActivity, new PinchZoomListener(this));
        getHolder().addCallback(this);
    }

    /**
     * Opens the camera once and reads what it supports, then (again once the surface exists)
     * starts the preview on this view.
     */
    void openCamera() {
        // Parameters are read only when a camera is newly opened; a second call only reattaches
        // the preview.
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                Log.e("CameraHost", "Failed to open camera", e);
            }
            // Camera.open returns null when the device has no back camera.
            if (camera == null) {
                return;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Camera id 0 supplies the orientation, taken as the camera Camera.open returned.
            Camera.getCameraInfo(0, info);
            sensorOrientation = info.orientation;
            int screenDegrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
            // Sensor 90 with screen rotation 1 (90 degrees) gives (90 - 90 + 360) % 360 = 0; the
            // +360 keeps the result non-negative.
            camera.setDisplayOrientation((sensorOrientation - screenDegrees + 360) % 360);

            Camera.Parameters params = camera.getParameters();
            supportedFlashValues = params.getSupportedFlashModes();
            supportedFocusValues = params.getSupportedFocusModes();
            // Exposure control exists only when min < max; otherwise exposureValues stays null and
            // the bar is not set up.
            if (params.getMinExposureCompensation() < params.getMaxExposureCompensation()) {
                exposureValues = new ArrayList<Integer>();
                // Min -2 and max 2 give [-2, -1, 0, 1, 2], so the bar index plus min is the
                // compensation.
                for (int i = params.getMinExposureCompensation(); i <= params.getMaxExposureCompensation(); i++) {
                    exposureValues.add(i);
                }
            }
            supportsExposureLock = params.isAutoExposureLockSupported();
            zoomSupported = params.isZoomSupported();
            // A newly opened camera counts as unfocused, so in auto and macro mode the first shot
            // focuses first.
            focusSucceeded = false;
            activity.runOnUiThread(new CameraControlsVisibilityTask(this, true, activity));
        }
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            Log.e("CameraHost", "Failed to set preview display", e);
            // The preview is not started; surfaceCreated tries again.
            return;
        }
        camera.startPreview();
        // First focus runs without a toast; its result sets focusSucceeded.
        camera.autoFocus(new FocusResultCallback(this, false));
    }

    void closeCamera() {
        // A running countdown is cancelled first, so its shutter never fires on a released camera.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Null marks the host as closed; the next openCamera reads the parameters again.
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    /**
     * Pinches zoom; a one-finger tap focuses again and shows the result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Tap focus needs a finger lift that did not end a pinch, and an open camera.
        if (event.getAction() == MotionEvent.ACTION_UP && !scaleDetector.isInProgress() && camera != null) {
            camera.autoFocus(new FocusResultCallback(this, true));
        }
        return true;
    }

    void onAccelerometerSensorChanged(SensorEvent event) {
        // Copied because the system may reuse the event's array.
        gravity = event.values.clone();
    }

    void onMagneticSensorChanged(SensorEvent event) {
        geomagnetic = event.values.clone();
    }

    /**
     * Device orientation in whole quarter turns; the picture is rotated (Exif) to stand upright.
     */
    void setPictureOrientation(int degrees) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // Sensor 90 with device 90 gives 180; sensor 270 with device 180 gives 450 % 360 = 90.
        params.setRotation((sensorOrientation + degrees) % 360);
        camera.setParameters(params);
    }

    void setExposure(int value, boolean showToast) {
        // Expects an open camera; this method does not check for null.
        Camera.Parameters params = camera.getParameters();
        params.setExposureCompensation(value);
        camera.setParameters(params);
        if (showToast) {
            showToast("Exposure " + value);
        }
    }

    int getMinimumExposure() {
        // The bar index is the compensation minus this value.
        return camera.getParameters().getMinExposureCompensation();
    }

    /**
     * Moves the zoom by the given number of steps, kept within 0 and the camera's maximum.
     */
    void changeZoom(int change, boolean showToast) {
        if (camera == null || !zoomSupported) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // Clamped to 0 and max: zoom 28 plus 5 with max 30 gives 30, and zoom 1 minus 5 gives 0.
        int zoom = Math.max(0, Math.min(params.getMaxZoom(), params.getZoom() + change));
        params.setZoom(zoom);
        camera.setParameters(params);
        if (showToast) {
            showToast("Zoom " + zoom + "/" + params.getMaxZoom());
        }
    }

    /**
     * Each step of a pinch zooms one level in or out.
     */
    void scaleZoom(float scaleFactor) {
        // A factor of exactly 1 leaves the zoom unchanged.
        if (scaleFactor > 1) {
            changeZoom(1, false);
        } else if (scaleFactor < 1) {
            changeZoom(-1, false);
        }
    }

    /**
     * A focus that succeeded lets the next shot skip focusing.
     */
    void onFocusResult(boolean showResult, boolean success, boolean cancelled) {
        // A cancelled focus leaves focusSucceeded unchanged.
        if (cancelled) {
            return;
        }
        focusSucceeded = success;
        if (showResult) {
            showToast(success ? "Focused" : "Focus failed");
        }
    }

    /**
     * Starts the countdown: a beep now and each second, the shutter when it ends. Ignored while a
     * countdown runs.
     */
    void takePicturePressed() {
        if (camera == null || countdownTimer != null) {
            return;
        }
        countdownTimer = new Timer();
        // First beep at once, then every 1000 ms; the shutter task runs at COUNTDOWN.
        countdownTimer.schedule(new RingtoneAlarmTask(this), 0, 1000);
        countdownTimer.schedule(new ReleaseTimerTask(this), COUNTDOWN);
    }

    /**
     * Runs on the countdown's thread. Hides the controls, focuses first in the modes that need
     * it unless the last focus succeeded, then shoots.
     */
    void releaseShutter() {
        // Cleared first, so a new press is accepted once this shot is under way.
        countdownTimer = null;
        // Controls must change on the UI thread, since this runs on the timer's thread.
        activity.runOnUiThread(new CameraControlsVisibilityTask(this, false, activity));
        String focusMode = camera.getParameters().getFocusMode();
        // Only auto and macro modes focus before the shot; other modes shoot at once.
        if (!focusSucceeded && (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode))) {
            camera.autoFocus(new AutoFocusLogListener(this));
        } else {
            onAutoFocusComplete();
        }
    }

    void onAutoFocusComplete() {
        // Reset so the next shot focuses again in auto and macro mode.
        focusSucceeded = false;
        camera.takePicture(new ShutterLogCallback(this), new EmptyPictureCallback(this), this);
    }

    /**
     * The JPEG: saved, given the compass direction when both sensors have reported, handed to the
     * activity; the preview and controls come back.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Uri uri = MediaFiles.saveImage(data, getContext());
        float[] rotation = new float[9];
        if (gravity != null && geomagnetic != null
                && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] angles = SensorManager.getOrientation(rotation, new float[3]);
            // Hundredths of a degree as an Exif rational: -90.5 degrees becomes 269.5, written
            // 26950/100.
            long azimuth = Math.round((Math.toDegrees(angles[0]) + 360) % 360 * 100);
            try {
                ExifInterface exif = new ExifInterface(uri.getPath());
                exif.setAttribute(ExifInterface.TAG_GPS_IMG_DIRECTION, azimuth + "/100");
                // M marks the direction as relative to magnetic north, since it comes from the
                // magnetometer.
                exif.setAttribute(ExifInterface.TAG_GPS_IMG_DIRECTION_REF, "M");
                exif.saveAttributes();
            } catch (IOException e) {
                Log.e("CameraHost", "Cannot write the direction", e);
            }
        }
        // takePicture stops the preview, so it is restarted here before the next shot.
        camera.startPreview();
        activity.runOnUiThread(new CameraControlsVisibilityTask(this, true, activity));
        activity.onPictureSaved(uri);
    }

    private void showToast(String text) {
        // A new toast replaces the one showing, so quick zoom steps don't pile up toasts.
        if (toastHolder.toast != null) {
            toastHolder.toast.cancel();
        }
        toastHolder.toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
        toastHolder.toast.show();
    }
}
