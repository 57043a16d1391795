package com.fenvara.antiloss.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvara.antiloss.LockAwareActivity;
import com.fenvara.antiloss.MyApplication;
import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.view.TopTitleBar;
import com.zoqin.weiyifashion.R;

/**
 * Enters the password one digit per field. Extra pwdState 0 sets a new one (twice) and turns the
 * lock on, 1 checks the current one and turns the lock off, 2 checks the current one and sets a
 * new one.
 */
public class PasswordSettingActivity extends LockAwareActivity implements View.OnClickListener {
	int pwdState;
	EditText[] digitFields;
	/** The field being filled, from 1; the digit watchers move it on. */
	int inputStep = 1;

	private AppSettings settings;
	private TextView hintText;
	/** 0 asks for the current password, 1 for the new one, 2 for the new one again. */
	private int phase;
	private String newPassword;

	/**
	 * Only the field of this step can be edited, and it takes the focus.
	 */
	static void setInputStep(PasswordSettingActivity activity, int step) {
		// Steps run from 1 to 3; step 1 enables digitFields[0], and a step outside 1..3 throws
		// when indexing.
		activity.inputStep = step;
		for (int i = 0; i < activity.digitFields.length; i++) {
			activity.digitFields[i].setEnabled(i == step - 1);
		}
		activity.digitFields[step - 1].requestFocus();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_setting);
		settings = AppSettings.getInstance(this);
		pwdState = getIntent().getIntExtra("pwdState", 0);
		TopTitleBar titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
		titleBar.setTitle(R.string.setting_app_pwd);
		titleBar.setRightButton(View.VISIBLE, getString(R.string.pwd_ok), this);
		hintText = (TextView) findViewById(R.id.pwd_hint_tv);
		// There are three fields, so a password is three characters; onClick checks the length
		// against this array.
		digitFields = new EditText[] {(EditText) findViewById(R.id.digit1), (EditText) findViewById(R.id.digit2),
				(EditText) findViewById(R.id.digit3)};
		// The third field has no watcher; entering it does not move the step on.
		digitFields[0].addTextChangedListener(new PasswordFirstDigitWatcher(this));
		digitFields[1].addTextChangedListener(new PasswordSecondDigitWatcher(this));
		// Setting a new password (state 0) has no current one to check, so it starts at phase 1;
		// every other state checks first.
		showPhase(pwdState == 0 ? 1 : 0);
	}

	/**
	 * Clears the fields (step 1 first, so the watchers clear nothing more) and shows what to enter.
	 */
	private void showPhase(int newPhase) {
		phase = newPhase;
		inputStep = 1;
		for (EditText field : digitFields) {
			field.getText().clear();
		}
		setInputStep(this, 1);
		int[] hints = {R.string.pwd_hint_current, R.string.pwd_hint_new, R.string.pwd_hint_again};
		// phase indexes this array, so it must stay within 0..2.
		hintText.setText(hints[phase]);
	}

	private void toast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {
		StringBuilder input = new StringBuilder();
		for (EditText field : digitFields) {
			input.append(field.getText());
		}
		String password = input.toString();
		// Fewer characters than fields, e.g. "12" with the third field empty, counts as
		// incomplete.
		if (password.length() < digitFields.length) {
			toast(R.string.pwd_incomplete);
		} else if (phase == 0 && !password.equals(settings.getPassword())) {
			// A wrong current password clears the fields and asks for it again.
			toast(R.string.pwd_wrong);
			showPhase(0);
		} else if (phase == 0 && pwdState == 1) {
			// Turning the lock off also clears the stored password.
			settings.setPasswordState(0);
			settings.setPassword("");
			toast(R.string.pwd_turned_off);
			finish();
		} else if (phase == 0) {
			showPhase(1);
		} else if (phase == 1) {
			newPassword = password;
			showPhase(2);
		} else if (!password.equals(newPassword)) {
			toast(R.string.pwd_mismatch);
			showPhase(1);
		} else {
			// Password and state are stored only after two matching entries.
			settings.setPassword(password);
			settings.setPasswordState(1);
			// The user has just entered it, so the screens of this visit are not locked.
			MyApplication.getInstance().passwordCheckAllowed = false;
			toast(R.string.pwd_saved);
			finish();
		}
	}
}
