/*
 * Hands a swipe-delete of a record row to the record view activity's deleteRecord, together with
 * the activity's record list and the row position.
 */
package com.fenvara.antiloss.ui;

import com.fenvara.antiloss.view.SwipeDeleteListener;
import com.fenvara.antiloss.view.SwipeItemView;

class RouteItemActionListener implements SwipeDeleteListener {
    final RecordViewActivity activity;

    RouteItemActionListener(RecordViewActivity recordViewActivity) {
        this.activity = recordViewActivity;
    }

    @Override
    public void onItemRemove(SwipeItemView swipeItemView, int position) {
        this.activity.deleteRecord(this.activity.recordList, position);
    }
}
