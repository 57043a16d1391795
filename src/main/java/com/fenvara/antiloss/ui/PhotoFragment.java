/*
 * Hosts a camera screen. It builds a CameraPreview inside the inflated layout and wires the
 * shutter, gallery thumbnail, camera switch, flash menu, burst settings panel and photo/video
 * switch to small listener classes, which hold this fragment and use its package-private fields
 * directly. onCreateView loads prefs before initCameraViews, because the setting controls read and
 * write them. Shutter clicks go through clickedTakePhoto, which uses takingPhoto and the preview's
 * recording state to take a picture, start recording or stop it. onPause and onResume pause and
 * resume the camera in step with the fragment.
 */
package com.fenvara.antiloss.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zoqin.weiyifashion.R;

public class PhotoFragment
        extends Fragment
        implements ImageSelectedCallback {
    /**
     * Log tag, also used by CaptureModeClickListener for its log lines.
     */
    String TAG = "PhotoFragment";
    Button takePictureButton, flashButton, settingButton;
    ImageButton captureSwitchButton;
    private ImageView photoImage;
    /**
     * Null until initCameraViews creates it; the flash, switch and lifecycle methods call into it
     * afterwards.
     */
    CameraPreview preview = null;
    Chronometer timer;
    /**
     * Null until onImageSelected reports a picture. Until then, the thumbnail click sends a view
     * intent carrying only the image type.
     */
    Uri photoUri;
    /**
     * Default shared preferences, assigned in onCreateView before any control reads them.
     */
    SharedPreferences prefs = null;
    private SeekBar mountSeekBar, timeSeekBar;
    TextView mountText, timeText;

    /**
     * True in photo mode. Only CaptureModeClickListener flips it, and clickedTakePhoto reads it.
     */
    boolean takingPhoto = true;
    View settingView, flashView;
    private Button secondButton;
    private Button bottomButton;

    private View rootView;

    /**
     * The flash menu starts hidden. The top button opens it or selects auto, the second button
     * selects off, and the bottom button selects on.
     */
    private void initFlashControls() {
        this.flashView = this.rootView.findViewById(R.id.flash_view);
        this.flashButton = (Button) this.rootView.findViewById(R.id.top_view);
        this.secondButton = (Button) this.rootView.findViewById(R.id.second_view);
        this.bottomButton = (Button) this.rootView.findViewById(R.id.bottom_view);
        this.flashView.setVisibility(View.GONE);
        this.flashButton.setOnClickListener(new FlashToggleClickListener(this));
        this.secondButton.setOnClickListener(new FlashOffClickListener(this));
        this.bottomButton.setOnClickListener(new FlashOnClickListener(this));
    }

    /**
     * The burst count slider spans 0 to 15. The interval slider spans 0 to 299, which its listener
     * maps to 1 to 300 seconds.
     */
    private void initSettingControls() {
        this.settingView = this.rootView.findViewById(R.id.setting_view);
        this.settingView.setVisibility(View.GONE);
        this.mountText = (TextView) this.rootView.findViewById(R.id.photo_mount);
        this.timeText = (TextView) this.rootView.findViewById(R.id.photo_time);
        this.mountSeekBar = (SeekBar) this.rootView.findViewById(R.id.mount_seekBar);
        this.mountSeekBar.setMax(15);
        this.timeSeekBar = (SeekBar) this.rootView.findViewById(R.id.time_seekBar);
        this.timeSeekBar.setMax(299);
        // resetBurstSettings writes 1 to both keys just before, so the reads below yield count 1
        // and interval 1 on every view creation, and the sliders start at one shot and one second.
        resetBurstSettings();
        int burstmode = this.prefs.getInt("preference_burst_mode", 1);
        int burstInterval = this.prefs.getInt("preference_burst_interval", 1);
        // A stored interval of 0 is raised to 1 because the slider holds the interval minus one;
        // an interval of 1 gives progress 0.
        if (burstInterval == 0) {
            burstInterval = 1;
        }
        this.mountSeekBar.setProgress(burstmode);
        // Only the count-of-one branch positions the interval slider and uses the singular second
        // string. Otherwise the interval slider keeps its default position.
        if (burstmode == 1) {
            this.mountText.setText(burstmode + " " + getResources().getString(R.string.stretch_odd));
            this.timeSeekBar.setProgress(burstInterval - 1);
            this.timeText.setText(burstInterval + " " + getResources().getString(R.string.second_odd));
        } else {
            this.mountText.setText(burstmode + " " + getResources().getString(R.string.stretch));
            this.timeText.setText(burstInterval + " " + getResources().getString(R.string.second));
        }
        // The listeners are attached after the initial setProgress calls, so setting up the
        // sliders does not trigger their label and preference writes.
        this.mountSeekBar.setOnSeekBarChangeListener(new BurstModeSeekListener(this));
        this.timeSeekBar.setOnSeekBarChangeListener(new BurstIntervalSeekListener(this));
        this.settingButton = (Button) this.rootView.findViewById(R.id.setting_btn);
        this.settingButton.setOnClickListener(new SettingPanelShowListener(this));
        View okText = this.rootView.findViewById(R.id.ok_textView);
        okText.setOnClickListener(new SettingPanelHideListener(this));
    }

    /**
     * The preview is created and added to the layout before the listeners that call into it. The
     * flash and setting controls come next, then the timer and the mode switch.
     */
    private void initCameraViews() {
        this.preview = new CameraPreview(getActivity());
        ((ViewGroup) this.rootView.findViewById(R.id.preview)).addView(this.preview);
        this.takePictureButton = (Button) this.rootView.findViewById(R.id.take_picture);
        this.takePictureButton.setOnClickListener(new TakePhotoClickListener(this));
        // Registers this fragment with the preview as its ImageSelectedCallback.
        this.preview.setPhotoSurface(this);
        this.photoImage = (ImageView) this.rootView.findViewById(R.id.photo_image_select);
        this.photoImage.setOnClickListener(new PhotoPreviewClickListener(this));
        this.rootView.findViewById(R.id.change_webcam).setOnClickListener(new SwitchCameraClickListener(this));
        initFlashControls();
        initSettingControls();
        this.timer = (Chronometer) this.rootView.findViewById(R.id.tvTimer);
        this.captureSwitchButton = (ImageButton) this.rootView.findViewById(R.id.camera_take_switch_ib);
        this.captureSwitchButton.setOnClickListener(new CaptureModeClickListener(this));
    }

    /**
     * Each value is committed synchronously in its own edit, setting both burst count and interval
     * back to 1.
     */
    public void resetBurstSettings() {
        this.prefs.edit().putInt("preference_burst_mode", 1).commit();
        this.prefs.edit().putInt("preference_burst_interval", 1).commit();
    }

    @Override
    public void onImageSelected(Bitmap image, Uri photoUri) {
        this.photoUri = photoUri;
        this.photoImage.setImageBitmap(image);
    }

    /**
     * Photo mode hides the timer and takes a picture. Video mode while recording stops the timer
     * and the recording. Video mode while idle sets the chronometer's base to now so it counts
     * from zero, shows it, and starts recording.
     */
    public void clickedTakePhoto() {
        Log.d(this.TAG, "clickedTakePhoto");
        if (this.takingPhoto) {
            this.timer.setVisibility(View.GONE);
            this.preview.takePicturePressed();
        } else if (this.preview.isRecording()) {
            this.timer.stop();
            this.preview.stopRecording();
        } else {
            this.timer.setBase(SystemClock.elapsedRealtime());
            this.timer.start();
            this.timer.setVisibility(View.VISIBLE);
            this.preview.startRecording();
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the display lit while the camera is in use.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.photo_fragment, container, false);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        initCameraViews();
        return this.rootView;
    }

    /**
     * Pairs with onResume, which calls resumeCamera on the same preview.
     */
    public void onPause() {
        super.onPause();
        this.preview.pauseCamera();
    }

    public void onResume() {
        super.onResume();
        this.preview.resumeCamera();
    }

}
