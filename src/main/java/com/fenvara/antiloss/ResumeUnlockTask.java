/*
 * Runnable posted by LockAwareActivity.onStop that turns the password check back on for the next
 * resume.
 */
package com.fenvara.antiloss;

class ResumeUnlockTask implements Runnable {
	final LockAwareActivity activity;

	ResumeUnlockTask(LockAwareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MyApplication.getInstance().passwordCheckAllowed = true;
	}
}
