/*
 * Shows a Baidu map with the phone's position and markers for history points. onCreateView wires
 * the three buttons to LocationButtonClickListener and starts a LocationClient whose fixes go to
 * BaiduLocationListener. That listener writes latitude, longitude and address into this fragment
 * and, once an address arrives, posts locateWhat to LocateResultHandler, which stops the client
 * and records locationData. History screens are opened for result with request code 1, and each
 * returned point becomes a marker whose extras MarkerClickListener reads. The map view's lifecycle
 * is forwarded from onResume, onPause and onDestroy.
 */
package com.fenvara.antiloss.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenvara.antiloss.storage.NetworkUtils;
import com.zoqin.weiyifashion.R;

public class BaiduLocationFragment extends android.support.v4.app.Fragment {
	final private String tag = "LocationFragmentBaidu";
	LocationClient locationClient;
	MapView mapView;
	BaiduMap baiduMap;

	/**
	 * Written by BaiduLocationListener on each fix; these boxed values are null until the first
	 * fix, and moveToCurrentLocation unboxes them.
	 */
	Double latitude;
	Double longitude;
	String address;

	/**
	 * Message code shared by BaiduLocationListener, which sends it, and LocateResultHandler, which
	 * acts only on it.
	 */
	int locateWhat = 1;
	/**
	 * Filled by LocateResultHandler after a fix with an address; the current-location button reads
	 * its coordinates.
	 */
	MyLocationData locationData = null;
	private RelativeLayout rootLayout = null;
	private BitmapDescriptor markerIcon;
	/**
	 * Cleared by the listener on the first fix, so the camera centres itself automatically only
	 * once.
	 */
	boolean firstLocate = true;

	public BaiduLocationListener locationListener = new BaiduLocationListener(this);

	Handler locateHandler = new LocateResultHandler(this);

	/**
	 * Animates the map centre to the stored fix while keeping the current zoom level.
	 */
	void moveToCurrentLocation() {
		LatLng currentLatLng = new LatLng(latitude, longitude);
		MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
		baiduMap.animateMapStatus(mapUpdate);
	}

	void moveToLocation(double lat, double lon) {
		LatLng currentLatLng = new LatLng(lat, lon);
		MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
		baiduMap.animateMapStatus(mapUpdate);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The warning does not stop setup; the map and location client are still created below.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), R.string.info, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 1 matches both history launches in LocationButtonClickListener. Missing
		// coordinate extras default to 0, placing the marker at 0,0.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			// The longitude is read under the key "lontitude", so the sending screen must use that
			// exact key.
			LatLng newLatLng = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("lontitude", 0));
			OverlayOptions options = new MarkerOptions().position(newLatLng).icon(markerIcon).zIndex(5);
			Marker marker = (Marker) baiduMap.addOverlay(options);
			// The whole extras bundle rides on the marker; MarkerClickListener later reads its
			// "name" and "address" entries.
			marker.setExtraInfo(intent.getExtras());
			moveToLocation(newLatLng.latitude, newLatLng.longitude);
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.location_map_layout, container, false);

		Button lostHistoryButton = (Button) rootLayout.findViewById(R.id.lost_history_btn);
		Button locationHistoryButton = (Button) rootLayout.findViewById(R.id.location_history_btn);
		Button currentLocationButton = (Button) rootLayout.findViewById(R.id.current_location_btn);

		View.OnClickListener listener = new LocationButtonClickListener(this);

		lostHistoryButton.setOnClickListener(listener);
		locationHistoryButton.setOnClickListener(listener);
		currentLocationButton.setOnClickListener(listener);

		mapView = (MapView) rootLayout.findViewById(R.id.bmapView);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);

		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);

		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms until LocateResultHandler stops the client.
		option.setScanSpan(1000);

		// The address is needed because the listener signals LocateResultHandler only when
		// getAddrStr is non-null.
		option.setIsNeedAddress(true);

		locationClient.setLocOption(option);
		locationClient.start();

		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
		// markerIcon is created only here, so onActivityResult depends on onCreateView having run
		// first.
		markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_geo);

		return rootLayout;
	}

	@Override
	public void onDestroy() {
		// The client is stopped before the map is torn down; the listener also returns early once
		// mapView is null.
		if (locationClient != null) {
			locationClient.stop();
		}

		baiduMap.setMyLocationEnabled(false);
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

}
