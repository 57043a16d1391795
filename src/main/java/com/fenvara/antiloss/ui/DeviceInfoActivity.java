/*
 * Shows one tag's name and icon and links to its anti-loss and find screens. onCreate reads
 * device_address, iconPath and device_name from the launching intent, fills the views, wires the
 * click listeners and draws the icon with showIcon. A tap on the icon opens the popup built by
 * initPopupWindow, whose buttons start the camera request (1) or the gallery request (2).
 * onActivityResult writes the returned picture to a new file, points iconPath at it and redraws
 * the icon.
 */
package com.fenvara.antiloss.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.fenvara.antiloss.LockAwareActivity;
import com.fenvara.antiloss.storage.StoragePaths;
import com.fenvara.antiloss.view.TopTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoqin.weiyifashion.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One tag's screen: its name and icon (saved by RenameSaveListener), its anti-loss and find
 * settings, and disconnect (result 1). A new icon is taken by the camera (request 1) or chosen in
 * the gallery (request 2) and saved as a file under StoragePaths.IMAGE_DIR.
 */
public class DeviceInfoActivity extends LockAwareActivity {
    /**
     * Log tag for the save failure in onActivityResult; getSimpleName gives "DeviceInfoActivity".
     */
    final String tag = getClass().getSimpleName();

    /**
     * Address of the tag shown, from the device_address extra; this field and the ones below are
     * package-private, so classes of this package can reach them.
     */
    String deviceAddress;
    /**
     * Path of the icon file; null or empty makes showIcon fall back to the built-in device_icon.
     */
    String iconPath;
    EditText nameEdit;
    InputMethodManager inputMethodManager;
    /**
     * Built by initPopupWindow; onPrimaryClick and onSecondaryClick dismiss it, so it must exist
     * before either runs.
     */
    PopupWindow popupWindow;
    private ImageView iconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        TopTitleBar titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        titleBar.setTitle(R.string.device_info_title);
        titleBar.setRightButton(View.GONE, null, null);

        // Both extras may be absent and then stay null; showIcon treats a null iconPath like an
        // empty one.
        deviceAddress = getIntent().getStringExtra("device_address");
        iconPath = getIntent().getStringExtra("iconPath");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        nameEdit.setText(getIntent().getStringExtra("device_name"));
        nameEdit.setOnFocusChangeListener(new SoftInputFocusListener(this));
        iconView = (ImageView) findViewById(R.id.device_icon_iv);
        iconView.setOnClickListener(new ShowPopupListener(this));
        // Needs iconView assigned first, since showIcon draws into it.
        showIcon();

        findViewById(R.id.save_btn).setOnClickListener(new RenameSaveListener(this));
        findViewById(R.id.antilost_layout).setOnClickListener(new DeviceInfoToAntilostClickListener(this));
        findViewById(R.id.find_layout).setOnClickListener(new DeviceInfoToFindClickListener(this));
        findViewById(R.id.disconnect_btn).setOnClickListener(new DeviceInfoResultClickListener(this));
    }

    private void showIcon() {
        // TextUtils.isEmpty is true for both null and "", so either case shows the default image.
        if (TextUtils.isEmpty(iconPath)) {
            iconView.setImageResource(R.mipmap.device_icon);
        } else {
            ImageLoader.getInstance().displayImage(Uri.fromFile(new File(iconPath)).toString(), iconView);
        }
    }

    /**
     * The popup with camera, gallery and cancel, shown by ShowPopupListener.
     */
    void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.device_icon_popup, null);
        view.findViewById(R.id.camera_btn).setOnClickListener(new DeviceInfoPrimaryClickListener(this));
        view.findViewById(R.id.gallery_btn).setOnClickListener(new DeviceInfoSecondaryClickListener(this));
        view.findViewById(R.id.cancel_btn).setOnClickListener(new PopupDismissListener(this));
        // Full width and only as tall as its content; the last argument makes the popup focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Takes the icon with the camera; its picture comes back in the result's "data" extra.
     */
    void onPrimaryClick() {
        // Dismissed first so the popup is no longer showing when the picker returns.
        popupWindow.dismiss();
        // Request code 1 tells onActivityResult to read a Bitmap from the "data" extra.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
    }

    /**
     * Chooses the icon in the gallery; the result's Uri is the picture.
     */
    void onSecondaryClick() {
        popupWindow.dismiss();
        // Request code 2; onActivityResult treats every code other than 1 as a content Uri to
        // copy.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, and the current icon stays.
        if (resultCode != RESULT_OK) return;
        File dir = new File(StoragePaths.IMAGE_DIR);
        // The mkdirs result is not checked; if the directory cannot be made, the FileOutputStream
        // below throws, and that lands in the catch.
        dir.mkdirs();
        // The millisecond timestamp gives successive picks different file names, so an earlier
        // icon file is not overwritten.
        File file = new File(dir, "icon_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // The camera returns only a small Bitmap in the "data" extra, written as JPEG at
            // quality 90.
            if (requestCode == 1) {
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                InputStream in = getContentResolver().openInputStream(data.getData());
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                in.close();
            }
        } catch (IOException e) {
            // Returns before iconPath changes, so the screen keeps showing the previous icon.
            Log.e(tag, "icon not saved", e);
            return;
        }
        // Reached only after try-with-resources has closed the output, so the file is complete
        // when shown.
        iconPath = file.getPath();
        showIcon();
    }
}
