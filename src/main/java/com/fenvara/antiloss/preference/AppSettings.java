package com.fenvara.antiloss.preference;

import android.content.Context;

/**
 * The app-wide settings: password lock, do-not-disturb, alarm distance, double-click mode and map
 * type, kept in one preferences file.
 */
public class AppSettings extends BasePreferences {
	private static AppSettings instance = null;

	private AppSettings(Context context) {
		super(context, "app_settings");
	}

	public static AppSettings getInstance(Context context) {
		// Built with the application context, so the singleton holds no activity.
		if (instance == null) {
			instance = new AppSettings(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 1 asks for the password whenever the app comes back to the front, 0 does not.
	 */
	public int getPasswordState() {
		// Defaults to 0, so the lock is off until set.
		return readInt("password_state", 0);
	}

	public void setPasswordState(int state) {
		writeInt("password_state", state);
	}

	public String getPassword() {
		return readString("password", "");
	}

	public void setPassword(String password) {
		writeString("password", password);
	}

	public boolean isDndEnabled() {
		return readBoolean("dnd", false);
	}

	public void setDndEnabled(boolean enabled) {
		writeBoolean("dnd", enabled);
	}

	/**
	 * The alarm distance, 0 to 10; a larger value lets the tag go further before the alarm.
	 */
	public int getAlarmDistance() {
		// Kept under the key alarm_volume; renaming the key would drop saved distances. Defaults
		// to 5.
		return readInt("alarm_volume", 5);
	}

	public void setAlarmDistance(int distance) {
		writeInt("alarm_volume", distance);
	}

	/**
	 * 0 records audio on a double click of the tag, 1 does nothing.
	 */
	public int getDoubleClickMode() {
		return readInt("double_click_mode", 0);
	}

	public void setDoubleClickMode(int mode) {
		writeInt("double_click_mode", mode);
	}

	/**
	 * 1 uses the Baidu map and location, any other value Google's.
	 */
	public int getMapType() {
		// Defaults to 1 when never set.
		return readInt("map_type", 1);
	}

	public void setMapType(int type) {
		writeInt("map_type", type);
	}
}
