/*
 * Mirrors the burst count slider into its label and the "preference_burst_mode" preference each
 * time progress changes, whether the user or code made the change.
 */
package com.fenvara.antiloss.ui;

import android.widget.SeekBar;

import com.zoqin.weiyifashion.R;

class BurstModeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PhotoFragment fragment;

    BurstModeSeekListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A count of exactly one uses the stretch_odd string, and any other count, including 0,
        // uses stretch. The raw progress is shown and stored unchanged.
        if (progress == 1) {
            this.fragment.mountText.setText(progress + " " + this.fragment.getResources().getString(R.string.stretch_odd));
        } else {
            this.fragment.mountText.setText(progress + " " + this.fragment.getResources().getString(R.string.stretch));
        }
        this.fragment.prefs.edit().putInt("preference_burst_mode", progress).commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
