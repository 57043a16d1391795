/*
 * Caches one LostAdapter row's subviews, found once at inflation and stored as the view's tag, so
 * binding a reused row skips the findViewById lookups.
 */
package com.fenvara.antiloss.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class LostViewHolder {
    TextView addressView;
    TextView latitudeView;
    TextView longitudeView;
    TextView entityNameView;
    TextView entityTimeView;
    ImageView entityIcon;
    View leftView;
    View rightView;
    final LostAdapter adapter;

    LostViewHolder(LostAdapter adapter) {
        this.adapter = adapter;
    }

}
