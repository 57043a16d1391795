/*
 * Handles the end of the splash picture download. On success it copies each field of
 * activity.splashConfig into preferences. On success or failure it then calls
 * onSplashConfigFinished.
 */
package com.fenvara.antiloss.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import android.content.SharedPreferences;

import java.io.File;

class ConfigSaveCallback extends RequestCallBack<File> {

    final WelcomeActivity activity;

    ConfigSaveCallback(WelcomeActivity welcomeActivity) {
        super();
        activity = welcomeActivity;
    }


    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {

        // Each field is read from activity.splashConfig, so that field must be non-null when the
        // download succeeds.
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putString("remark", activity.splashConfig.getRemark());
        editor.putString("picUrl", activity.splashConfig.getUrl());
        editor.putString("dateFrom", activity.splashConfig.getDateFrom());
        editor.putString("dateTo", activity.splashConfig.getDateTo());
        editor.putInt("duration", activity.splashConfig.getDuration());
        editor.putString("screen", activity.splashConfig.getScreen());
        // commit writes synchronously, so the values are stored before the finish call below runs.
        editor.commit();

        activity.onSplashConfigFinished();
    }

    @Override
    public void onFailure(HttpException error, String message) {
        // A failed download leaves the stored splash settings as they were.
        activity.onSplashConfigFinished();
    }

}
