package com.fenvara.antiloss.storage;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	@SuppressLint("SimpleDateFormat")
	public static String format2(final Date value, String con) {

		if (value == null) {
			return "";
		}else{
			return new SimpleDateFormat(con).format(value);
		}

	}
}
