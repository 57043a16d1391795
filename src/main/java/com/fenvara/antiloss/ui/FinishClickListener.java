/*
 * Closes MapResultActivity when the view it is attached to is clicked.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener{

	final MapResultActivity activity;

	FinishClickListener(MapResultActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
