/*
 * Passes the BLE service's broadcasts on to MainActivity and its device list. onReceive reads the
 * device address, name and command bytes from the extras. It then tests the action against two
 * separate if-else chains, so one broadcast can match in both. It shares mutable state with the
 * activity: the lost, found and timing address lists, the current device name and address, and the
 * isLost flag that the location callbacks read. Bluetooth restarts are completed later by
 * RestartBleTask or EnableBleTask, posted on the activity's handler.
 */
package com.fenvara.antiloss.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.model.AlarmState;
import com.fenvara.antiloss.storage.NetUtil;
import com.fenvara.antiloss.storage.NetworkUtils;
import com.zoqin.weiyifashion.R;

import java.util.ArrayList;
import java.util.List;

public class BleReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public BleReceiver(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The fragment is created here if absent so every branch below can call it.
		if (activity.deviceListFragment == null) {
			activity.deviceListFragment = new DeviceListFragment();
		}

		String action = intent.getAction();
		String deviceAddress = null;
		String name = null;
		byte[] cmd = null;
		Bundle extras = intent.getExtras();
		if (extras != null) {
			deviceAddress = intent.getExtras().getString(
					"device_address", null);
			name = intent.getExtras().getString(
					"device_name", null);
			cmd = extras.getByteArray("cmd");
		}

		Log.d("MainActivity", "BleReceiver------action:" + action + " 0---- device_address:"
				+ deviceAddress);

		if (action.equals("com.fenvara.ble.action.device_found")) {
			AlarmState device = DeviceDao.findDeviceByAddress(deviceAddress);
			if (device != null) {
				device.setName(name);
				activity.deviceListFragment.addDevice(device);
			}
		} else if (action.equals("com.fenvara.ble.action.name_change")) {
			Log.e("ACTION_NAME_CHANGE", "Mainactivity enter");
			if (activity.bleService != null && cmd != null) {
				activity.bleService.sendValue(cmd, deviceAddress);
			}
		} else if (action.equals("com.fenvara.ble.action.antiloss_waring")) {
			// The device is marked with status 0, the same value used on disconnect, before the
			// alarm starts.
			activity.deviceListFragment.updateDeviceStatus(deviceAddress, 0);
			activity.deviceListFragment.startWarning(deviceAddress);
		} else if (action.equals("com.fenvara.ble.action.device_single_click")) {
			Log.d("MainActivity", "Mainactivity ---ACTION_DEV_SINGLE_CLICK  -<-----------");
			// A single click takes a photo when the photo switch is on. Otherwise it silences an
			// active warning for that device, or, if none is active, starts a location fix for it.
			if (activity.photoSwitch.isChecked()) {
				activity.photoController.clickedTakePhoto();
			} else {
				Boolean isWarning = DeviceListFragment.warningStates
						.get(deviceAddress);
				if (isWarning != null && isWarning) {
					activity.deviceListFragment.stopWarning(deviceAddress);
				} else {
					Log.d("MainActivity", "定位:----------------------");
					activity.deviceName = DeviceDao
							.getDeviceName(deviceAddress);
					activity.deviceAddress = deviceAddress;
					// isLost false makes the location callbacks save an ordinary location rather
					// than a lost record.
					activity.isLost = false;
					// Map type 1 selects Baidu location; any other value takes the Google path.
					if (activity.mapSettings.getMapType() == 1) {
						Log.d("MainActivity", "百度定位--");
						activity.baiduLocationClient.start();
					} else {
						Log.d("MainActivity", "google定位--");
						activity.locateWithGoogle();
					}
				}
			}
		} else if (action.equals("com.fenvara.ble.action.find_waring")) {
			activity.deviceListFragment.startFindWarning(deviceAddress);
		} else if (action.equals("com.fenvara.ble.action.device_gatt_services_discovered")) {
			activity.deviceListFragment.updateDeviceStatus(deviceAddress, 1);
			
			// A device without a local count is reported with the app's package name, but only
			// while the network is available; otherwise nothing is reported this time.
			if(!DeviceDao.hasDeviceCount(deviceAddress)){
				Log.e("MainActivity", "此设备没有上传---------");
					if(NetworkUtils.isNetworkAvailable(activity)){
						Log.e("MainActivity", "手机网络正常---------");
						String packageName=NetUtil.getPackageName(activity);
						activity.reportDevice(packageName, deviceAddress);
					}
		  }

			// Both lists are copied, cleared and refilled without this address, so a newly
			// connected device leaves both; lost [A, B, A] with address A becomes [B].
			List<String> temp = new ArrayList<String>();
			temp.addAll(activity.lostDevices);
			List<String> foundDevicesTemp = new ArrayList<String>();
			foundDevicesTemp.addAll(activity.foundDevices);
			activity.lostDevices.clear();
			activity.foundDevices.clear();

			for (String address : foundDevicesTemp) {
				if (!deviceAddress.equals(address)) {
					activity.foundDevices.add(address);
				}
			}

			for (String address : temp) {
				if (!deviceAddress.equals(address)) {
					activity.lostDevices.add(address);
				}
			}
		} else if (action.equals("com.fenvara.ble.action.device_connected")) {
			Log.d("MainActivity", "设备(" + deviceAddress + ")已连接 ...");
		} else if (action.equals("com.fenvara.ble.action.action_lost_remove")) {
			// Same removal as on discovery, but the found list is also de-duplicated: found [B, C,
			// B] with address A becomes [B, C].
			List<String> temp = new ArrayList<String>();
			temp.addAll(activity.lostDevices);
			activity.lostDevices.clear();
			for (String address : temp) {
				if (!deviceAddress.equals(address)) {
					activity.lostDevices.add(address);
				}
			}
			temp.clear();
			temp.addAll(activity.foundDevices);
			activity.foundDevices.clear();
			for (String address : temp) {
				if (!deviceAddress.equals(address)
						&& !activity.foundDevices.contains(address)) {
					activity.foundDevices.add(address);
				}
			}
		} else if (action.equals("com.fenvara.ble.action.device_timing_found")) {
			if (!activity.timingDevices.contains(deviceAddress)) {
				activity.timingDevices.add(deviceAddress);
			}
		} else if (action.equals("com.calm.ble.action_restart_ble")) {
			// 重启蓝牙
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.restatrbluetooth), Toast.LENGTH_SHORT)
					.show();
			activity.deviceListFragment.showRestarting();
			// Scanning stops and the adapter is turned off; RestartBleTask runs 2000 ms later to
			// turn it back on and resume scanning.
			activity.bleService.scanDevices(false);
			activity.bluetoothAdapter.disable();
			activity.handler.postDelayed(new RestartBleTask(this), 2000);
		} else if (action.equals("com.calm.ble.action_restart_ble1")) {
			// 重启蓝牙
			activity.bleService.scanDevices(false);
			// This variant shows no toast or restarting state. After 3000 ms it only re-enables
			// the adapter through EnableBleTask and does not restart scanning.
			activity.bluetoothAdapter.disable();
			activity.handler.postDelayed(new EnableBleTask(this), 3000);
		} else if (action.equals("com.fenvara.ble.action.device_scanning")) {
			activity.deviceListFragment.showSearching();
		} else if (action.equals("com.fenvara.ble.action.device_stop_scan")) {
			activity.deviceListFragment.hideSearching();
		} else if (action.equals("com.fenvara.ble.action_update_battery_level")) {
			Log.d("MainActivity", "更新电量:设备地址：" + deviceAddress);
			// A null address refreshes every device's battery level; otherwise only the named
			// device is updated.
			if (deviceAddress == null) {
				activity.deviceListFragment.updateBattery(activity.bleService
						.getBatteryLevels());
			} else {
				activity.deviceListFragment.setDeviceBattery(deviceAddress,
						activity.bleService.getBatteryLevel(deviceAddress));
			}
		}
		// A second, independent chain: these actions are tested even when the chain above already
		// matched.
		if (action.equals("com.fenvara.ble.action.device_disconnected")) {
			activity.deviceAddress = deviceAddress;
			activity.deviceListFragment.updateDeviceStatus(deviceAddress, 0);
		} else if (action.equals("com.calm.ble.action_dev_add_lost")) {
			if (!activity.lostDevices.contains(deviceAddress)) {
				activity.lostDevices.add(deviceAddress);
			}
		} else if ("com.fenvara.ble.action_take_photo".equals(action)) {
			activity.photoController.clickedTakePhoto();
		} else if (action.equals("com.fenvara.ble.action.device_lost")) {
			Bundle bundle = intent.getExtras();
			activity.deviceName = bundle.getString(
					"device_name", null);
			activity.deviceAddress = deviceAddress;
			// isLost true makes the location callbacks store a lost record; the device name comes
			// from this intent's extras rather than the database.
			activity.isLost = true;
			if (activity.mapSettings.getMapType() == 1) {
				activity.baiduLocationClient.start();
			} else {
				activity.locateWithGoogle();
			}
		}
	}
}
