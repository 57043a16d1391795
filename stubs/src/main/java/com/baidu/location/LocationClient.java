package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (written from this project's callers, not
 * the vendor's code). While started it follows Android's LocationManager (network, and GPS when
 * the option opens it) and every scan span, or once when the span is under 1000 ms, hands the newest
 * fix to the listeners on the main thread, with its Geocoder address when the option asks for one;
 * null while there is no fix.
 */
public class LocationClient {
	private static final String TAG = "LocationClient";
	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private Location fix;
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			fix = location;
		}
	};

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = fix == null ? null : new BDLocation(fix, option.isNeedAddress ? addressOf(fix) : null);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			} else {
				stop();
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		fix = null;
		for (String provider : manager.getProviders(true)) {
			if (LocationManager.NETWORK_PROVIDER.equals(provider) || option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (fix == null || last.getTime() > fix.getTime())) {
					fix = last;
				}
				manager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
			}
		}
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
		manager.removeUpdates(updates);
	}

	private String addressOf(Location location) {
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getAddressLine(0);
		} catch (IOException e) {
			Log.w(TAG, "no address: " + e.getMessage());
			return null;
		}
	}
}
