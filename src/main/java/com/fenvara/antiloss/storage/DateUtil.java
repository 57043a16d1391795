/*
 * Formats a date with a pattern and returns an empty string for null; each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.fenvara.antiloss.storage;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	@SuppressLint("SimpleDateFormat")
	public static String format(final Date value, String pattern) {

		if (value == null) {
			return "";
		}else{
			return new SimpleDateFormat(pattern).format(value);
		}

	}
}
