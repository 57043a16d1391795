package com.fenvara.antiloss.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvara.antiloss.LockAwareActivity;
import com.fenvara.antiloss.MyApplication;
import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.view.TopTitleBar;
import com.zoqin.weiyifashion.R;

/**
 * The lock screen: only the saved password lets the app on until it leaves the foreground again.
 */
public class PasswordConfirmActivity extends LockAwareActivity implements View.OnClickListener {
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This screen is the lock itself, so it must not ask for the password again.
		this.lockEnabled = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_confirm);
		Log.d("PasswordConfirmActivity", "locked from " + getIntent().getStringExtra("activity_from"));
		TopTitleBar titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
		titleBar.setTitle(R.string.pwd_confirm_title);
		titleBar.setRightButton(View.VISIBLE, getString(R.string.pwd_ok), this);
		passwordEdit = (EditText) findViewById(R.id.pwd_edit);
	}

	@Override
	public void onClick(View view) {
		String password = passwordEdit.getText().toString();
		// An empty entry is rejected before any comparison, so an empty stored password never
		// unlocks.
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.pwd_empty, Toast.LENGTH_SHORT).show();
		} else if (!password.equals(AppSettings.getInstance(this).getPassword())) {
			// A wrong entry clears the field, so the next try starts empty.
			passwordEdit.setText("");
			Toast.makeText(this, R.string.pwd_wrong, Toast.LENGTH_SHORT).show();
		} else {
			// The flag is cleared before finishing, so the screens below are let on without
			// another check.
			MyApplication.getInstance().passwordCheckAllowed = false;
			finish();
		}
	}

	/**
	 * Back would only reveal the locked screen below, so it leaves for the home screen instead.
	 */
	@Override
	public void onBackPressed() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// The home screen runs in its own task; this screen is not finished, so returning to the
		// app shows the lock again.
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
	}
}
