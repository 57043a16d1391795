package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (written from this project's callers,
 * not the vendor's code).
 */
public class LocationClientOption {
	boolean openGps;
	String coorType;
	/** Milliseconds between fixes; below 1000 the client locates once. */
	int scanSpan;
	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The stand-in reports the platform's coordinates whatever type is named. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
