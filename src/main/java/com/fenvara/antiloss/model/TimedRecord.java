package com.fenvara.antiloss.model;

/**
 * One voice note: its file name, timestamp and play state (0 idle, 1 playing, 2 paused).
 */
public class TimedRecord {
	private long timestamp;
	private String fileName;
	private int playState;
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public void setPlayState(int playState) {
		this.playState = playState;
	}
	
	/**
	 * Takes a boxed Long, so passing null throws NullPointerException on unboxing.
	 */
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public int getPlayState() {
		return playState;
	}
}
