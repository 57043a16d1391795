/*
 * Marks the stored double-click mode from AppSettings and hands the two rows to click listeners
 * that change it. Mode 0 marks the audio-record row, and any other stored value marks the off row.
 */
package com.fenvara.antiloss.ui;

import android.os.Bundle;
import android.view.View;

import com.fenvara.antiloss.LockAwareActivity;
import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.view.TopTitleBar;
import com.zoqin.weiyifashion.R;

/**
 * Chooses what a double click on the tag does: record audio (mode 0) or nothing (mode 1).
 */
public class DoubleClickSettingActivity extends LockAwareActivity {
	/**
	 * The shared AppSettings instance; the check views are package-private, so the row listeners
	 * can move the mark.
	 */
	AppSettings clickSetting;
	View audioRecordCheck;
	View offCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_double_click_setting);
		TopTitleBar titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
		titleBar.setTitle(R.string.setting_double_click);
		titleBar.setRightButton(View.GONE, null, null);
		clickSetting = AppSettings.getInstance(this);
		audioRecordCheck = findViewById(R.id.audio_record_check);
		offCheck = findViewById(R.id.off_check);
		// The stored mode is marked; the listeners below move the mark.
		boolean record = clickSetting.getDoubleClickMode() == 0;
		// Exactly one of the two marks is visible, chosen by the same flag.
		audioRecordCheck.setVisibility(record ? View.VISIBLE : View.GONE);
		offCheck.setVisibility(record ? View.GONE : View.VISIBLE);
		findViewById(R.id.audio_record_layout).setOnClickListener(new AudioRecordSwitchClickListener(this));
		findViewById(R.id.off_layout).setOnClickListener(new DoubleClickModeOffClickListener(this));
	}
}
