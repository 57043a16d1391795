package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' LocationClient (written from this project's callers, not the
 * vendor's code): connect() answers onConnected on the main thread; the last location and the
 * updates come from Android's LocationManager (network, and GPS at high accuracy) until disconnect().
 * As the real client, it refuses an update request while it is not connected.
 */
public class LocationClient implements GooglePlayServicesClient {
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ConnectionCallbacks callbacks;
	private final Map<LocationListener, android.location.LocationListener> requests =
			new HashMap<LocationListener, android.location.LocationListener>();
	private boolean isConnected;

	private final Runnable connected = new Runnable() {
		@Override
		public void run() {
			isConnected = true;
			callbacks.onConnected(null);
		}
	};

	/**
	 * The failed listener is never used: connect() here always succeeds, while Play services can
	 * report a failure to it.
	 */
	public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	@Override
	public void connect() {
		handler.post(connected);
	}

	@Override
	public void disconnect() {
		isConnected = false;
		handler.removeCallbacks(connected);
		for (android.location.LocationListener platformListener : requests.values()) {
			manager.removeUpdates(platformListener);
		}
		requests.clear();
	}

	/** The newest fix any enabled provider has, or null. */
	public Location getLastLocation() {
		Location newest = null;
		for (String provider : manager.getProviders(true)) {
			Location last = manager.getLastKnownLocation(provider);
			if (last != null && (newest == null || last.getTime() > newest.getTime())) {
				newest = last;
			}
		}
		return newest;
	}

	public boolean isConnected() {
		return isConnected;
	}

	/** A listener asking again replaces its earlier request. */
	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		if (!isConnected) {
			throw new IllegalStateException("Not connected");
		}
		android.location.LocationListener earlier = requests.remove(listener);
		if (earlier != null) {
			manager.removeUpdates(earlier);
		}
		android.location.LocationListener platformListener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		requests.put(listener, platformListener);
		for (String provider : manager.getProviders(true)) {
			if (LocationManager.NETWORK_PROVIDER.equals(provider)
					|| request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY && LocationManager.GPS_PROVIDER.equals(provider)) {
				// The request's fastest interval is never read here, while Play services uses it
				// to limit how often updates arrive.
				manager.requestLocationUpdates(provider, request.interval, 0, platformListener, Looper.getMainLooper());
			}
		}
	}
}
