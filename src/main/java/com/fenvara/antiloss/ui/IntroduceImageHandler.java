/*
 * Puts the fragment's introBitmap into its image view on message 1, but only while the fragment is
 * resumed and the view exists.
 */
package com.fenvara.antiloss.ui;

import android.os.Handler;
import android.os.Message;

class IntroduceImageHandler extends Handler {

	final IntroduceFragment fragment;

	IntroduceImageHandler(IntroduceFragment fragment) {
		this.fragment = fragment;

	}

	public void handleMessage(Message msg) {
		if (msg.what == 1 && fragment.isResumed() && fragment.introImage != null) {
			fragment.introImage.setImageBitmap(fragment.introBitmap);
		}
	}

}
