package com.fenvara.antiloss.model;

import com.fenvara.antiloss.MyApplication;
import com.zoqin.weiyifashion.R;

/**
 * Plain holder for one alarm's contact, flags and connection status. The status code drives both
 * display strings below.
 */
public class AlarmState {
	private String alarmId;
	private String contact;
	private String contactName;
	private int offState = 0;
	private int onState = 1; 
	
	private int retryCount;
	private int duration;
	
	private int idleState = 0;
	private int activeState = 1; 
	private boolean vibrateEnabled = true;
	private boolean soundEnabled = true;
	private boolean notifyEnabled = true;
	private boolean connected = false;
	private boolean silenced = false;
	private int status = 0;

	public AlarmState() {
		
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setAlarmId(String alarmId){
		this.alarmId = alarmId;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setSilenced(boolean silenced) {
		this.silenced = silenced;
	}

	public String getContact() {
		return contact;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactName() {
		return contactName;
	}


	public int getStatus(){
		return status;
	}

	/**
	 * Maps status to a label: 0 disconnected, 1 connected, 2 and 4 connecting, 3 warning. Any
	 * other value falls back to disconnected.
	 */
	public String getStatusText(){
		return status==0?MyApplication.getInstance().getResources().getString(R.string.disconnect): status==1? MyApplication.getInstance().getResources().getString(R.string.connected): status==2? MyApplication.getInstance().getResources().getString(R.string.connecting): status==3?MyApplication.getInstance().getResources().getString(R.string.notify_warning): status==4? MyApplication.getInstance().getResources().getString(R.string.connecting): MyApplication.getInstance().getResources().getString(R.string.disconnect);
	}

	/**
	 * Maps status to the action offered: 0 and 2 connect, 1 raise alarm, 3 cancel alarm, 4 cancel
	 * reconnect. Any other value falls back to connect.
	 */
	public String getActionText(){
		return status==0? MyApplication.getInstance().getResources().getString(R.string.connect): status==1? MyApplication.getInstance().getResources().getString(R.string.call_police): status==2? MyApplication.getInstance().getResources().getString(R.string.connect): status==3?MyApplication.getInstance().getResources().getString(R.string.cancel_police): status==4? MyApplication.getInstance().getResources().getString(R.string.cancel_again_connect): MyApplication.getInstance().getResources().getString(R.string.connect);
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isSilenced() {
		return silenced;
	}
}
