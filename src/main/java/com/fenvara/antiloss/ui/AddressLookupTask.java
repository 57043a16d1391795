/*
 * Turns one Location into a street-address string off the UI thread for MapFragment.
 * doInBackground runs the Geocoder lookup on the one-element Location array that
 * LocationChangeListener passes to execute. onPostExecute then runs on the UI thread. It writes
 * the text into the fragment's address field and sends the locate message, which MapHandler
 * answers by moving the camera.
 */
package com.fenvara.antiloss.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class AddressLookupTask extends AsyncTask {

	final MapFragment fragment;
	Context context;

	Location location;

	public AddressLookupTask(MapFragment fragment,Context context) {
		super();
		this.fragment=fragment;
		this.context = context;
	}

	protected String geocodeLocation(Location[] locations) {
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());

		String result = "";

		List<Address> addresses = null;

        // Only the first element is used; it is kept in the field so the IllegalArgumentException
        // branch can quote its coordinates.
        location = locations[0];
        try {
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder sb = new StringBuilder();
                // Non-empty address lines are joined with no separator, so "1 Main St" and
                // "Springfield" give "1 Main StSpringfield".
                for (int i = 0; i <= address
                        .getMaxAddressLineIndex(); i++) {
                    String line = address.getAddressLine(i);
                    if(!TextUtils.isEmpty(line)){
                        sb.append(line);
                    }
                }
                result = sb.toString();
            } else {
                result = "No address found";
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
            // Error text is returned as the result, so storeAddress stores it as the address just
            // as it would a real one.
            result = "IO Exception trying to get address"+":"+ioException.getMessage();
        } catch (IllegalArgumentException e) {
            result = "Illegal arguments " +
                    Double.toString(location.getLatitude()) +
                    " , " +
                    Double.toString(location.getLongitude()) +
                    " passed to address service";
            Log.e("LocationSampleActivity",
                    result);
            e.printStackTrace();
        }

		return result;
	}

    protected void storeAddress(String address) {
		// Logs the previous address before it is replaced.
		Log.d("roamer", "Google address:" + fragment.address);
		fragment.address = address;
		fragment.handler.sendEmptyMessage(fragment.locateMessage);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast succeeds only because execute is given a real Location[] array, as
		// LocationChangeListener does; a plain Object[] would fail here.
		return geocodeLocation((Location[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		storeAddress((String) result);
	}
}
