/*
 * Gives subclasses typed access to one private SharedPreferences file, chosen by name in the
 * protected constructor. Reads return the supplied default when the key is absent. Each write
 * opens its own editor and commits synchronously, so the value is stored before the call returns,
 * and three writes cost three commits.
 */
package com.fenvara.antiloss.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreferences {
	
	private SharedPreferences prefs;
	
	protected BasePreferences(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	protected int readInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}
	
	protected String readString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}
	
	protected boolean readBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
	
	protected void writeInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	protected void writeString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	protected void writeBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

}
