/*
 * Hosts the five tabs and the app's links to BleService and the location services. onCreate builds
 * the location clients and fragments, checks the device tab, registers the receivers, binds
 * BleService and posts ScanDeviceRunnable and LostDeviceTimingRunnable five seconds out, each on
 * its own handler. The lost, found and timing address lists and the locate fields are shared state
 * for those receivers and runnables. onDestroy undoes each step: it clears the three handlers,
 * stops both location clients, unregisters both receivers and unbinds the service.
 */
package com.fenvara.antiloss.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenvara.antiloss.LockAwareActivity;
import com.fenvara.antiloss.ble.BleService;
import com.fenvara.antiloss.db.DeviceDao;
import com.fenvara.antiloss.model.ApiResponse;
import com.fenvara.antiloss.preference.AppSettings;
import com.fenvara.antiloss.storage.Md5Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zoqin.weiyifashion.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The main screen: five tabs (devices, map, photo, introduction, settings), the bound BleService
 * and the receivers that turn its broadcasts into list changes, alarms and location records.
 */
public class MainActivity extends LockAwareActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Starts null; getBleService returns whatever is held, so callers must allow for null.
	 */
	BleService bleService;
	DeviceListFragment deviceListFragment;
	PhotoFragment photoController;
	/**
	 * The photo tab's radio button itself.
	 */
	CompoundButton photoSwitch;
	/**
	 * Cached map tab; getMapFragment replaces it when the stored map type no longer matches its
	 * kind.
	 */
	private Fragment mapFragment;
	/**
	 * The fragment attached in main_content; null until the first tab is shown.
	 */
	private Fragment currentFragment;

	BluetoothAdapter bluetoothAdapter;
	/**
	 * Created with the activity, so they post to the main thread; connHandler carries
	 * ScanDeviceRunnable and timingHandler carries LostDeviceTimingRunnable.
	 */
	Handler handler = new Handler();
	Handler connHandler = new Handler();
	Handler timingHandler = new Handler();

	/** Tags whose link was lost; the lost-device scan looks for these. */
	List<String> lostDevices = new ArrayList<String>();
	/** Lost tags seen again; ScanDeviceRunnable reconnects them. */
	List<String> foundDevices = new ArrayList<String>();
	/** Addresses the lost-device scan saw since the last pass. */
	List<String> timingDevices = new ArrayList<String>();

	/** The tag being located, and whether the record is a lost record. */
	String deviceName;
	String deviceAddress;
	boolean isLost = false;
	AppSettings mapSettings;
	boolean locateFailTipDisabled = false;

	LocationClient baiduLocationClient;
	com.google.android.gms.location.LocationClient googleLocationClient;

	private BleServiceConnection serviceConnection = new BleServiceConnection(this);
	private BleReceiver bleReceiver = new BleReceiver(this);
	private BaiduMapErrorReceiver mapErrorReceiver = new BaiduMapErrorReceiver(this);

	public BleService getBleService() {
		return bleService;
	}

	private void initLocationClients() {
		// The application context keeps the long-lived client from holding this activity.
		baiduLocationClient = new LocationClient(getApplicationContext());
		baiduLocationClient.registerLocationListener(new BaiduLocationListener2(this));
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		// A 5000 ms span makes the client report a location every five seconds once started.
		option.setScanSpan(5000);
		baiduLocationClient.setLocOption(option);

		googleLocationClient = new com.google.android.gms.location.LocationClient(this,
				new GoogleConnectionCallbacks(this), new GoogleConnectionFailedListener(this));
	}

	/**
	 * Each locate connects anew, so GoogleConnectionCallbacks reads a fresh last location.
	 */
	void locateWithGoogle() {
		// Disconnecting first forces a new connection even when the client is already connected.
		googleLocationClient.disconnect();
		googleLocationClient.connect();
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		String[] actions = {"com.fenvara.ble.action.device_found", "com.fenvara.ble.action.name_change",
				"com.fenvara.ble.action.antiloss_waring", "com.fenvara.ble.action.device_single_click",
				"com.fenvara.ble.action.find_waring", "com.fenvara.ble.action.device_gatt_services_discovered",
				"com.fenvara.ble.action.device_connected", "com.fenvara.ble.action.action_lost_remove",
				"com.fenvara.ble.action.device_timing_found", "com.calm.ble.action_restart_ble",
				"com.calm.ble.action_restart_ble1", "com.fenvara.ble.action.device_scanning",
				"com.fenvara.ble.action.device_stop_scan", "com.fenvara.ble.action_update_battery_level",
				"com.fenvara.ble.action.device_disconnected", "com.calm.ble.action_dev_add_lost",
				"com.fenvara.ble.action_take_photo", "com.fenvara.ble.action.device_lost"};
		for (String action : actions) {
			filter.addAction(action);
		}
		// One receiver handles every action above; it is unregistered in onDestroy.
		registerReceiver(bleReceiver, filter);

		// The Baidu SDK reports its key and network errors with these actions.
		IntentFilter mapFilter = new IntentFilter("permission check error");
		mapFilter.addAction("network error");
		registerReceiver(mapErrorReceiver, mapFilter);
	}

	/**
	 * The map tab follows the stored map type: Baidu for 1, Google otherwise.
	 */
	private Fragment getMapFragment() {
		// Only type 1 means Baidu; any other stored value gives the Google map.
		boolean baidu = mapSettings.getMapType() == 1;
		// Example: the cached fragment is a BaiduLocationFragment and the type is now 2, so true
		// != false and a MapFragment replaces it.
		if (mapFragment == null || (mapFragment instanceof BaiduLocationFragment) != baidu) {
			if (mapFragment != null) {
				// The old map is removed from the manager so it is not left there detached next to
				// its replacement.
				getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
			}
			mapFragment = baidu ? new BaiduLocationFragment() : new MapFragment();
		}
		return mapFragment;
	}

	private void showFragment(Fragment fragment) {
		// RadioGroup.check reports the same tab twice.
		if (fragment == currentFragment) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			transaction.detach(currentFragment);
		}
		// A detached fragment is still known to the manager, so it is re-attached instead of being
		// added a second time.
		if (fragment.isAdded() || fragment.isDetached()) {
			transaction.attach(fragment);
		} else {
			transaction.add(R.id.main_content, fragment);
		}
		transaction.commit();
		// Set right after commit; the transaction itself runs asynchronously.
		currentFragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.tab_device) {
			showFragment(deviceListFragment);
		} else if (checkedId == R.id.tab_map) {
			showFragment(getMapFragment());
		} else if (checkedId == R.id.tab_photo) {
			showFragment(photoController);
		} else if (checkedId == R.id.tab_introduce) {
			// Introduction and settings get a new fragment on every selection, so they never match
			// currentFragment and always start fresh.
			showFragment(new IntroduceFragment());
		} else {
			showFragment(new SettingFragment());
		}
		// Sent on every checked change, even when showFragment returned early.
		sendBroadcast(new Intent("com.fenvara.ble.action.fragment_change"));
	}

	/**
	 * Sends the app's package name and the tag's address, ordered by name and signed, to the
	 * platform's device registration.
	 */
	void reportDevice(String packageName, String address) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("packageName", packageName));
		pairs.add(new BasicNameValuePair("address", address));
		// The signature depends on the order NameValuePairComparator gives the pairs.
		Collections.sort(pairs, new NameValuePairComparator());
		StringBuilder plain = new StringBuilder();
		for (NameValuePair pair : pairs) {
			// Each pair adds name=value&, so the signed text ends with '&'.
			plain.append(pair.getName()).append('=').append(pair.getValue()).append('&');
		}
		// The sign pair is added after the text is built, so it is not part of its own input.
		pairs.add(new BasicNameValuePair("sign", Md5Util.md5(plain.toString())));
		RequestParams params = new RequestParams();
		params.addBodyParameter(pairs);
		// NetworkRequestCallback receives the address along with the reply.
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://www.vendor.example:8080/backend/api/device/register", params,
				new NetworkRequestCallback(this, address));
	}

	/**
	 * Flag "Y" records the upload so the tag is not reported again; anything else shows the
	 * platform's message. A reply that is not JSON throws.
	 */
	void parseRegisterResult(String result, String address) throws JSONException {
		// Parses the reply; a reply that is not JSON throws JSONException out of this method.
		ApiResponse<String> response = new ApiResponse<String>(result);
		if ("Y".equals(response.getFlag())) {
			// Stores the address with this app's package name.
			DeviceDao.insertDeviceCount(address, getPackageName());
		} else {
			// optString gives an empty message when the reply has none.
			showUnregisteredAppTip(response.optString("message"));
		}
	}

	void showUnregisteredAppTip(String message) {
		Log.d("MainActivity", "unregistered: " + message);
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mapSettings = AppSettings.getInstance(this);
		// Null on a device without Bluetooth.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		initLocationClients();

		deviceListFragment = new DeviceListFragment();
		photoController = new PhotoFragment();
		photoSwitch = (CompoundButton) findViewById(R.id.tab_photo);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
		tabs.setOnCheckedChangeListener(this);
		// The listener is set first, so this check runs onCheckedChanged and shows the device
		// list.
		tabs.check(R.id.tab_device);

		registerReceivers();
		// BIND_AUTO_CREATE starts the service if it is not already running.
		bindService(new Intent(this, BleService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		connHandler.postDelayed(new ScanDeviceRunnable(this), 5000);
		timingHandler.postDelayed(new LostDeviceTimingRunnable(this), 5000);
	}

	@Override
	public void onBackPressed() {
		// The null negative listener just dismisses the dialog; only the positive button runs
		// ExitDialogClickListener.
		new AlertDialog.Builder(this).setMessage(R.string.exit_message)
				.setPositiveButton(R.string.exit_ok, new ExitDialogClickListener(this))
				.setNegativeButton(R.string.exit_cancel, null).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		connHandler.removeCallbacksAndMessages(null);
		timingHandler.removeCallbacksAndMessages(null);
		baiduLocationClient.stop();
		googleLocationClient.disconnect();
		unregisterReceiver(bleReceiver);
		unregisterReceiver(mapErrorReceiver);
		unbindService(serviceConnection);
	}
}
