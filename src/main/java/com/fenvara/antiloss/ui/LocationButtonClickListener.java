/*
 * Routes taps on the map screen's three buttons by view id. Current location recentres on
 * locationData. The two history buttons open MapResultActivity for result with request code 1:
 * state 1 for lost-device history, state 0 for location history.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

import com.zoqin.weiyifashion.R;

public class LocationButtonClickListener implements View.OnClickListener {

	final BaiduLocationFragment fragment;

	public LocationButtonClickListener(BaiduLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.current_location_btn:
			// locationData is assigned only by LocateResultHandler, after a fix that carries an
			// address.
			fragment.moveToLocation(fragment.locationData.latitude, fragment.locationData.longitude);
			break;
		case R.id.lost_history_btn:
			Intent lostIntent = new Intent(fragment.getActivity(), MapResultActivity.class);
			lostIntent.putExtra("state", 1);
			fragment.startActivityForResult(lostIntent, 1);
			break;
		case R.id.location_history_btn:
			Intent locationIntent = new Intent(fragment.getActivity(), MapResultActivity.class);
			locationIntent.putExtra("state", 0);
			fragment.startActivityForResult(locationIntent, 1);
			break;
		}
	}

}
