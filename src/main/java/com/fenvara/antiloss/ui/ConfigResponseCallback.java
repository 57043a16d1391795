package com.fenvara.antiloss.ui;

import android.util.Log;

import com.fenvara.antiloss.model.ApiResponse;
import com.fenvara.antiloss.model.SplashScreen;

import org.json.JSONException;

/**
 * Reads the splash config; on success it hands the picture URL onward, else it ends the splash
 * step.
 */
class ConfigResponseCallback extends com.b.a.c.a.d<String> {

    final WelcomeActivity activity;

    ConfigResponseCallback(WelcomeActivity welcomeActivity) {
        super();
        activity = welcomeActivity;
    }


    @Override
    public void a(com.b.a.c.h<String> responseInfo) {
        String result = responseInfo.a;
        Log.i("json", "-----" + result);
        ApiResponse<String> response = null;
        try {
            response = new ApiResponse<String>(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A parse failure, a flag other than "Y" or empty data all fall to onSplashConfigFinished.
        if (response != null && response.getFlag().equals("Y")) {
            String data = response.getData();
            if (data != null && !data.isEmpty()) {
                activity.splashConfig = new com.google.b.j().a(data, SplashScreen.class);
                if (activity.splashConfig != null) {
                    // Returns without finishing; the step is left to finish later from this URL.
                    WelcomeActivity.access$3200(activity, activity.splashConfig.getUrl());
                    return;
                }
            }
        }
        activity.onSplashConfigFinished();
    }

    @Override
    public void a(com.b.a.b.b error, String message) {
        Log.i("onFailure", "-----");
        activity.onSplashConfigFinished();
    }

}
