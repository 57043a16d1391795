/*
 * Caches a record row's subviews, kept as the view's tag so reused rows skip findViewById.
 */
package com.fenvara.antiloss.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class RecordViewHolder {
    View leftView;
    View rightView;
    Button stateButton;
    TextView dateTitle;
    final RecordAdapter adapter;

    RecordViewHolder(RecordAdapter adapter) {
        this.adapter = adapter;
    }

}
