/*
 * Deletes a swiped-away saved location: first its database row by id, then the list entry, then
 * the adapter refresh.
 */
package com.fenvara.antiloss.ui;

import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.view.SwipeDeleteListener;
import com.fenvara.antiloss.view.SwipeItemView;

class PointRemoveListener implements SwipeDeleteListener {
    final MapResultActivity activity;

    PointRemoveListener(MapResultActivity mapResultActivity) {
        this.activity = mapResultActivity;
    }

    @Override
    public void onItemRemove(SwipeItemView swipeItemView, int position) {
        // The id is read before removal because afterwards the position refers to a different
        // item.
        DeviceDao.deleteLocation(this.activity.locationList.get(position).getId());
        this.activity.locationList.remove(position);
        this.activity.locationAdapter.notifyDataSetChanged();
    }
}
