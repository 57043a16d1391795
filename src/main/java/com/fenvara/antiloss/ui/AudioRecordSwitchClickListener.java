/*
 * Switches the double-click setting to mode 0 when the audio record row is tapped, showing its
 * check mark and hiding the off one.
 */
package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.view.View;

class AudioRecordSwitchClickListener implements View.OnClickListener {

	final DoubleClickSettingActivity activity;

	AudioRecordSwitchClickListener(DoubleClickSettingActivity activity) {
		this.activity = activity;

	}

	public void onClick(View view) {
		// A tap while already in mode 0 changes nothing, so the change broadcast is sent only on a
		// real switch.
		if (activity.clickSetting.getDoubleClickMode() != 0) {
			activity.clickSetting.setDoubleClickMode(0);
			activity.audioRecordCheck.setVisibility(View.VISIBLE);
			activity.offCheck.setVisibility(View.GONE);

			Intent intent = new Intent("com.fenvara.ble.action.audio_record_change");
			activity.sendBroadcast(intent);
		}
		
	}

}
