package com.fenvara.antiloss;

import android.util.Log;

import com.a.a.v;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley success callback for the BLE filter request made by MyApplication.
 */
class FiltersResponseListener implements v<JSONObject> {
	final MyApplication application;

	FiltersResponseListener(MyApplication application) {
		this.application = application;
	}

	@Override
	public void a(JSONObject response) {
		Log.i("volley", response.toString());
		try {
			// A response without "filters" throws JSONException and leaves the earlier bleFilters
			// value unchanged.
			this.application.bleFilters = response.get("filters").toString();
			Log.d("volley", "filters :" + this.application.bleFilters);
		} catch (JSONException e) {
			Log.e("volley", "filter error:" + e.getMessage());
			e.printStackTrace();
		}
	}
}
