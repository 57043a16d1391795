package com.fenvara.antiloss.ui;

import android.util.Log;

class NetworkRequestCallback extends com.b.a.c.a.d {
	final MainActivity activity;
	final String requestValue;

	NetworkRequestCallback(MainActivity activity, String requestValue) {

		this.activity = activity;
		this.requestValue = requestValue;
	}

	@Override
	public void a(com.b.a.b.b error, String msg) {
		String errorMsg = "网络请求失败------------------:" + msg;
		Log.i("MainActivity", errorMsg);

	}

	@Override
	public void a(com.b.a.c.h responseInfo) {
		Log.d("MainActivity", "网络请求成功------------------:" + (String) responseInfo.a);
		try {
			// Any exception while parsing is reported as an unregistered app, not as a network
			// error.
			activity.parseRegisterResult((String) responseInfo.a, requestValue);
		} catch (Exception e) {
			activity.showUnregisteredAppTip("该应用没有在示例平台注册，请联系管理员！");
			e.printStackTrace();
		}

	}
}
