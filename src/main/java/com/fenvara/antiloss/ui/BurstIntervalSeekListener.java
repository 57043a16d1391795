/*
 * Keeps the burst interval label and the stored "preference_burst_interval" value in step with the
 * interval slider on every progress change.
 */
package com.fenvara.antiloss.ui;

import android.widget.SeekBar;

import com.zoqin.weiyifashion.R;

class BurstIntervalSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PhotoFragment fragment;

    BurstIntervalSeekListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress starts at zero while the interval starts at one second, so progress 0 shows and
        // stores 1. The second string is used for every value, including 1.
        this.fragment.timeText.setText((progress + 1) + " " + this.fragment.getResources().getString(R.string.second));
        this.fragment.prefs.edit().putInt("preference_burst_interval", progress + 1).commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
