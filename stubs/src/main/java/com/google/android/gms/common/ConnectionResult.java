package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (written from this project's callers, not
 * the vendor's code).
 */
public class ConnectionResult {
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String toString() {
		return "ConnectionResult{statusCode=" + errorCode + "}";
	}
}
