/*
 * Mutable bean for one splash entry: screen, remark and url, a date window kept as two unparsed
 * strings, and an int duration that defaults to 0. toString builds a one-line summary of every
 * field.
 */
package com.fenvara.antiloss.model;

public class SplashScreen {
	private String screen;
	private String remark;
	private String url;
	private String dateFrom;
	private String dateTo;
	private int duration;
	
	public String getRemark() {
		return remark;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
	}

	public String getDateTo() {
		return dateTo;
	}

	public void setDateTo(String dateTo) {
		this.dateTo = dateTo;
	}

	public int getDuration() {
		return duration;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getScreen() {
		return screen;
	}
	
	@Override
	public String toString() {
		// Uses full-width brackets and semicolons as separators, and unset strings print as null,
		// so a fresh object gives
		// "Splash（screen:null；remark:null；url:null；dateFrom:null；dateTo:null；duration:0）".
		StringBuffer buffer = new StringBuffer("Splash（");
		buffer.append("screen:").append(screen).append("；");
		buffer.append("remark:").append(remark).append("；");
		buffer.append("url:").append(url).append("；");
		buffer.append("dateFrom:").append(dateFrom).append("；");
		buffer.append("dateTo:").append(dateTo).append("；");
		buffer.append("duration:").append(duration).append("）");
		
		return buffer.toString();
	}
}
