/*
 * Receives each Google location update for MapFragment, saves its coordinates on the fragment and
 * starts an AddressLookupTask for it.
 */
package com.fenvara.antiloss.ui;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

public class LocationChangeListener implements LocationListener {

	final MapFragment fragment;

	public LocationChangeListener(MapFragment fragment) {
		this.fragment=fragment;
	}


	@Override
	public void onLocationChanged(Location location) {
		System.out.println("location: " + location);
		// The coordinates are set before the task starts because MapHandler reads them once the
		// lookup finishes.
		fragment.longitude = location.getLongitude();
        fragment.latitude = location.getLatitude();
        new AddressLookupTask(fragment,fragment.getActivity()).execute(new Location[]{location});
	}
}
