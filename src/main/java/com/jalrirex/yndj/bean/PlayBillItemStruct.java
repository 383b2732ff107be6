/*
 * Describes one programme in a channel's schedule: title, start and end times, their display
 * strings, a period label and an int flag. The numeric times are stored as given but read back
 * multiplied by 1000. This is the unit LiveItemStruct.getCurPlayIndex compares against the server
 * time.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class PlayBillItemStruct implements Serializable {
	private final long serialVersionUID = 1L;

	private String title;

	/**
	 * Stored raw; only getStart_time scales it.
	 */
	private long start_time;

	private long end_time;

	private String start_time_str;

	private String end_time_str;

	/**
	 * "06:00-09:00"
	 */
	private String periodStr;

	/**
	 * Starts at 0; no member here changes it except setFlag.
	 */
	private int flag = 0;

	public PlayBillItemStruct() {
	}

	/**
	 * Returns the stored value times 1000. A stored 300 reads back as 300000, so a set followed by
	 * a get does not round-trip.
	 */
	public long getEnd_time() {
		return end_time * 1000;
	}

	public String getEnd_time_str() {
		return end_time_str;
	}

	public int getFlag() {
		return flag;
	}

	public String getPeriodStr() {
		return periodStr;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Scaled like getEnd_time: setStart_time(100) followed by getStart_time() returns 100000.
	 */
	public long getStart_time() {
		return start_time * 1000;
	}

	public String getStart_time_str() {
		return start_time_str;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Stores the value unscaled, so pass the same unit the getters divide out of. Passing an
	 * already multiplied value would be scaled again on read.
	 */
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public void setEnd_time_str(String end_time_str) {
		this.end_time_str = end_time_str;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setPeriodStr(String periodStr) {
		this.periodStr = periodStr;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public void setStart_time_str(String start_time_str) {
		this.start_time_str = start_time_str;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "PlayBillItemStruct [title=" + title + ", start_time=" + start_time + ", end_time=" + end_time
				+ ", start_time_str=" + start_time_str + ", end_time_str=" + end_time_str + ", periodStr=" + periodStr
				+ ", flag=" + flag + "]";
	}
}
