/*
 * Mutable bean with the same seven fields as ClientConfig, kept as a separate type so the two
 * kinds of record cannot be mixed up. Every value except id is a string, and getters return null
 * for any field never set.
 */
package com.fenvara.antiloss.model;

/**
 * One lost record of a tag, a row of lost_tb. No field is validated, and id defaults to 0 until
 * set.
 */
public class ServerConfig {
	private String address;
	private String deviceAddress;
	private int id;
	/**
	 * Coordinates are text, and nothing here checks that they parse as numbers.
	 */
	private String latitude;
	private String longitude;
	private String name;
	private String time;
	
	public void setId(int id) {
		this.id = id;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public int getId() {
		return id;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}
}
