/*
 * Describes one live channel as the client receives it: ids, title, stream addresses for two
 * platforms in normal and high-frame variants, cover images, a playback expiry and the day's
 * programme list. Beyond getters and setters, the only logic is getCurPlayIndex. It compares the
 * current server time from TimeDiff against each PlayBillItemStruct in billcontent to find the
 * programme on air now. That lookup relies on PlayBillItemStruct returning its times already
 * multiplied by 1000, so both sides of the comparison share one unit.
 */
package com.jalrirex.yndj.bean;

import com.jalrirex.yndj.callback.TimeDiff;
import com.ocean.util.ObjTool;

import java.io.Serializable;
import java.util.List;

public class LiveItemStruct implements Serializable {
	public final long serialVersionUID = 1L;

	private String id;// 播放频道的ID

	private String catid;// 分类ID

	private String title;// 频道名称

	private String keywords;

	private String description;// 节目简介

	private String inputtime;// 抓取时间

	private String android_url;// 直播流安卓地址

	private String ios_url;// 直播流苹果地址

	private String tvorfm;// 频道类型（tv-电视，fm-电台）

	private String page_url;// 内容页地址(用于回播)

	private String playbillid;// playbillid

	private String thumb;// 列表封面图

	private String thumb_mob;// 移动封面图

	private String full_path;// 抓取地址

	private String android_url_hf;// 高帧直播流安卓地址
	private String ios_url_hf;// 高帧直播流苹果地址

	private String playdate;

	/**
	 * Kept as a long here, whereas LiveHPUrl keeps its timeout as a string.
	 */
	private long timeout;// 回放url的有效时间

	/**
	 * Read in list order by getCurPlayIndex, so the order of items decides which one wins when
	 * several match.
	 */
	private List<PlayBillItemStruct> billcontent;// 节目单内容
	public LiveItemStruct() {
	}

	public String getAndroid_url() {
		return android_url;
	}

	public String getAndroid_url_hf() {
		return android_url_hf;
	}

	public List<PlayBillItemStruct> getBillcontent() {
		return billcontent;
	}

	public String getCatid() {
		return catid;
	}
	/**
	 * Sentinel returned by getCurPlayIndex when no programme matches; being negative, it cannot be
	 * confused with a list index.
	 */
	public static final int  NO_PLAY_BILL=-99;
	public static int getNoPlayBill() {
		return NO_PLAY_BILL;
	}

	/**
	 * Scans billcontent from the front and returns the index of the first item whose start and end
	 * strictly enclose the current server time. A list rejected by ObjTool.isNotNull, an empty
	 * list, or no enclosing item yields NO_PLAY_BILL. Example: stored items 100–200 and 200–300
	 * read back as 100000–200000 and 200000–300000. A server time of 150000 gives 0, while 200000
	 * matches neither item and gives -99.
	 */
	public int getCurPlayIndex() {
		long currentServerTime = TimeDiff.currentServerTime();
		if(ObjTool.isNotNull(billcontent)){
			for (int i = 0; i < billcontent.size(); i++) {
				PlayBillItemStruct playBillItemStruct = billcontent.get(i);
				// Both bounds are strict, so a time equal to an item's start or end falls in no
				// item. If items overlap, the lowest index is returned.
				if( playBillItemStruct.getStart_time() < currentServerTime && currentServerTime < playBillItemStruct.getEnd_time()   ){
					return i;
				}
			}

		}


		return NO_PLAY_BILL;
	}
	public String getDescription() {
		return description;
	}

	public String getFull_path() {
		return full_path;
	}

	public String getId() {
		return id;
	}

	public String getInputtime() {
		return inputtime;
	}

	public String getIos_url() {
		return ios_url;
	}

	public String getIos_url_hf() {
		return ios_url_hf;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getPage_url() {
		return page_url;
	}

	public String getPlaybillid() {
		return playbillid;
	}

	public String getPlaydate() {
		return playdate;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getThumb() {
		return thumb;
	}

	public String getThumb_mob() {
		return thumb_mob;
	}

	public long getTimeout() {
		return timeout;
	}

	public String getTitle() {
		return title;
	}

	public String getTvorfm() {
		return tvorfm;
	}

	public void setAndroid_url(String android_url) {
		this.android_url = android_url;
	}

	public void setAndroid_url_hf(String android_url_hf) {
		this.android_url_hf = android_url_hf;
	}

	public void setBillcontent(List<PlayBillItemStruct> billcontent) {
		this.billcontent = billcontent;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFull_path(String full_path) {
		this.full_path = full_path;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public void setIos_url(String ios_url) {
		this.ios_url = ios_url;
	}

	public void setIos_url_hf(String ios_url_hf) {
		this.ios_url_hf = ios_url_hf;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}

	public void setPlaybillid(String playbillid) {
		this.playbillid = playbillid;
	}

	public void setPlaydate(String playdate) {
		this.playdate = playdate;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setThumb_mob(String thumb_mob) {
		this.thumb_mob = thumb_mob;
	}

	/**
	 * The int argument is widened into the long field, so this setter can only store values within
	 * int range.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTvorfm(String tvorfm) {
		this.tvorfm = tvorfm;
	}

	@Override
	public String toString() {
		return "LiveItemStruct [id=" + id + ", catid=" + catid + ", title=" + title + ", keywords=" + keywords
				+ ", description=" + description + ", inputtime=" + inputtime + ", android_url=" + android_url
				+ ", ios_url=" + ios_url + ", tvorfm=" + tvorfm + ", page_url=" + page_url + ", playbillid="
				+ playbillid + ", thumb=" + thumb + ", thumb_mob=" + thumb_mob + ", playdate=" + playdate
				+ ", android_url_hf=" + android_url_hf + ", ios_url_hf=" + ios_url_hf + ", full_path=" + full_path
				+ ", timeout=" + timeout + ", billcontent=" + billcontent + "]";
	}
}
