/*
 * Closes MainActivity when any button of the exit dialog it is attached to is pressed, whatever
 * index it receives.
 */
package com.fenvara.antiloss.ui;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ExitDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
