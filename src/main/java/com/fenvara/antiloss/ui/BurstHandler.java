package com.fenvara.antiloss.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Runs on the thread that created CameraPreview. It turns timer ticks into captures on the main
 * thread.
 */
class BurstHandler extends Handler {

		final CameraPreview preview;

		BurstHandler(CameraPreview preview) {
			this.preview = preview;
		}

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == preview.burstMessage) {
				// arg1 is the 1-based shot number and arg2 is the total. The tick after the last
				// shot cancels the task and sets the state to idle.
				if (msg.arg1 <= msg.arg2) {
					Log.d("CameraPreview", "当前拍照第" + msg.arg1 + "/" + msg.arg2 + "张");
					preview.focusAndCapture();
				} else {
					Log.d("CameraPreview", "连拍停止");
					preview.timerTask.cancel();
					preview.captureState = preview.stateIdle;
				}
			}
		}
	}
