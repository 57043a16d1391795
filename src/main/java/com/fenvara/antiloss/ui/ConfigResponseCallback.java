/*
 * Handles the splash-screen config request for the welcome activity. Gson parses a reply that has
 * flag "Y" and non-empty data into a SplashScreen, which is kept in activity.splashConfig. Its
 * picture URL is then handed to downloadSplashPicture. Any other outcome calls
 * onSplashConfigFinished instead, including a parse error, an empty result or a network failure.
 */
package com.fenvara.antiloss.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import android.util.Log;

import com.fenvara.antiloss.model.ApiResponse;
import com.fenvara.antiloss.model.SplashScreen;

import org.json.JSONException;

class ConfigResponseCallback extends RequestCallBack<String> {

    final WelcomeActivity activity;

    ConfigResponseCallback(WelcomeActivity welcomeActivity) {
        super();
        activity = welcomeActivity;
    }


    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Log.i("json", "-----" + result);
        ApiResponse<String> response = null;
        try {
            response = new ApiResponse<String>(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (response != null && response.getFlag().equals("Y")) {
            String data = response.getData();
            if (data != null && !data.isEmpty()) {
                // The field is written before the download starts, so it is in place when the
                // download result is handled.
                activity.splashConfig = new com.google.gson.Gson().fromJson(data, SplashScreen.class);
                if (activity.splashConfig != null) {
                    activity.downloadSplashPicture(activity.splashConfig.getUrl());
                    // Returning here skips onSplashConfigFinished; on this path the flow goes on
                    // through downloadSplashPicture.
                    return;
                }
            }
        }
        activity.onSplashConfigFinished();
    }

    @Override
    public void onFailure(HttpException error, String message) {
        Log.i("onFailure", "-----");
        activity.onSplashConfigFinished();
    }

}
