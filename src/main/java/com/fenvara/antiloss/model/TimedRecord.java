package com.fenvara.antiloss.model;

/**
 * One text entry with a timestamp and an int level.
 */
public class TimedRecord {
	private long timestamp;
	private String text;
	private int level;
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	/**
	 * Takes a boxed Long, so passing null throws NullPointerException on unboxing.
	 */
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public int getLevel() {
		return level;
	}
}
