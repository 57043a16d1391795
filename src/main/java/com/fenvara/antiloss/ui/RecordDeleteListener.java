package com.fenvara.antiloss.ui;

import android.view.View;

import com.fenvara.antiloss.adapter.OnItemClickListener;

/**
 * A tap on a record row's right part deletes that record.
 */
class RecordDeleteListener implements OnItemClickListener {
    final RecordViewActivity activity;

    RecordDeleteListener(RecordViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes activity.recordList, the same list the adapter shows, so the row
        // and its entry match.
        activity.deleteRecord(activity.recordList, position);
    }
}
