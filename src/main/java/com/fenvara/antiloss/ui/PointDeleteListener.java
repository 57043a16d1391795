package com.fenvara.antiloss.ui;

import android.view.View;

import com.fenvara.antiloss.adapter.OnLocationItemClickListener;
import com.fenvara.antiloss.db.DeviceDao;

class PointDeleteListener implements OnLocationItemClickListener {
    final MapResultActivity activity;

    PointDeleteListener(MapResultActivity mapResultActivity) {
        this.activity = mapResultActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads the id before removing the entry, since the position would point at a different
        // item afterwards.
        DeviceDao.deleteLocation(this.activity.locationList.get(position).getId());
        this.activity.locationList.remove(position);
        // The adapter must be told of the removal or the list view shows a stale row.
        this.activity.locationAdapter.notifyDataSetChanged();
    }
}
