package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK's MapView (written from this project's callers, not the vendor's
 * code): a plain view holding one BaiduMap; it draws no tiles and no controls.
 */
public class MapView extends View {
	private BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** No controls are drawn, so there is nothing to show or hide. */
	public void showScaleControl(boolean show) {
	}

	public void showZoomControls(boolean show) {
	}

	/** Nothing is loaded, so pausing and resuming have nothing to do. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map = null;
	}
}
