/*
 * Runnable that calls the camera activity's onDelayElapsed when run; it holds no other state.
 */
package com.fenvara.antiloss.ui;

class DelayedFinishTask implements Runnable {
	
	final CameraActivity activity;

	DelayedFinishTask(CameraActivity cameraActivity) {
		super();
		activity = cameraActivity;
	}
	
	@Override
	public void run() {
		activity.onDelayElapsed();
	}

}
