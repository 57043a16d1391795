package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' GooglePlayServicesClient (written from this project's callers,
 * not the vendor's code).
 */
public interface GooglePlayServicesClient {
	void connect();

	void disconnect();

	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
