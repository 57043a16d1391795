/*
 * Reverse-geocodes the device's position off the UI thread and records it for MainActivity.
 * doInBackground copies the raw parameters into a Location array and geocodes the first one.
 * onPostExecute passes the text to showAddress, which reads the activity's isLost, deviceName and
 * deviceAddress to choose between a lost record and an ordinary location record. The location
 * field is set in the background and read again in showAddress for the coordinates.
 */
package com.fenvara.antiloss.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenvara.antiloss.db.DeviceDao;
import com.zoqin.weiyifashion.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class GoogleAddressTask extends AsyncTask {

     final MainActivity activity;
     Context context;
     Location location;

    public  GoogleAddressTask(MainActivity activity,Context context){
        this.activity=activity;
        this.context=context;
    }

    /**
     * Returns the joined address lines, or an empty string when there is no address (the error
     * text is logged).
     */
    protected  String   geocodeLocation(Location[] locations){
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        String result = "";
        List<Address> addresses = null;

        // A missing array or a null first element sets error text, but addresses stays null, so
        // the final check turns the result into an empty string.
        if(locations==null||locations.length==0){
            result = "No address found.";
        }else{
            location = locations[0];
            if (location == null) {
                result = "No address found.";
            } else {
                StringBuilder sb = new StringBuilder();
                try {
                    addresses = geocoder.getFromLocation(
                            location.getLatitude(),location.getLongitude(),1
                    );
                    // Lines are trimmed and joined with nothing between them; a result whose lines
                    // are all empty is an empty string too.
                    if(addresses==null||addresses.size()<=0){
                        sb.append("No address found.");
                    }else{
                        Address address = addresses.get(0);

                        for(int i=0;i<=address.getMaxAddressLineIndex();
                                i++) {
                            String line=address.getAddressLine(i);
                            if(!TextUtils.isEmpty(line)){
                                sb.append(line.trim());
                            }
                        }
                    }
                    result=sb.toString();
                }catch (IOException ioException){
                    // After either exception addresses is still null, so this text is only logged
                    // by the final check.
                    result = "IO Exception trying to get address";
                    ioException.printStackTrace();
                }catch (IllegalArgumentException illegalArgument){
                    result = "Illegal arguments " +
                            Double.toString(location.getLatitude()) +
                            " , " +
                            Double.toString(location.getLongitude()) +
                            " passed to address service";
                    illegalArgument .printStackTrace();
                }
            }
        }
        // Any outcome without at least one geocoded address comes back as an empty string, which
        // showAddress treats as failure.
        if (addresses == null || addresses.isEmpty()) {
            Log.d("CALM", result);
            return "";
        }
        return result;
    }

    protected void showAddress(String result){
        Log.d("CALM","Google 定位:"+result);
        // An empty string means no address.
        if (TextUtils.isEmpty(result)) {
            // In lost mode a failure is silent: no toast and no record.
            if (!activity.isLost) {
                Toast.makeText(activity,activity.getResources().getString(R.string.locate_fail), Toast.LENGTH_SHORT).show();
            }
        } else {
            // A normal fix shows the success toast and stores a location record; a lost fix stores
            // a lost record without a toast.
            if (!activity.isLost) {
                Toast.makeText(activity,activity.getResources().getString(R.string.locate_succeed), Toast.LENGTH_SHORT).show();
                DeviceDao.insertLocation(location.getLatitude(), location.getLongitude(), result, activity.deviceName, activity.deviceAddress);
            } else {
                DeviceDao.insertLostRecord(location.getLatitude(), location.getLongitude(), result, activity.deviceName, activity.deviceAddress);
                DeviceDao.getLostRecords();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Arrays.copyOf with Location[].class builds a typed array from the Object[] that
        // AsyncTask supplies, so any array holding Locations works.
        return geocodeLocation(Arrays.copyOf(params, params.length, Location[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        showAddress((String) result);
    }
}
