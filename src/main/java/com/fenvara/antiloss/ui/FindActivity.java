/*
 * Edits a tag's find settings: the light switch and the volume bar are loaded from DeviceDao for
 * the address in the intent. Both are written back in onPause, so the values are stored whenever
 * the screen stops being in front, whether the user goes back, goes home or opens the ring row.
 */
package com.fenvara.antiloss.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.fenvara.antiloss.LockAwareActivity;
import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.view.TopTitleBar;
import com.zoqin.weiyifashion.R;

/**
 * A tag's find settings: light and volume (0-10), stored when the screen is left, and the ring row.
 */
public class FindActivity extends LockAwareActivity {

    /**
     * Keys both the reads in onCreate and the update in onPause; it comes from the device_address
     * extra.
     */
    String deviceAddress;
    private ToggleButton lightSwitch;
    private SeekBar volumeBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        TopTitleBar titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        titleBar.setTitle(R.string.find_title);
        titleBar.setRightButton(View.GONE, null, null);

        deviceAddress = getIntent().getStringExtra("device_address");
        lightSwitch = (ToggleButton) findViewById(R.id.light_switch);
        volumeBar = (SeekBar) findViewById(R.id.volume_seekbar);
        lightSwitch.setChecked(DeviceDao.isFindLightOn(deviceAddress));
        volumeBar.setProgress(DeviceDao.getFindVolume(deviceAddress));
        // Opening the ring screen pauses this one, so onPause stores the current light and volume
        // first.
        findViewById(R.id.ring_layout).setOnClickListener(new RingListFindClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the switch state and the bar progress as they are now, even if unchanged.
        DeviceDao.updateFindSettings(deviceAddress, lightSwitch.isChecked(), volumeBar.getProgress());
    }
}
