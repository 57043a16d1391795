/*
 * Closes AppPwdActivity when the view it is attached to is clicked.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener{

	final AppPwdActivity activity;

	FinishOnClickListener(AppPwdActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
       activity.finish();
	}
}
