/*
 * Handles the reply to the BLE filter request for the welcome activity. A reply that parses, has
 * flag "Y" and has non-empty data is stored under the "BleFilters" preference key. On every path,
 * success or failure, onBleFiltersFinished is called once, so the welcome flow goes on even when
 * nothing is stored.
 */
package com.fenvara.antiloss.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenvara.antiloss.model.ApiResponse;

import org.json.JSONException;

class BleFiltersCallback extends RequestCallBack<String> {

    final WelcomeActivity activity;

    BleFiltersCallback(WelcomeActivity welcomeActivity) {
        super();
        activity = welcomeActivity;
    }


    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Log.i("getBleFilters", "----" + result);
        ApiResponse<String> response = null;
        try {
            response = new ApiResponse<String>(result);
        } catch (JSONException e) {
            // A body that fails to parse leaves response null, which skips the store but still
            // reaches the finish call below.
            e.printStackTrace();
        }
        if (response != null && response.getFlag().equals("Y")) {
            String data = response.getData();

            // Null or empty data is not written, so any value stored earlier is kept.
            if (data != null && ! data.isEmpty()) {
                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putString("BleFilters", data);
                editor.commit();
            }

        }

        activity.onBleFiltersFinished();
    }

    @Override
    public void onFailure(HttpException error, String message) {
        Log.i("onFailure", "----getBleName");
        activity.onBleFiltersFinished();
    }

}
