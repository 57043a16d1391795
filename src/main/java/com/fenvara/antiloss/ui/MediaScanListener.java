/*
 * Called when the media scanner finishes a file; it only logs the scanned path and the resulting
 * content URI, which is null if the scan failed.
 */
package com.fenvara.antiloss.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

	final CameraActivity activity;

	MediaScanListener(CameraActivity cameraActivity) {
		super();
		activity = cameraActivity;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.d("ExternalStorage", "Scanned " + path + ":");
		Log.d("ExternalStorage", "-> uri=" + uri);
	}

}
