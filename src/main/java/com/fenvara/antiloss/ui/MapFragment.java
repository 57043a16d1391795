/*
 * Shows a Google map that follows the phone's location and displays a record picked from the
 * history screens. onResume connects a LocationClient and onPause disconnects it. Once connected,
 * updates go to LocationChangeListener, whose AddressLookupTask stores the address and signals
 * handler; MapHandler then animates the camera to the latitude and longitude held here. The
 * history buttons open MapResultActivity. The record returned to onActivityResult is drawn by
 * showLocation as a marker with InfoWindowAdapter's pop-up and framed by BoundsLayoutListener. The
 * package-private fields are the state these helpers share.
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
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zoqin.weiyifashion.R;

public class MapFragment extends android.support.v4.app.Fragment implements
		ConnectionCallbacks, OnConnectionFailedListener,
		OnMarkerClickListener, OnMyLocationButtonClickListener {

	/**
	 * One request shared by all instances, asking for high-accuracy fixes.
	 */
	private static final LocationRequest locationRequest = LocationRequest
			.create().setInterval(5000) // 5 seconds
			.setFastestInterval(16) // 16ms = 60fps
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	private View view = null;
	GoogleMap map;
	Marker marker;
	private String name = null;
	private LatLng position = null;
	CameraPosition cameraPosition;
	/**
	 * The code AddressLookupTask sends to handler and MapHandler checks for.
	 */
	int locateMessage = 1;
	/**
	 * Written by AddressLookupTask for live fixes and by onActivityResult for a chosen record.
	 */
	String address;
	/**
	 * Boxed, and null until LocationChangeListener sets them from the first update.
	 */
	Double latitude;
    Double longitude;

	Handler handler = new MapHandler(this);
	/**
	 * Made lazily by initLocationClient and reused across pause and resume.
	 */
	private LocationClient locationClient;
	private LocationChangeListener locationListener;
    private void initLocationClient() {
		if(locationClient==null)
		  	locationClient=new LocationClient(this.getActivity(), this, this);
	}

    private void addMarker(String title, String snippet, LatLng position) {
        // Kept in marker so InfoWindowAdapter can recognise this marker.
        marker = map.addMarker(new MarkerOptions()
                .position(position)
                .title(title)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
    }

    private void enableMyLocation() {
        if (map != null) {
            map.setMyLocationEnabled(true);
            map.setOnMyLocationButtonClickListener(this);
        }
    }

    private void showLocation(String name, String address, LatLng position) {
        // Without a map nothing is drawn and the record is dropped.
        if(map==null){
            return;
        }
        final View mapView = this.getChildFragmentManager().findFragmentById(R.id.map)
                .getView();

        addMarker(name, address, position);
        map.setInfoWindowAdapter(new InfoWindowAdapter(this));
        map.setOnMarkerClickListener(this);
        // The camera move waits for BoundsLayoutListener, which runs on the next layout of the map
        // view.
        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new BoundsLayoutListener(this,position,mapView));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is the one HistoryButtonClickListener uses; a missing coordinate extra
        // defaults to 0, so such a record lands at 0,0.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Double latitude = intent.getDoubleExtra("latitude", 0);
            Double lontitude = intent.getDoubleExtra("lontitude", 0);

            address = intent.getStringExtra("address");
            name = intent.getStringExtra("name");
            position = new LatLng(latitude, lontitude);
            if (map != null) map.clear();
            showLocation(name, address, position);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates start only after the client connects, which onResume triggers.
        locationClient.requestLocationUpdates(locationRequest, locationListener);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Toast.makeText(this.getActivity(), result.toString(), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.google_map_layout, container, false);
        // support-v4 19.1.0 cannot inflate a nested <fragment>, so the map is added in code.
        SupportMapFragment mapFragment = new SupportMapFragment();
        this.getChildFragmentManager().beginTransaction().add(R.id.map, mapFragment).commit();
        // getMap returns null when the map is unavailable; the screen then shows no map.
        map = mapFragment.getMap();
        if (map != null) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setMyLocationEnabled(true);
        }
        // Created here, before onResume connects the client, so the listener exists by the time
        // onConnected runs.
        locationListener = new LocationChangeListener(this);
        Button lostHistoryButton = (Button) view
                .findViewById(R.id.lost_history_btn);
        Button locationHistoryButton = (Button) view
                .findViewById(R.id.location_history_btn);
        // Each button gets its own listener, which tells the buttons apart by view id.
        lostHistoryButton.setOnClickListener(new HistoryButtonClickListener(this));
        locationHistoryButton.setOnClickListener(new HistoryButtonClickListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // removes the nested map fragment in a transaction
        this.getChildFragmentManager().beginTransaction()
                .remove(this.getChildFragmentManager().findFragmentById(R.id.map)).commitAllowingStateLoss();
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker handling.
        return false;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Made on every tap of the my-location button, once the client is connected (onConnected
        // asks for the same updates).
        if (locationClient.isConnected()) {
            locationClient.requestLocationUpdates(locationRequest, locationListener);
        }
        // Returning false lets the map also make its default move to the current location.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationClient != null) {
            // Disconnecting stops the updates while the fragment is paused.
            locationClient.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        enableMyLocation();
        // The client is created on the first resume, so this must run before connect.
        initLocationClient();
        locationClient.connect();
    }

}
