/*
 * Shows a camera preview in a SurfaceView and drives one android.hardware.Camera through its life.
 * openCamera opens and configures the camera when the surface is created or resumeCamera runs, and
 * closeCamera releases it on pause, on surface loss or on a camera switch. Photos go from
 * takePicturePressed through focusAndCapture to takePicture, either once or on each tick of a
 * burst timer, and end in PictureSaveCallback, which restarts the preview. Video goes through
 * startRecording and stopRecording with a MediaRecorder. The small helper classes hold this view
 * and read or write its package-private fields, and captureState is the shared state each entry
 * point checks before acting.
 */
package com.fenvara.antiloss.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.fenvara.antiloss.storage.MediaFiles;
import com.zoqin.weiyifashion.R;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Null while no camera is open; closeCamera resets it to null after release, and openCamera
     * only calls Camera.open when it is null.
     */
    private Camera camera;
    /**
     * Created by prepareVideoRecorder when null and set back to null after each release, so every
     * recording gets a fresh recorder.
     */
    private MediaRecorder mediaRecorder;
    private SurfaceHolder surfaceHolder;
    private OrientationSensor orientationSensor;
    private SharedPreferences prefs;
    /**
     * Index passed to Camera.open and Camera.getCameraInfo; switchCamera advances it modulo the
     * number of cameras.
     */
    private int cameraId;
    /**
     * The flash mode the user chose. setCameraFlashMode may apply auto instead when this value is
     * unsupported, and startAutoFocus turns the flash off during focusing while this value stays,
     * so FocusCallback can restore it.
     */
    String flashMode;

    private boolean faceDetectionRunning;//相机人脸检测是否已启用
    private boolean autoFocusing;//相机是否正在自动聚焦
    private boolean focusLocked;//相机是否给聚焦锁定
    /**
     * Together with lastFocusTime, this lets focusAndCapture shoot at once when a focus succeeded
     * less than 5000 ms ago; cancelAutoFocus resets it to false.
     */
    boolean focusSucceeded;//自动聚焦是否成功
    long lastFocusTime;//上次自动聚焦的时间点

    /**
     * The state values are not in order: idle 0, timer 1, capturing 2, preview 3, recording 9.
     */
    final int stateIdle;//自由状态
    private final int statePreview;//预览状态
    private final int stateCapturing;//正在拍照状态
    private final int stateTimer;//连拍状态
    private final int stateRecording;//录像状态
    /**
     * Starts at 0, which equals stateIdle, as an int field default; takePicturePressed,
     * switchCamera, closeCamera, pauseCamera and isRecording compare it with the constants above.
     */
    int captureState;

    /**
     * Fields are set before initialize(), which registers the surface callback; the camera itself
     * is opened later, in surfaceCreated or resumeCamera.
     */
    public CameraPreview(Context context) {
        super(context);
        camera = null;
        mediaRecorder = null;
        surfaceHolder = null;

        cameraId = 0;
        flashMode = Camera.Parameters.FLASH_MODE_AUTO;

        faceDetectionRunning = false;
        autoFocusing = false;
        focusLocked = false;
        focusSucceeded = false;
        lastFocusTime = -1;

        stateIdle = 0;
        statePreview = 3;
        stateCapturing = 2;
        stateTimer = 1;
        stateRecording = 9;

        initialize();
    }

    /**
     * PictureSaveCallback calls this receiver on every shot, so it must be set before the first
     * picture is taken.
     */
    public void setPhotoSurface(ImageSelectedCallback imageCallback) {
        this.photoCallback = imageCallback;
    }

    /**
     * 选择宽高比为9:16且宽度最大的尺寸；maxWidth大于0时宽度不超过maxWidth。
     * 找不到时返回列表中的第一个尺寸。
     *
     * @param sizes     支持的尺寸参数列表
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes, int maxWidth) {
        Camera.Size bestSize = null;
        for (Camera.Size size : sizes) {
            Log.d("CameraPreview", "support size : " + size.width + "," + size.height + " : " + size.width / size.height);

            // Exact floating comparison of height/width with 9/16: 1920x1080 gives 1080/1920 =
            // 0.5625 and matches, while 1920x1088 gives about 0.5667 and does not.
            boolean isDesireRatio = (size.height * 1.0 / size.width == 9.0 / 16.0);
            // Among matching sizes the widest wins whatever the list order, for example 1920x1080
            // over 1280x720.
            boolean isBetterSize = (bestSize == null || size.width > bestSize.width);
            boolean isInBound = (size.width <= maxWidth || maxWidth <= 0);
            if (isDesireRatio && isBetterSize && isInBound) {
                bestSize = size;
            }
        }

        if (bestSize == null) {
            Log.d("CameraPreview", "cannot find the best camera size");
            // Fallback when no size matches; the supported list must hold at least one size.
            bestSize = sizes.get(0);
        }

        Log.d("CameraPreview", "bestSize:" + bestSize.width + "," + bestSize.height);
        return bestSize;
    }

    /**
     * One Timer serves every burst; each burst adds a new task to it, and cancelling a task leaves
     * the timer ready for the next one.
     */
    private Timer timer = new Timer();
    /**
     * Runs the delayed DelayTask and ReopenCameraTask posts; pauseCamera clears everything still
     * queued on it.
     */
    private Handler mainHandler = new Handler();

    /**
     * No initial delay, so the first shot starts at once and later ones follow about every
     * interval ms. Example: count 3 and interval 1000 give shots near 0, 1000 and 2000 ms, and the
     * tick near 3000 ms (arg1 4 > arg2 3) ends the burst.
     */
    private void scheduleBurst(long interval, int count) {
        timerTask = new BurstTimerTask(this, count);
        timer.schedule(timerTask, 0, interval);
    }

    /**
     * The current burst task; closeCamera and takePicturePressed cancel it while captureState is
     * stateTimer.
     */
    TimerTask timerTask = null;
    /**
     * Message code that BurstTimerTask sends and BurstHandler matches; both read it from this
     * field.
     */
    int burstMessage = 99;
    /**
     * Built without a Looper argument, so it handles burst ticks on the thread that constructs
     * this view, not on the Timer thread.
     */
    Handler burstHandler = new BurstHandler(this);

    private void initialize() {
        Log.d("CameraPreview", "enter init()");

        surfaceHolder = getHolder();
        // Makes surfaceCreated and surfaceDestroyed open and close the camera.
        surfaceHolder.addCallback(this);
        
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Push buffers let the camera feed preview frames into the surface on older platform
        // versions; newer versions set this themselves.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Source of the burst settings and of the cached ISO parameter name.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        orientationSensor = new OrientationSensor(this.getContext());
        Log.d("CameraPreview", "exit init()");
    }

    /**
     * Not private, since ReopenCameraTask calls it. If a camera is already open, Camera.open is
     * skipped and every setting below is applied again, so a second call from surfaceCreated or
     * resumeCamera reconfigures the same camera.
     */
    final void openCamera() {
        Log.d("CameraPreview", "enter openCamera");
        if (camera == null) {
            try {
                // A missing camera, or one held elsewhere, makes Camera.open throw; the user gets
                // a toast and the method stops with camera still null.
                camera = Camera.open(cameraId);
            } catch (RuntimeException ex) {
                Toast.makeText(getContext(), "Failed to open camera " + cameraId, Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
                return;
            }
        }

        // Also guards a null result from Camera.open, not only the thrown case.
        if (camera == null) {
            Log.e("CameraPreview", "Open camera " + cameraId + " failed ...");
            return;
        }

        //根据屏幕方向设置相机的显示方向
        setDisplayOrientation();

        try {
            // On failure the method returns before any parameter is set or the preview starts; the
            // camera stays open until closeCamera releases it.
            camera.setPreviewDisplay(surfaceHolder);//设置预览的显示视图
        } catch (IOException e) {
            Log.e("CameraPreview", "Failed to set preview display.");
            e.printStackTrace();
            return;
        }

        setCameraSceneMode("auto");

        Camera.Parameters param = camera.getParameters();
        boolean faceDetectionEnabled = false;
        // The listener is registered only when the hardware reports at least one detectable face;
        // detection itself starts in startPreview, which checks faceDetectionRunning.
        if (param.getMaxNumDetectedFaces() > 0) {
            faceDetectionEnabled = true;
        }
        if (faceDetectionEnabled) {
            faceDetectionRunning = true;
            camera.setFaceDetectionListener(new FaceDetectionListener(this));//设置面部识别事件回调
        }

        applyIsoSetting();//执行Iso的设置

        // The same quality 90 is used for the photo and for its thumbnail.
        setCameraJpegQuality(90);//设置Jpeg的质量（缩略图与相片都执行）
        setPictureSize();

        setCameraFlashMode(flashMode);
        // With continuous-video focus, focusAndCapture shoots without a focus pass, since it only
        // focuses first in auto or macro mode; an unsupported mode falls back to auto.
        // setCameraFocusMode also starts an autofocus of its own.
        setCameraFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

        setPreviewSize();//设置预览的宽高
        startPreview();

        // A further autofocus once the preview runs; its result updates focusSucceeded and
        // lastFocusTime through FocusCallback.
        startAutoFocus();

        Log.d("CameraPreview", "exit openCamera");
    }

    /**
     * Starts one autofocus pass with the flash off; FocusCallback then restores flashMode and
     * records the result.
     */
    private void startAutoFocus() {
        // Skipped when flashMode is already off or empty, so no extra parameter write is made.
        if (!TextUtils.isEmpty(flashMode) && !Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            setCameraFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }

        FocusCallback focusCallback = new FocusCallback(this);
        try {
            camera.autoFocus(focusCallback);//开始自动聚焦
        } catch (RuntimeException e) {
            Log.e("CameraPreview", "AutoFocus failed:" + e.getMessage() + "," + e.getCause());
            // A RuntimeException from autoFocus is reported to the callback as a failed focus, so
            // the flash mode is still restored and focusSucceeded becomes false.
            focusCallback.onAutoFocus(false, camera);
            e.printStackTrace();
        }

        // The DelayTask runs 200 ms later on mainHandler; pauseCamera drops it if it is still
        // queued.
        mainHandler.postDelayed(new DelayTask(this), 200);
    }

    /**
     * Clearing focusSucceeded makes the next focusAndCapture refocus instead of reusing an old
     * result, even when the camera is closed.
     */
    private void cancelAutoFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
        focusSucceeded = false;
    }

    /**
     * Called for a single press and for each burst tick.
     */
    final void focusAndCapture() {
        if (camera == null) {
            Log.e("CameraPreview", "没取到相机镜头");
            return;
        }

        // Example: a focus succeeded at 10000 ms; a shot at 14000 ms is before 15000 and fires at
        // once, while a shot at 16000 ms goes through the focus check below.
        if (focusSucceeded && System.currentTimeMillis() < (lastFocusTime + 5000)) {
            takePicture();
            return;
        }

        // Only auto and macro modes get a focus pass before the shot, with the shot taken in
        // FocusShootCallback; other modes, such as continuous video, shoot directly.
        String focusMode = camera.getParameters().getFocusMode();
        if (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode)) {
            FocusShootCallback focusShootCallback = new FocusShootCallback(this);
            try {
                camera.autoFocus(focusShootCallback);
            } catch (RuntimeException e) {
                Log.e("CameraPreview", "自动对焦失败");
                e.printStackTrace();
                // If autoFocus throws, the picture is still taken, without a new focus.
                takePicture();
            }
        } else {
            takePicture();
        }
    }

    /**
     * Not private, since FocusShootCallback calls it. The shutter sound is forced on where the API
     * allows it, level 17 and up.
     */
    final void takePicture() {
        Log.d("CameraPreview", "enter takePictureWhenFocused");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            camera.enableShutterSound(true);
        }

        ShutterListener shutterListener = new ShutterListener(this);
        PictureSaveCallback pictureCallback = new PictureSaveCallback(this);
        try {
            // takePicture needs a running preview; this direct call leaves captureState and face
            // detection as they are, and PictureSaveCallback later restarts the preview through
            // startPreview().
            camera.startPreview();
            // The raw callback is null, so only the shutter and JPEG callbacks run.
            camera.takePicture(shutterListener, null, pictureCallback);//开始拍摄
        } catch (RuntimeException ex) {
            Log.e("CameraPreview", "runtime exception from takePicture");
            ex.printStackTrace();
            // A failed capture only logs and shows a toast; no PictureSaveCallback runs, so the
            // preview is not restarted from there.
            Toast.makeText(getContext(), "照相时发生错误", Toast.LENGTH_SHORT).show();
        }

        Log.d("CameraPreview", "exit takePictureWhenFocused");
    }

    /**
     * 根据屏幕方向和相机方向设置相机预览的显示方向，以及照片的旋转角度。
     */
    private void setDisplayOrientation() {
        // The view's context must be an Activity, since the display rotation is read through a
        // cast to Activity.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int degrees = 0;
        int result = 0;
        int rotation = 0;
        //获取当前屏幕旋转的角度
        switch (((Activity)getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {//相机为前置
            // Front camera example: sensor orientation 270 at display rotation 0 gives 270,
            // mirrored to (360 - 270) % 360 = 90 for the preview and (90 + 180) % 360 = 270 for
            // the photo.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;//前置相机镜像显示
            rotation = (result + 180) % 360;
        } else {//相机为后置
            // Back camera example: sensor orientation 90 at display rotation 90 gives (90 - 90 +
            // 360) % 360 = 0 for both preview and photo; the added 360 keeps the result
            // non-negative.
            result = (info.orientation - degrees + 360) % 360;
            rotation = result;
        }
        camera.setDisplayOrientation(result);//设置显示照相机预览

        setCameraRotation(rotation);//设置相机（Exif有效）旋转的角度
    }

    /***
     * 清除聚焦区域和测光区域。
     */
    private void clearFocusAreas() {
        if(camera == null) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();

        // Areas are only reset when the hardware supports them; null hands their choice back to
        // the camera driver.
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(null);
        }

        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(null);
        }

        camera.setParameters(parameters);
    }

    /**
     * The ISO parameter name differs between devices, so the first of three candidate names that
     * the camera reports is cached per camera id under "ISO_KEY_" plus the id, then set to "auto".
     */
    private void applyIsoSetting() {
        Camera.Parameters parameters = camera.getParameters();
        String isoKey = prefs.getString("ISO_KEY_" + cameraId, "");
        if (TextUtils.isEmpty(isoKey)) {
            isoKey = null;

            // find supported setting

            if (parameters.get("iso") != null) {
                isoKey = "iso";
            } else if (parameters.get("iso-speed") != null) {
                isoKey = "iso-speed";
            } else if (parameters.get("nv-picture-iso") != null) {
                isoKey = "nv-picture-iso";
            }

            // When no candidate exists nothing is cached, so the probe runs again on each
            // openCamera.
            if (isoKey == null) {
                return; // ISO not support
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ISO_KEY_" + cameraId, isoKey);
                editor.apply();
            }
        }

        if (!TextUtils.isEmpty(isoKey)) {
            parameters.set(isoKey, "auto");
            camera.setParameters(parameters);
        }

    }

    private void setPreviewSize() {
        Camera.Parameters camParams = camera.getParameters();
        List<Camera.Size> supportSizes = camParams.getSupportedPreviewSizes();
        // Width bound 0 means no bound in chooseSize.
        Camera.Size bestSize = chooseSize(supportSizes, 0);
        camParams.setPreviewSize(bestSize.width, bestSize.height);
        camera.setParameters(camParams);

        requestLayout();
    }

    private void setPictureSize() {
        Camera.Parameters camParams = camera.getParameters();
        List<Camera.Size> supportSize = camParams.getSupportedPictureSizes();
        Camera.Size bestSize = chooseSize(supportSize, 0);
        camParams.setPictureSize(bestSize.width, bestSize.height);

        try {
            // A rejected size is only logged, and the camera keeps its previous picture size.
            camera.setParameters(camParams);
        } catch (RuntimeException e) {
            Log.e("CameraPreview", "setCameraPictureSize失败");
            e.printStackTrace();
        }
    }

    /**
     * Can be called with the camera already closed, in which case only the burst check runs.
     * switchCamera, pauseCamera and surfaceDestroyed call it.
     */
    private void closeCamera() {
        Log.d("CameraPreview", "enter closeCamera");
        if (this.captureState == stateTimer) {//停止连拍计时器
            // Stops further burst ticks; a tick already queued on burstHandler then finds camera
            // null in focusAndCapture and returns.
            timerTask.cancel();
            this.captureState = stateIdle;
        }

        if (camera != null) {

            // 关闭人像识别
            if (faceDetectionRunning) {//当前相机人像识别已启用
                try {
                    // Face detection is stopped before stopPreview and release; a failure is only
                    // logged, so the camera is still released.
                    camera.stopFaceDetection();
                } catch (RuntimeException ex) {
                    Log.e("CameraPreview", "stopFaceDetection failed");
                    ex.printStackTrace();
                }
            }

            camera.stopPreview();
            this.captureState = stateIdle;
            // A released Camera can't be used again, so the field is cleared for the next
            // openCamera.
            camera.release();
            camera = null;
        }

        Log.d("CameraPreview", "exit closeCamera");
    }

    /**
     * Each setCameraXxx method follows one rule: a null or empty supported list leaves the camera
     * unchanged, and an empty or unsupported value is replaced by the default before it is
     * applied; here the default is ANTIBANDING_AUTO.
     */
    private void setCameraAntibanding(String value) {
        Camera.Parameters camParams = camera.getParameters();

        List<String> supportValues = camParams.getSupportedAntibanding();
        if (supportValues == null || supportValues.size() == 0) {
            return;
        }

        String defValue = Camera.Parameters.ANTIBANDING_AUTO;
        if (TextUtils.isEmpty(value)) {
            value = defValue;
        } else if (!supportValues.contains(value)) {
            value = defValue;
        }

        camParams.setAntibanding(value);

        camera.setParameters(camParams);
    }

    /**
     * Same rule, with EFFECT_NONE as the default.
     */
    private void setCameraColorEffect(String value) {
        Camera.Parameters camParams = camera.getParameters();
        List<String> supportValues = camParams.getSupportedColorEffects();

        if (supportValues == null || supportValues.size() == 0) {
            return;
        }

        String defValue = Camera.Parameters.EFFECT_NONE;
        if (TextUtils.isEmpty(value)) {
            value = defValue;
        } else if (!supportValues.contains(value)) {
            value = defValue;
        }

        camParams.setColorEffect(value);
        camera.setParameters(camParams);
    }

    /**
     * Not private: FocusCallback and setFlashMode call it. Unlike setFlashMode it leaves the
     * flashMode field unchanged, for example when startAutoFocus turns the flash off.
     */
    final void setCameraFlashMode(String value) {
        Camera.Parameters parameters = camera.getParameters();

        List<String> supportValues = parameters.getSupportedFlashModes();
        if (supportValues == null || supportValues.size() == 0) {
            return;//不支持
        }

        String defValue = Camera.Parameters.FLASH_MODE_AUTO;

        if (TextUtils.isEmpty(value)) {
            value = defValue;
        } else if (!supportValues.contains(value)) {
            value = defValue;
        }

        parameters.setFlashMode(value);

        camera.setParameters(parameters);
    }

    /**
     * Cancels any focus pass and clears focusSucceeded first. After the new mode is set, focus and
     * metering areas are cleared and a fresh autofocus starts.
     */
    private void setCameraFocusMode(String value) {
        cancelAutoFocus();

        Camera.Parameters camParams = camera.getParameters();

        List<String> supportValues = camParams.getSupportedFocusModes();
        if (supportValues == null || supportValues.size() == 0) {
            return;
        }

        String defValue = Camera.Parameters.FOCUS_MODE_AUTO;

        if (TextUtils.isEmpty(value)) {
            value = defValue;
        } else if (!supportValues.contains(value)) {
            value = defValue;
        }

        camParams.setFocusMode(value);

        try {
            camera.setParameters(camParams);
        } catch (RuntimeException ex) {
            // A rejected mode is only logged; the areas are still cleared and focus still starts.
            Log.e("CameraPreview", "setCameraFocusMode failed with focus mode:" + value);
            ex.printStackTrace();
        }

        clearFocusAreas();
        startAutoFocus();

    }

    private void setCameraJpegQuality(int quality) {
        // Clamps to the 0..100 JPEG range, for example 120 becomes 100 and -5 becomes 0.
        if (quality < 0) {
            quality = 0;
        } else if (quality > 100) {
            quality = 100;
        }

        Camera.Parameters camParams = camera.getParameters();
        camParams.setJpegQuality(quality);
        camParams.setJpegThumbnailQuality(quality);
        camera.setParameters(camParams);
    }

    private void setCameraRotation(int rotation) {
        Camera.Parameters camParams = camera.getParameters();
        // The rotation the camera applies to each JPEG, either in its Exif data or in the pixels,
        // as the driver chooses.
        camParams.setRotation(rotation);
        camera.setParameters(camParams);
    }

    /**
     * Same rule, with SCENE_MODE_AUTO as the default; openCamera applies it before the other
     * settings, since a scene mode can change flash, focus and white balance.
     */
    private void setCameraSceneMode(String value) {
        Camera.Parameters camParams = camera.getParameters();

        List<String> supportValues = camParams.getSupportedSceneModes();
        if (supportValues == null || supportValues.size() == 0) {
            return;
        }

        String defValue = Camera.Parameters.SCENE_MODE_AUTO;
        if (TextUtils.isEmpty(value)) {
            value = defValue;
        } else if (!supportValues.contains(value)) {
            value = defValue;
        }

        camParams.setSceneMode(value);
        camera.setParameters(camParams);
    }

    private void setCameraWhiteBalance(String value) {
        Camera.Parameters camParams = camera.getParameters();

        List<String> supportValues = camParams.getSupportedWhiteBalance();
        if (supportValues == null || supportValues.size() == 0) {
            return;
        }

        String defValue = Camera.Parameters.WHITE_BALANCE_AUTO;
        if (TextUtils.isEmpty(value)) {
            value = defValue;
        } else if (!supportValues.contains(value)) {
            value = defValue;
        }

        // Auto white balance is also locked when the camera supports locking, so its gains stop
        // adapting.
        if (defValue.equals(value) && camParams.isAutoWhiteBalanceLockSupported()) {
            camParams.setAutoWhiteBalanceLock(true);
        }

        camParams.setWhiteBalance(value);
        camera.setParameters(camParams);
    }


    /**
     * Sets captureState to preview, unless a burst is running: it keeps stateTimer, so a second
     * press still cancels it.
     */
    final void startPreview() {
        if (captureState != stateTimer) {
            captureState = statePreview;
        }
        camera.startPreview();
        if (faceDetectionRunning) {
            try {
                // startFaceDetection throws when detection fails or is already running; either
                // case is only logged.
                camera.startFaceDetection();
            } catch (RuntimeException ex) {
                //不处理
                Log.e("CameraPreview", "Face detection is already running ...");
            }
        }
    }

    /**
     * MediaRecorder needs this order: the camera is unlocked and handed over, sources are set
     * before setProfile, and the orientation hint and output file are set before prepare.
     */
    private void prepareVideoRecorder() throws IOException {
        Log.d("CameraPreview", "enter prepareVideoCamera");
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }

        camera.unlock();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        //依次选用1080P、720P、480P，都不支持时用QUALITY_HIGH
        CamcorderProfile profile = null;
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        }

        // With no profile at all, the recorder is prepared with only its sources, orientation hint
        // and output file.
        if (profile != null) {
            mediaRecorder.setProfile(profile);
        }

        // The hint is a fixed 90 degrees; the orientation sensor value is only logged.
        mediaRecorder.setOrientationHint(90);

        Log.d("CameraPreview", "prepareVideo-orientation:" + orientationSensor.getOrientation());

        mediaRecorder.setOutputFile(MediaFiles.getOutputPath(2, this.getContext()));
        mediaRecorder.prepare();

        Log.d("CameraPreview", "exit prepareVideoCamera");
    }

    /**
     * Shutter entry: while a photo is being taken it does nothing, while a burst runs it cancels
     * the burst, and otherwise it takes one shot or starts a burst from the preferences.
     */
    public void takePicturePressed() {
        Log.d("CameraPreview", "enter takePicturePressed");
        if (camera == null) {
            Log.d("CameraPreview", "camera not available");
            captureState = stateIdle;
            return;
        }

        //如果当前正在拍照，则什么都不做。
        if (captureState == stateCapturing) {//当前正在拍摄
            Log.d("CameraPreview", "currently taking photo ...");
            return;
        }

        //如果当前正在连拍，则停止计时
        if (captureState == stateTimer) {
            timerTask.cancel();
            captureState = stateIdle;
            Log.d("CameraPreview", "cancelled camera timer");
            Toast.makeText(getContext(), "Cancelled timer", Toast.LENGTH_SHORT).show();
            return;
        }

        // The interval is stored in seconds and defaults to 1, so a stored 2 gives 2000 ms; the
        // shot count defaults to 1, which means a single shot.
        long timerDelay = prefs.getInt("preference_burst_interval", 1) * 1000;
        int countBurst = prefs.getInt("preference_burst_mode", 1);
        Log.d("CameraPreview", "连拍间隔" + timerDelay + ",连拍张数：" + countBurst);

        if (countBurst == 1) {
            focusAndCapture();
            // The state returns to idle as soon as the shot starts, without waiting for the
            // picture callback.
            captureState = stateIdle;
        } else {
            // stateTimer is set before scheduling, so a second press cancels the burst;
            // BurstHandler sets idle after the last shot.
            captureState = stateTimer;
            scheduleBurst(timerDelay, countBurst);
        }

        Log.d("CameraPreview", "exit takePicturePressed");
    }

    /**
     * Keeps the choice in flashMode so it lasts through a camera reopen and through autofocus,
     * then applies it; a camera must be open.
     */
    public void setFlashMode(String flashValue) {
        flashMode = flashValue;
        setCameraFlashMode(flashValue);
    }

    /**
     * 摄像头切换
     */
    public void switchCamera() {
        Log.d("CameraPreview", "switchCamera()");

        // The camera id cycles through every camera, for example 0→1→0 with two cameras. The
        // reopen is posted 200 ms later instead of running right away. Not while a photo or a
        // video is being taken, since the camera is theirs.
        if (captureState == stateCapturing || captureState == stateRecording) {
            Log.d("CameraPreview", "currently taking a photo or video");
            return;
        }

        // With one camera or none, nothing happens.
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras > 1) {
            Log.d("CameraPreview", "found " + numCameras + " cameras");
            // The camera is released here and reopened only by ReopenCameraTask, so camera stays
            // null during the 200 ms gap.
            closeCamera();
            cameraId = (cameraId + 1) % numCameras;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Toast.makeText(getContext(), R.string.switch_camera_front, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.switch_camera_back, Toast.LENGTH_SHORT).show();
            }
            //延迟再次打开相机
            mainHandler.postDelayed(new ReopenCameraTask(this), 200);
        }
    }

    /**
     * Set by setPhotoSurface and called by PictureSaveCallback with each rotated photo.
     */
    ImageSelectedCallback photoCallback;

    /**
     * URI of the latest saved photo, written by PictureSaveCallback.
     */
    Uri photoUri;

    /**
     * When recording, the recorder is reset and released and the camera relocked for this process
     * before closeCamera stops and releases it.
     */
    public void pauseCamera() {
        Log.d("CameraPreview", "enter onPause");
        if (captureState == stateRecording) {
            if (mediaRecorder != null) {
                mediaRecorder.reset();   // clear recorder configuration
                mediaRecorder.release(); // release the recorder object
                mediaRecorder = null;
            }
            if (camera != null) {
                camera.lock();           // lock camera for later use
            }
        }
        orientationSensor.disable();
        // A reopen still pending from a camera switch is dropped; resumeCamera opens the camera.
        mainHandler.removeCallbacksAndMessages(null);
        closeCamera();
        Log.d("CameraPreview", "exit onResume");
    }

    /**
     * Opens the camera again after pauseCamera; if the surface is not ready yet, surfaceCreated
     * opens it as well.
     */
    public void resumeCamera() {
        Log.d("CameraPreview", "enter onResume");

        orientationSensor.enable();
        openCamera();
        Log.d("CameraPreview", "exit onResume");
    }

    public boolean isRecording() {
        return (captureState == stateRecording);
    }

    /**
     * The state is set to recording before prepare. If prepare or start throws, the recorder is
     * released and the state goes back to idle.
     */
    public void startRecording() {
        Log.d("CameraPreview", "enter startRecording");
        captureState = stateRecording;
        try {
            // Needs an open camera, since prepareVideoRecorder unlocks it and hands it to the
            // recorder.
            prepareVideoRecorder();
            mediaRecorder.start();
        } catch (IllegalStateException ex) {
            mediaRecorder.release();
            mediaRecorder = null;
            // Takes back the camera that prepareVideoRecorder unlocked.
            camera.lock();
            captureState = stateIdle;
            Log.d("CameraPreview", "Illegal State Exception", ex);
        } catch (IOException ex) {
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
            captureState = stateIdle;
            Log.d("CameraPreview", "IO Exception", ex);
            ex.printStackTrace();
        }
        Log.d("CameraPreview", "exit startRecording");
    }

    /**
     * Needs a recording started by startRecording, so that mediaRecorder is non-null.
     */
    public void stopRecording() {
        Log.d("CameraPreview", "enter stopRecording");
        //录像结束后，保存文件
        try {
            mediaRecorder.stop();
        } catch (RuntimeException ex) {
            // Stopped before any frame was written: there is no video, but the recorder is still
            // released and the camera taken back below.
            Log.d("CameraPreview", "stop failed", ex);
        }

        mediaRecorder.reset();   // clear recorder configuration
        mediaRecorder.release(); // release the recorder object
        mediaRecorder = null;
        // Takes the camera back from the recorder, so it can take photos or be released.
        camera.lock();           // lock camera for later use

        captureState = stateIdle;
        Log.d("CameraPreview", "exit stopRecording");
    }


    /**
     * Size and format changes are ignored; the preview size comes from chooseSize, not from the
     * surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The camera opens here, or is reconfigured when resumeCamera already opened it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d("CameraPreview", "enter surfaceCreated");
        orientationSensor.enable();
        openCamera();
        // SurfaceView skips onDraw by default; this turns drawing back on.
        this.setWillNotDraw(false);
        Log.d("CameraPreview", "exit surfaceCreated");
    }

    /**
     * Releases the camera when the surface goes away; the next surfaceCreated opens it again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d("CameraPreview", "enter surfaceDestroyed");
        closeCamera();
        Log.d("CameraPreview", "exit surfaceDestroyed");
    }


    /**
     * Consumes every touch event and does nothing with it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
