package com.fenvara.antiloss;

import com.a.a.aa;
import com.a.a.u;

/**
 * Volley error callback for the filter request; it only prints the error and leaves bleFilters
 * unchanged.
 */
class ErrorResponseListener implements u {
	final MyApplication application;

	ErrorResponseListener(MyApplication application) {
		this.application = application;
	}

	@Override
	public void a(aa error) {
		error.printStackTrace();
	}
}
