/*
 * Volley success callback for the request made in MyApplication.requestBleFilters. It logs the
 * JSON reply and stores the text of its "filters" member in the application's bleFilters field.
 */
package com.fenvara.antiloss;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class FiltersResponseListener implements Response.Listener<JSONObject> {
	final MyApplication application;

	FiltersResponseListener(MyApplication application) {
		this.application = application;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.i("volley", response.toString());
		try {
			// get throws JSONException when the key is absent, which leaves bleFilters at its
			// earlier value, an empty string until a reply succeeds.
			this.application.bleFilters = response.get("filters").toString();
			Log.d("volley", "filters :" + this.application.bleFilters);
		} catch (JSONException e) {
			Log.e("volley", "filter error:" + e.getMessage());
			e.printStackTrace();
		}
	}
}
