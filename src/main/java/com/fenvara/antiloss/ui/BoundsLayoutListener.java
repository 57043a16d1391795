/*
 * Moves MapFragment's camera onto one position after the map view has been laid out, then detaches
 * itself so it runs only once.
 */
package com.fenvara.antiloss.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

class BoundsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

	final MapFragment fragment;
	final LatLng position;

	final View view;

	BoundsLayoutListener(MapFragment fragment,LatLng position,View view){
		this.fragment=fragment;
		this.position=position;
		this.view=view;
	}


   @SuppressLint("NewApi")
        @Override
                public void onGlobalLayout() {
                // The bounds hold a single point, which the camera centres on with 50 px padding;
                // newLatLngBounds needs the view's size, hence the wait for layout.
                LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(position).build();

                // The removal method was renamed in API 16, so the older name is used below that
                // level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                } else {
                view.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                }

                fragment.map.moveCamera(CameraUpdateFactory
                        .newLatLngBounds(bounds, 50));
                }
   }
