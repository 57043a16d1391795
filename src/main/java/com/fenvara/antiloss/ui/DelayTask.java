/*
 * Posted 200 ms after each autofocus start; its run only writes a debug log.
 */
package com.fenvara.antiloss.ui;

import android.util.Log;

class DelayTask implements Runnable {


		final CameraPreview preview;

		DelayTask(CameraPreview preview) {
			this.preview = preview;
		}

		@Override
		public void run() {
			Log.d("CameraPreview", "sleep 100ms");
		}
	}
