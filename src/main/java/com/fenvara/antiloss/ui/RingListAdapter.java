/*
 * Shows the activity's ringNames in a list, one row per name, and marks the row at
 * selectedPosition with a select icon. Both fields are read from the activity on each call, so
 * changes to them show once the list is redrawn.
 */
package com.fenvara.antiloss.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoqin.weiyifashion.R;

class RingListAdapter extends BaseAdapter {

    final RingListViewActivity activity;

    RingListAdapter(RingListViewActivity ringListActivity) {
        super();
        activity = ringListActivity;
    }
    
    @Override
    public int getCount() {
        return activity.ringNames.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself, not the ring name.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder tag,
        // and a reused row takes its holder back from that tag.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.ring_list_item, null);
            holder.title = ((TextView) convertView.findViewById(R.id.title_textView));
            holder.icon = ((ImageView) convertView.findViewById(R.id.imageView));
            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }
        holder.title.setText(activity.ringNames.get(position));
        if (activity.selectedPosition == position) {
            holder.icon.setImageResource(R.mipmap.select_icon);
        } else {
            // Resource 0 clears the icon, so a recycled row that once showed the mark loses it.
            // With selectedPosition 2, only row 2 is marked.
            holder.icon.setImageResource(0);
        }
        return convertView;
    }

}
