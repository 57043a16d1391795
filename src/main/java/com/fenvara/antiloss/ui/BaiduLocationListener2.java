/*
 * Handles a Baidu fix for the device BleReceiver chose. Once the fix has an address, it saves a
 * lost record or a location record, depending on isLost, and shows a success toast.
 */
package com.fenvara.antiloss.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenvara.antiloss.db.DeviceDao;
import com.zoqin.weiyifashion.R;

class BaiduLocationListener2 implements BDLocationListener {

	final MainActivity activity;

	BaiduLocationListener2(MainActivity activity){
		this.activity=activity;
	}

  	@Override
  	public void onReceiveLocation(BDLocation location) {
  		if(location!=null) {
  			double latitude = location.getLatitude();
  			double lontitude = location.getLongitude();
  			String address = location.getAddrStr();
			if(!TextUtils.isEmpty(address)){
				// Stopping here makes each start save one fix; a fix without an address only shows
				// the failure toast and leaves the client running.
				activity.baiduLocationClient.stop();
				// With no device name nothing is saved and no toast appears.
				if(!TextUtils.isEmpty(activity.deviceName)){
					if(activity.isLost){
						DeviceDao.insertLostRecord(latitude, lontitude, address, activity.deviceName, activity.deviceAddress);
					}else{
						DeviceDao.insertLocation(latitude, lontitude, address, activity.deviceName, activity.deviceAddress);
					}
					Toast.makeText(activity,activity.getResources().getString(R.string.locate_succeed),Toast.LENGTH_SHORT).show();
				}
			}else{
                Toast.makeText(activity,activity.getResources().getString(R.string.locate_fail),Toast.LENGTH_SHORT).show();
			}
  		}else{
            Toast.makeText(activity,activity.getResources().getString(R.string.locate_fail),Toast.LENGTH_SHORT).show();
		}
	}
}
