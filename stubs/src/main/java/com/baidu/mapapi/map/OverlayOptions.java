package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions (written from this project's callers, not the
 * vendor's code): what BaiduMap.addOverlay turns into an overlay.
 */
public abstract class OverlayOptions {
	abstract Marker createOverlay();
}
