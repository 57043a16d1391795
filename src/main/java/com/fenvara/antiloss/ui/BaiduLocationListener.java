/*
 * Receives each Baidu location fix, shows it as the map's my-location dot and copies coordinates
 * and address into the fragment. When an address is present it signals LocateResultHandler, and on
 * the first fix it centres the map.
 */
package com.fenvara.antiloss.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

public class BaiduLocationListener implements BDLocationListener {

	final BaiduLocationFragment fragment;

	public BaiduLocationListener(BaiduLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Drops fixes arriving after onDestroy has cleared mapView.
		if (location == null || fragment.mapView == null) {
			return;
		}
		
		MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build();

		fragment.baiduMap.setMyLocationData(locData);

		fragment.latitude = location.getLatitude();
		fragment.longitude = location.getLongitude();
		fragment.address = location.getAddrStr();
		
		if(fragment.address != null){
			fragment.locateHandler.sendEmptyMessage(fragment.locateWhat);
		}
		
		if (fragment.firstLocate) {
			fragment.firstLocate = false;
			fragment.moveToCurrentLocation();
		}

	}
}
