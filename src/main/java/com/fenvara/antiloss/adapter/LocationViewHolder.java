/*
 * Caches one location row's subviews, found once at inflation and stored as the row view's tag, so
 * binding a reused row skips the findViewById lookups.
 */
package com.fenvara.antiloss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class LocationViewHolder {
    TextView addressView;
    TextView latitudeView;
    TextView longitudeView;
    TextView entityNameView;
    TextView entityTimeView;
    ImageView entityIcon;
    View leftView;
    View rightView;
    final LocationAdapter adapter;

    LocationViewHolder(LocationAdapter adapter) {
        this.adapter = adapter;
    }

}
