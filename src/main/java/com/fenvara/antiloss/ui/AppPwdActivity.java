package com.fenvara.antiloss.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvara.antiloss.LockAwareActivity;
import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.view.TopTitleBar;
import com.zoqin.weiyifashion.R;

/**
 * App password screen: turns the lock on or off, and changes the password while it is on.
 */
public class AppPwdActivity extends LockAwareActivity {
	/** The saved lock state, 0 off or 1 on, which is also the flow PasswordSettingActivity runs. */
	int pwdState;

	private TextView stateText;
	private View changeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_pwd);
		TopTitleBar titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
		titleBar.setTitle(R.string.setting_app_pwd);
		// The right button only closes the screen.
		titleBar.setRightButton(View.VISIBLE, getString(R.string.pwd_back), new FinishOnClickListener(this));
		stateText = (TextView) findViewById(R.id.pwd_state_tv);
		changeLayout = findViewById(R.id.pwd_change_layout);
		// The switch row is always clickable; the change row shows only while the lock is on.
		findViewById(R.id.pwd_switch_layout).setOnClickListener(new PasswordSettingOpenListener(this));
		changeLayout.setOnClickListener(new PasswordSettingClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every return, as PasswordSettingActivity may have turned the lock on or off.
		pwdState = AppSettings.getInstance(this).getPasswordState();
		stateText.setText(pwdState == 1 ? R.string.finish_open : R.string.finish_close);
		changeLayout.setVisibility(pwdState == 1 ? View.VISIBLE : View.GONE);
	}
}
