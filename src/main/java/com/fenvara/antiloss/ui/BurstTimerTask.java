/*
 * Each timer tick raises a 1-based shot counter and posts it, with the burst total, to the view's
 * burstHandler, so capture runs on the handler's thread.
 */
package com.fenvara.antiloss.ui;

import java.util.TimerTask;

class BurstTimerTask extends TimerTask {
	
	final CameraPreview preview; 
	
	int shotCount = 0;
	final int burstTotal;

	BurstTimerTask(CameraPreview preview, int total) {
		this.preview = preview;
		burstTotal = total;
	}
	
	@Override
	public void run() {
		shotCount ++;
		preview.burstHandler.sendMessage(preview.burstHandler.obtainMessage(preview.burstMessage, shotCount, burstTotal));
	}
}
