/*
 * Volley error callback for requests made by MyApplication; it prints the failure's stack trace
 * and changes no application state.
 */
package com.fenvara.antiloss;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {
	final MyApplication application;

	ErrorResponseListener(MyApplication application) {
		this.application = application;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
	}
}
