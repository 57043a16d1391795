/*
 * Passes a click on a row's right part in LostAdapter, with the position fixed at bind time, to
 * the adapter's listener, or does nothing when none is set.
 */
package com.fenvara.antiloss.adapter;

import android.view.View;

class LostClickListener
        implements View.OnClickListener {
    final LostAdapter adapter;
    final int position;

    LostClickListener(LostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (this.adapter.listener != null)
            this.adapter.listener.onItemClick(view, this.position);
    }
}
