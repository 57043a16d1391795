package com.fenvara.antiloss.ui;

import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.view.SwipeDeleteListener;
import com.fenvara.antiloss.view.SwipeItemView;

class RouteDeleteListener implements SwipeDeleteListener {
    final MapResultActivity activity;

    RouteDeleteListener(MapResultActivity mapResultActivity) {
        this.activity = mapResultActivity;
    }

    @Override
    public void onItemRemove(SwipeItemView swipeItemView, int position) {
        // The stored record is deleted by its id before the list entry is removed, because the
        // position is only valid until removal.
        DeviceDao.deleteLostRecord(this.activity.lostRecordList.get(position).getId());
        this.activity.lostRecordList.remove(position);
        // Full refresh keeps the adapter's rows in step with the shortened list.
        this.activity.lostRecordAdapter.notifyDataSetChanged();
    }
}
