/*
 * Fills the controls from DeviceDao, which is keyed by the tag's address, and from AppSettings,
 * then writes them all back in onPause and broadcasts, so BleEventReceiver recomputes
 * rssiThreshold from the new distance.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.fenvara.antiloss.LockAwareActivity;
import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.view.TopTitleBar;
import com.zoqin.weiyifashion.R;

/**
 * A tag's anti-loss settings: on/off, light and volume (0-10) for the tag, the alarm distance
 * (0-10) for the app, and the ring row. What is shown is stored when the screen is left, and the
 * distance is announced with con.calm.ble.action_alarm_dis_change.
 */
public class AntilostActivity extends LockAwareActivity {

    /**
     * Taken from the "device_address" extra; it keys every DeviceDao read and write here.
     */
    String deviceAddress;
    private ToggleButton antilossSwitch;
    private ToggleButton lightSwitch;
    private SeekBar volumeBar;
    private SeekBar distanceBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antilost);
        TopTitleBar titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
        titleBar.setTitle(R.string.antilost_title);
        titleBar.setRightButton(View.GONE, null, null);

        deviceAddress = getIntent().getStringExtra("device_address");
        antilossSwitch = (ToggleButton) findViewById(R.id.antiloss_switch);
        lightSwitch = (ToggleButton) findViewById(R.id.light_switch);
        volumeBar = (SeekBar) findViewById(R.id.volume_seekbar);
        distanceBar = (SeekBar) findViewById(R.id.distance_seekbar);
        antilossSwitch.setChecked(DeviceDao.isAntilossOn(deviceAddress));
        lightSwitch.setChecked(DeviceDao.isAntilossLightOn(deviceAddress));
        volumeBar.setProgress(DeviceDao.getAntilossVolume(deviceAddress));
        // The distance is one app-wide setting, so this bar shows the same value for every tag, 5
        // until first saved.
        distanceBar.setProgress(AppSettings.getInstance(this).getAlarmDistance());
        findViewById(R.id.ring_layout).setOnClickListener(new RingListHistoryClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving in onPause writes the values on every leave of the screen, opening the ring row
        // included, even when nothing changed.
        DeviceDao.updateAntilossSettings(deviceAddress, antilossSwitch.isChecked(), lightSwitch.isChecked(), volumeBar.getProgress());
        AppSettings.getInstance(this).setAlarmDistance(distanceBar.getProgress());
        // Sent only after setAlarmDistance, because BleEventReceiver reads the distance back from
        // AppSettings when the broadcast arrives.
        sendBroadcast(new Intent("con.calm.ble.action_alarm_dis_change"));
    }
}
