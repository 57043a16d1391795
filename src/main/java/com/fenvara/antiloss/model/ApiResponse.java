/*
 * Is itself the parsed JSON reply, so every org.json accessor works on it directly, and adds
 * result-code constants plus two lenient readers for the flag and data members. The string
 * constructor throws JSONException on malformed text, while the two readers never throw.
 */
package com.fenvara.antiloss.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse<T> extends JSONObject {
	
	public static String CODE_SUCCESS = "0";
	public static String CODE_UNKNOWN = "99999";
	public static String CODE_SESSION_EXPIRED = "90000";
	public static String CODE_ACCOUNT_LOCKED = "90001";
	public static String CODE_PARAM_ERROR = "90002";
	public static String CODE_NO_PERMISSION = "90003";
	public static String CODE_SERVER_BUSY = "90004";
	public static String CODE_PHONE_INVALID = "90010";
	public static String CODE_CODE_INVALID = "90011";
	public static String CODE_CODE_EXPIRED = "90012";
	public static String CODE_RATE_LIMITED = "90013";
	public static String CODE_DEVICE_OFFLINE = "90015";
	public static String CODE_NOT_FOUND = "90020";

	private String flagKey = "flag";
	private String messageKey = "message";
	private String errCodeKey = "errCode";
	private String dataKey = "data";
	private String dataListKey = "dataList";

	public ApiResponse() {
		super();
	}

	public ApiResponse(String json) throws JSONException {
		super(json);
	}

	/**
	 * Returns the flag member, or an empty string after printing the stack trace when the key is
	 * absent.
	 */
	public String getFlag() {
		String flag = "";
		try {
			flag = this.getString(flagKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Follows the same pattern as getFlag for the data member, returning an empty string when it
	 * is missing.
	 */
	public String getData() {
		String data = "";
		try {
			data = this.getString(dataKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}
}
