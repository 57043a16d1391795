/*
 * Passes a click on a location row's right part, with the position fixed at bind time, to the
 * adapter's listener, or does nothing when none is set.
 */
package com.fenvara.antiloss.adapter;

import android.view.View;

class LocationClickListener implements View.OnClickListener {
    final LocationAdapter adapter;
    final int position;

    LocationClickListener(LocationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (this.adapter.listener != null)
            this.adapter.listener.onItemClick(view, this.position);
    }
}
