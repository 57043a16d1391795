package com.fenvara.antiloss.ui;

import android.view.View;

import com.fenvara.antiloss.adapter.OnLostItemClickListener;
import com.fenvara.antiloss.db.DeviceDao;

/**
 * Deletes a lost record from the database and then from the on-screen list.
 */
class DeleteItemListener implements OnLostItemClickListener{

    final MapResultActivity activity;

	DeleteItemListener(MapResultActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(View view, int position) {
		// getId is the record key; the database row goes first, then the list entry at
		// the same position.
		DeviceDao.deleteLostRecord(activity.lostRecordList.get(position).getId());
		// remove(int) removes by index, which keeps the list in step with the adapter positions.
		activity.lostRecordList.remove(position);
		activity.lostRecordAdapter.notifyDataSetChanged();
	}
}
