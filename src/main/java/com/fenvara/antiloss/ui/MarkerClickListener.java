/*
 * Opens an info window for a tapped history marker. It builds a white, centred TextView on the
 * location_tips background from the "name" and "address" entries of the marker's extra info. The
 * view is turned into a bitmap and shown at a y offset of -47 from the marker's position. It gets
 * an InfoWindowClickListener that hides it on tap.
 */
package com.fenvara.antiloss.ui;

import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zoqin.weiyifashion.R;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

	final BaiduLocationFragment fragment;

	MarkerClickListener(BaiduLocationFragment fragment) {
		this.fragment = fragment;

	}

	public boolean onMarkerClick(final Marker marker) {
		TextView locationTips = new TextView(fragment.getActivity());
		locationTips.setBackgroundResource(R.mipmap.location_tips);
		locationTips.setPadding(30, 10, 30, 40);
		// Both entries come from the extras bundle that BaiduLocationFragment attached when it
		// created the marker.
		String labelName = marker.getExtraInfo().getString("name");
		String address = marker.getExtraInfo().getString("address");
		// The name is bold and separated from the address by two line breaks; both strings go into
		// Html.fromHtml as they are.
		String labelHtml = "<b>" + labelName + "</b><br/><br/>" + address;

		locationTips.setText(Html.fromHtml(labelHtml));
		locationTips.setTextColor(Color.WHITE);
		locationTips.setGravity(Gravity.CENTER);

		LatLng ll = marker.getPosition();
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindowClickListener(this);
		InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(locationTips), ll, -47, listener);
		fragment.baiduMap.showInfoWindow(infoWindow);

		return true;
	}

}
