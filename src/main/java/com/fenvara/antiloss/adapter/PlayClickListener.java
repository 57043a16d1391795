package com.fenvara.antiloss.adapter;

import android.view.View;

import com.fenvara.antiloss.model.TimedRecord;
import com.fenvara.antiloss.storage.MusicPlayer;
import com.fenvara.antiloss.storage.StoragePaths;

import java.io.File;

/**
 * Moves a record between idle (0), playing (1) and paused (2), and drives the shared player to
 * match.
 */
class PlayClickListener
        implements View.OnClickListener {
    final RecordAdapter adapter;
    final TimedRecord record;
    final int position;

    PlayClickListener( RecordAdapter adapter, TimedRecord record, int position) {
        this.adapter = adapter;
        this.record = record;
        this.position = position;
    }

    /**
     * Another row that was playing is reset to idle first, so only one row shows as playing.
     */
    public void onClick(View view) {
        if (this.adapter.playingPosition != -1 && this.adapter.playingPosition != this.position) {
            this.adapter.records.get(this.adapter.playingPosition).setPlayState(0);
        }
        switch (this.record.getPlayState()) {
            case 0:
                // The file is looked up by the record's file name inside the record directory;
                // completion hands the row back to idle.
                MusicPlayer.getInstance().play(StoragePaths.RECORD_DIR + File.separator + this.record.getFileName(), new PlaybackCompletionListener(this));
                this.adapter.records.get(this.position).setPlayState(1);
                this.adapter.playingPosition = this.position;
                // Redraws all rows so the old row's icon changes back as well.
                this.adapter.notifyDataSetChanged();
                return;
            case 1:
                // playingPosition stays set while paused, so a later click on another row still
                // resets this one.
                MusicPlayer.getInstance().pause();
                this.adapter.records.get(this.position).setPlayState(2);
                this.adapter.notifyDataSetChanged();
                return;
            case 2:
                MusicPlayer.getInstance().resume();
                this.adapter.records.get(this.position).setPlayState(1);
                this.adapter.notifyDataSetChanged();
        }
    }
}
