/*
 * Handles a click on a record row's right part: if that row is the one now playing, playback is
 * stopped first, then the click and position pass to the adapter's item listener.
 */
package com.fenvara.antiloss.adapter;

import android.view.View;

import com.fenvara.antiloss.storage.MusicPlayer;

class ItemClickListener
        implements View.OnClickListener {
    final RecordAdapter adapter;
    final int position;

    ItemClickListener(RecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if ((this.adapter.playingPosition != -1) && (this.position == this.adapter.playingPosition)) {
            MusicPlayer.getInstance().stop();
        }
        this.adapter.itemClickListener.onItemClick(view, this.position);
    }
}
