/*
 * Caches a row's title and icon views so that RingListAdapter can fill a recycled row without
 * calling findViewById again.
 */
package com.fenvara.antiloss.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    
    final RingListAdapter adapter;
    TextView title;
    ImageView icon;
    
    ViewHolder(RingListAdapter adapter) {
        this.adapter = adapter;
    }
    
}
