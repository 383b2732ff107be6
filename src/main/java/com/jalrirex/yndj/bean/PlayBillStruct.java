/*
 * Describes one day's schedule for a channel: ids, title, the weekday, two date strings, a comment
 * permission string and the ArrayList of PlayBillItemStruct programmes. weekAndDatStr joins the
 * display date and weekday into one label, as in the existing example.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayBillStruct implements Serializable {
	private String id;// 播放频道的ID

	private String catid;// 分类ID

	private String week; // 节目单星期

	private String playdate2;// 节目单日期

	private String title;// 频道名称

	private String allow_comment; // 是否允许评论

	private String playdate; // 日期

	/**
	 * Declared as ArrayList, so both setter and getter require that concrete type.
	 */
	private ArrayList<PlayBillItemStruct> billcontent; // 节目单内容

	public PlayBillStruct() {
	}

	public String getAllow_comment() {
		return allow_comment;
	}

	public ArrayList<PlayBillItemStruct> getBillcontent() {
		return billcontent;
	}

	public String getCatid() {
		return catid;
	}

	public String getId() {
		return id;
	}

	public String getPlaydate() {
		return playdate;
	}

	public String getPlaydate2() {
		return playdate2;
	}

	public String getTitle() {
		return title;
	}

	public String getWeek() {
		return week;
	}

	public void setAllow_comment(String allow_comment) {
		this.allow_comment = allow_comment;
	}

	public void setBillcontent(ArrayList<PlayBillItemStruct> billcontent) {
		this.billcontent = billcontent;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPlaydate(String playdate) {
		this.playdate = playdate;
	}

	public void setPlaydate2(String playdate2) {
		this.playdate2 = playdate2;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWeek(String week) {
		this.week = week;
	}


	/**
	 * 1月12日 星期一
	 */
	public String weekAndDatStr(){
		// Concatenates playdate2 then week with no separator added, so any space between them must
		// already be in one of the values. The StringBuffer constructor throws
		// NullPointerException if playdate2 is null, while a null week is appended as the text
		// "null".
		StringBuffer stringBuffer=new StringBuffer(playdate2);
		stringBuffer.append(week);
		return stringBuffer.toString();
	}


}
