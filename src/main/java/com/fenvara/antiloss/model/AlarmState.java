/*
 * Keeps one tag's state in mutable fields with plain setters and getters. It turns the integer
 * status into two localized strings, looked up through MyApplication's resources on every call.
 * Codes 0 to 4 each have their own pair of strings, and any other code falls back to the same
 * strings as 0. Nothing is validated, so battery, name or icon path may hold any value, and a new
 * instance starts at status 0.
 */
package com.fenvara.antiloss.model;

import com.fenvara.antiloss.MyApplication;
import com.zoqin.weiyifashion.R;

/**
 * Plain holder for one tag of the device list: address, name, icon, battery, alarm flags and
 * connection status. The status code drives both display strings below.
 */
public class AlarmState {
	private String address;
	private String iconPath;
	private String name;
	private int offState = 0;
	private int onState = 1; 
	
	private int battery;
	private int id;
	
	private int idleState = 0;
	private int activeState = 1; 
	private boolean vibrateEnabled = true;
	private boolean soundEnabled = true;
	private boolean notifyEnabled = true;
	private boolean alarmShown = false;
	private boolean ringing = false;
	/**
	 * Read by both text methods; 0 (the default), and any value below 0 or above 4, shows
	 * disconnect and offers connect.
	 */
	private int status = 0;

	public AlarmState() {
		
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public void setAddress(String address){
		this.address = address;
	}

	public void setAlarmShown(boolean alarmShown) {
		this.alarmShown = alarmShown;
	}

	public String getAddress() {
		return address;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setRinging(boolean ringing) {
		this.ringing = ringing;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}


	public int getStatus(){
		return status;
	}

	/**
	 * Maps 0 to disconnect, 1 to connected, 2 and 4 both to connecting, and 3 to notify_warning.
	 * Status 4 therefore reads the same as 2 here, but the two differ in getActionText.
	 */
	public String getStatusText(){
		return status==0?MyApplication.getInstance().getResources().getString(R.string.disconnect): status==1? MyApplication.getInstance().getResources().getString(R.string.connected): status==2? MyApplication.getInstance().getResources().getString(R.string.connecting): status==3?MyApplication.getInstance().getResources().getString(R.string.notify_warning): status==4? MyApplication.getInstance().getResources().getString(R.string.connecting): MyApplication.getInstance().getResources().getString(R.string.disconnect);
	}

	/**
	 * Gives the label for the action offered in each state: 0 and 2 give connect, 1 call_police, 3
	 * cancel_police, 4 cancel_again_connect, and anything else connect.
	 */
	public String getActionText(){
		return status==0? MyApplication.getInstance().getResources().getString(R.string.connect): status==1? MyApplication.getInstance().getResources().getString(R.string.call_police): status==2? MyApplication.getInstance().getResources().getString(R.string.connect): status==3?MyApplication.getInstance().getResources().getString(R.string.cancel_police): status==4? MyApplication.getInstance().getResources().getString(R.string.cancel_again_connect): MyApplication.getInstance().getResources().getString(R.string.connect);
	}

	public boolean isAlarmShown() {
		return alarmShown;
	}

	public boolean isRinging() {
		return ringing;
	}
}
