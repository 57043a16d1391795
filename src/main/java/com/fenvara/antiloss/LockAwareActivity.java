/*
 * Base activity that opens the password screen on resume when locking is on, the application's
 * check flag is set and the stored password state is 1. When the activity stops while the app is
 * out of the foreground, it posts a ResumeUnlockTask that sets that flag one second later. Each
 * resume first cancels any pending task on the shared static handler.
 */
package com.fenvara.antiloss;

import android.support.v4.app.FragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.ui.PasswordConfirmActivity;
import com.fenvara.antiloss.storage.ForegroundChecker;

public class LockAwareActivity extends FragmentActivity {
	/**
	 * Static, so one activity's onResume can cancel a task posted by another activity's onStop.
	 */
	private static Handler handler = new Handler();

	/**
	 * Subclasses can set this to false to skip both the password check and the delayed task.
	 */
	protected boolean lockEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
		wakeLock.acquire();
		wakeLock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.lockEnabled) {
			handler.removeCallbacksAndMessages(null);

			if (MyApplication.getInstance().passwordCheckAllowed) {
				int locker = AppSettings.getInstance(this)
						.getPasswordState();
				if (locker == 1) {
					Intent i = new Intent(this, PasswordConfirmActivity.class);
					// Records the launching activity's class name under the "activity_from" extra.
					i.putExtra("activity_from", getClass().getName());
					startActivity(i);
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.lockEnabled && !ForegroundChecker.isAppInForeground(this)) {
			handler.postDelayed(new ResumeUnlockTask(this), 1000);
		}
	}
}
