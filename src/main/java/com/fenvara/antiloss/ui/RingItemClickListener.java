package com.fenvara.antiloss.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.storage.SoundPlayer;

/**
 * Stores the tapped ring for the tag, marks it and plays it once at the tag's volume for that ring
 * type, stopping the one played before.
 */
class RingItemClickListener implements AdapterView.OnItemClickListener {
    final RingListViewActivity activity;

    RingItemClickListener(RingListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int volume;
        // Ring type 0 stores the anti-loss ring and takes its volume; any other type stores the
        // find ring.
        if (activity.ringType == 0) {
            DeviceDao.setAntilossRing(activity.deviceAddress, position);
            volume = DeviceDao.getAntilossVolume(activity.deviceAddress);
        } else {
            DeviceDao.setFindRing(activity.deviceAddress, position);
            volume = DeviceDao.getFindVolume(activity.deviceAddress);
        }
        activity.selectedPosition = position;
        activity.adapter.notifyDataSetChanged();
        SoundPlayer player = SoundPlayer.getInstance(activity);
        // ringPlayed is false on the first tap, when nothing with RING_MARK has been played that
        // could be stopped.
        if (activity.ringPlayed) player.stop(RingListViewActivity.RING_MARK);
        // The row position is passed as the sound index, so the list order must match the player's
        // sounds.
        player.play(position, volume, false, RingListViewActivity.RING_MARK);
        activity.ringPlayed = true;
    }
}
