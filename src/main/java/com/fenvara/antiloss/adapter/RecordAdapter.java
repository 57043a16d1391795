package com.fenvara.antiloss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvara.antiloss.model.TimedRecord;
import com.fenvara.antiloss.storage.MusicPlayer;
import com.zoqin.weiyifashion.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Backs a list of timed records where each row has a play/pause button and a fixed-width right
 * area; it also tracks which row is playing.
 */
public class RecordAdapter
        extends BaseAdapter {
    /**
     * Set through setRecords before the list is shown; the listeners read and change play states in
     * this list directly.
     */
    List<TimedRecord> records;
    OnItemClickListener itemClickListener = null;
    /**
     * Index of the row whose playback was last started, or -1 when none is.
     */
    int playingPosition = -1;
    private Context context;
    /**
     * Width in pixels of each row's right area.
     */
    private int itemWidth = 0;

    public RecordAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Keeps a reference to the list, not a copy, so play state changes made by the click listeners show
     * in it.
     */
    public void setRecords(List<TimedRecord> records) {
        this.records = records;
    }

    /**
     * Stops the playback that removing the row at position invalidates: that row's own, or that of
     * a later row, whose position moves up.
     */
    public void stopPlaybackFrom(int position) {
        if (this.playingPosition >= position) {
            MusicPlayer.getInstance().stop();
            this.records.get(this.playingPosition).setPlayState(0);
            this.playingPosition = -1;
        }
    }

    /**
     * Throws if setRecords has not been called yet.
     */
    public int getCount() {
        return this.records.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        if (convertView == null) {
            holder = new RecordViewHolder(this);
            // Inflated with no parent, so the layout's root params are not applied; both child
            // widths are set in code below.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item, null);
            holder.dateTitle = ((TextView) convertView.findViewById(R.id.date_title));
            holder.stateButton = ((Button) convertView.findViewById(R.id.state_btn));
            holder.leftView = convertView.findViewById(R.id.left_view);
            holder.rightView = convertView.findViewById(R.id.item_right);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        TimedRecord record = this.records.get(position);
        // The timestamp is treated as epoch milliseconds, e.g. 0 formats as 1970-01-01 00:00:00 in
        // the device time zone.
        holder.dateTitle.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(record.getTimestamp())));
        // The left view fills the row and the right view takes itemWidth.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.leftView.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(this.itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rightView.setLayoutParams(layoutParams);
        // Rows are reused, so the icon is reset before the play state picks the final one.
        holder.stateButton.setBackgroundResource(R.mipmap.record_play);
        // play state 0: idle, 1: playing, 2: paused
        switch (record.getPlayState()) {
            case 0:
                holder.stateButton.setBackgroundResource(R.mipmap.record_play);
                break;
            case 1:
                holder.stateButton.setBackgroundResource(R.mipmap.record_pause);
                break;
            case 2:
                holder.stateButton.setBackgroundResource(R.mipmap.record_play);
                break;
            default:
                holder.stateButton.setBackgroundResource(R.mipmap.record_play);
        }
        // New listeners on every bind keep them tied to this row's record and position instead of
        // the one the recycled view last showed.
        holder.stateButton.setOnClickListener(new PlayClickListener( this, record, position));

        holder.rightView.setOnClickListener(new ItemClickListener( this, position));

        return convertView;
    }

}
