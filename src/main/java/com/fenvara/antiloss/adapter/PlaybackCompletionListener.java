/*
 * When a recording finishes, sets the row that started it back to idle (play state 0), clears the
 * adapter's playing position to -1 and invalidates the list so the rows redraw.
 */
package com.fenvara.antiloss.adapter;

import android.media.MediaPlayer;

class PlaybackCompletionListener
        implements MediaPlayer.OnCompletionListener {
    final PlayClickListener clickListener;

    PlaybackCompletionListener(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onCompletion(MediaPlayer player) {
        this.clickListener.adapter.records.get(this.clickListener.position).setPlayState(0);
        this.clickListener.adapter.playingPosition = -1;
        this.clickListener.adapter.notifyDataSetInvalidated();
    }
}
