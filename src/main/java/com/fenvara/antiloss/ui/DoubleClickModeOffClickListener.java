/*
 * Switches the double-click setting to mode 1, the off choice, showing its check mark and hiding
 * the audio-record one; unlike the mode 0 switch, no broadcast is sent.
 */
package com.fenvara.antiloss.ui;

import android.view.View;

class DoubleClickModeOffClickListener implements View.OnClickListener {

	final DoubleClickSettingActivity activity;

	DoubleClickModeOffClickListener(DoubleClickSettingActivity activity) {
		this.activity = activity;

	}

	public void onClick(View v) {
		
		if (activity.clickSetting.getDoubleClickMode() != 1) {
			activity.clickSetting.setDoubleClickMode(1);
			activity.audioRecordCheck.setVisibility(View.GONE);
			activity.offCheck.setVisibility(View.VISIBLE);
		}
		
	}

}
