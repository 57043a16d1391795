/*
 * Handles the reply to an xUtils HTTP request made by MainActivity. A failure is only logged. A
 * success passes the response body and the request value given at construction to
 * parseRegisterResult, and any exception from that call shows the unregistered-app tip instead.
 */
package com.fenvara.antiloss.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import android.util.Log;

class NetworkRequestCallback extends RequestCallBack<String> {
	final MainActivity activity;
	final String requestValue;

	NetworkRequestCallback(MainActivity activity, String requestValue) {

		this.activity = activity;
		this.requestValue = requestValue;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		String errorMsg = "网络请求失败------------------:" + msg;
		Log.i("MainActivity", errorMsg);

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.d("MainActivity", "网络请求成功------------------:" + responseInfo.result);
		try {
			activity.parseRegisterResult(responseInfo.result, requestValue);
		} catch (Exception e) {
			activity.showUnregisteredAppTip("该应用没有在示例平台注册，请联系管理员！");
			e.printStackTrace();
		}

	}
}
