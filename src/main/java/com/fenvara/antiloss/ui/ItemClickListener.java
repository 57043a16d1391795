package com.fenvara.antiloss.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvara.antiloss.model.AlarmState;
import com.fenvara.antiloss.storage.SoundPlayer;

/**
 * Tapping a row silences an active alarm for that device and clears its alarm mark. The sound
 * is stopped by address, but the vibration is stopped for every device.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlarmState dev = fragment.devices.get(position);
        if (dev.isRinging()) {
            dev.setRinging(false);
            DeviceListFragment.warningStates.put(dev.getAddress(), false);
            fragment.vibrateHandler.removeCallbacks(fragment.vibrateRunnable);
            SoundPlayer.getInstance(fragment.getActivity()).stop(dev.getAddress());
        }
        if (dev.isAlarmShown()) {
            dev.setAlarmShown(false);
            fragment.adapter.notifyDataSetInvalidated();
        }

    }

    final DeviceListFragment fragment;

    ItemClickListener(DeviceListFragment fragment) {
        this.fragment = fragment;
    }
}
