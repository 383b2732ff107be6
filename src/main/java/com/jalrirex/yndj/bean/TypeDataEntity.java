/*
 * Holds twenty-one string fields, including type_id, several category id strings, url and gameurl,
 * and two menu type strings. Every field is text with a plain getter and setter that store values
 * unchanged, so any parsing or checking, for example of number or type_id, is left to the caller.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class TypeDataEntity implements Serializable {

	/**
	 * This is the value getSerialversionuid returns and the first item toString prints.
	 */
	private final long serialVersionUID = 1l;
	private String type_id;
	private String login;
	private String auth;
	private String check;
	private String catid;
	private String banner_catid;
	private String live_catid;
	private String vod_banner_catid;
	private String vod_catlist_catid;
	private String vod_more_catid;
	private String gameurl;
	private String target;
	private String url;
	private String number;
	private String center_ad_catid;
	private String id;
	private String fa_id;
	private String fa_title;		
	private String roomid;
	
	private String menu_type_bottom;
	private String up_menu_type;
	
	/**
	 * Only calls Object's constructor, so every field starts null and each getter returns null
	 * until its setter runs.
	 */
	public TypeDataEntity() {
		super();
	}
	public String getAuth() {
		return auth;
	}
	public String getBanner_catid() {
		return banner_catid;
	}
	public String getCatid() {
		return catid;
	}
	public String getCenter_ad_catid() {
		return center_ad_catid;
	}
	public String getCheck() {
		return check;
	}
	public String getFa_id() {
		return fa_id;
	}
	public String getFa_title() {
		return fa_title;
	}
	public String getGameurl() {
		return gameurl;
	}
	public String getId() {
		return id;
	}
	public String getLive_catid() {
		return live_catid;
	}
	public String getLogin() {
		return login;
	}
	public String getMenu_type_bottom() {
		return menu_type_bottom;
	}
	/**
	 * Because number is kept as a string, "007" and "7" stay distinct and no number parsing can
	 * fail here.
	 */
	public String getNumber() {
		return number;
	}
	public String getRoomid() {
		return roomid;
	}
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getTarget() {
		return target;
	}
	public String getType_id() {
		return type_id;
	}
	public String getUp_menu_type() {
		return up_menu_type;
	}
	public String getUrl() {
		return url;
	}
	
	public String getVod_banner_catid() {
		return vod_banner_catid;
	}
	public String getVod_catlist_catid() {
		return vod_catlist_catid;
	}
	public String getVod_more_catid() {
		return vod_more_catid;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public void setBanner_catid(String banner_catid) {
		this.banner_catid = banner_catid;
	}
	public void setCatid(String catid) {
		this.catid = catid;
	}
	public void setCenter_ad_catid(String center_ad_catid) {
		this.center_ad_catid = center_ad_catid;
	}
	public void setCheck(String check) {
		this.check = check;
	}
	public void setFa_id(String fa_id) {
		this.fa_id = fa_id;
	}
	public void setFa_title(String fa_title) {
		this.fa_title = fa_title;
	}
	public void setGameurl(String gameurl) {
		this.gameurl = gameurl;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLive_catid(String live_catid) {
		this.live_catid = live_catid;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	
	public void setMenu_type_bottom(String menu_type_bottom) {
		this.menu_type_bottom = menu_type_bottom;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public void setUp_menu_type(String up_menu_type) {
		this.up_menu_type = up_menu_type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVod_banner_catid(String vod_banner_catid) {
		this.vod_banner_catid = vod_banner_catid;
	}
	public void setVod_catlist_catid(String vod_catlist_catid) {
		this.vod_catlist_catid = vod_catlist_catid;
	}
	public void setVod_more_catid(String vod_more_catid) {
		this.vod_more_catid = vod_more_catid;
	}
	/**
	 * Prints serialVersionUID and nineteen of the fields; menu_type_bottom and up_menu_type are
	 * not included, so their values never appear in this output.
	 */
	@Override
	public String toString() {
		return "TypeDataEntity{" +
				"serialVersionUID=" + serialVersionUID +
				", type_id='" + type_id + '\'' +
				", login='" + login + '\'' +
				", auth='" + auth + '\'' +
				", check='" + check + '\'' +
				", catid='" + catid + '\'' +
				", banner_catid='" + banner_catid + '\'' +
				", live_catid='" + live_catid + '\'' +
				", vod_banner_catid='" + vod_banner_catid + '\'' +
				", vod_catlist_catid='" + vod_catlist_catid + '\'' +
				", vod_more_catid='" + vod_more_catid + '\'' +
				", gameurl='" + gameurl + '\'' +
				", target='" + target + '\'' +
				", url='" + url + '\'' +
				", number='" + number + '\'' +
				", center_ad_catid='" + center_ad_catid + '\'' +
				", id='" + id + '\'' +
				", fa_id='" + fa_id + '\'' +
				", fa_title='" + fa_title + '\'' +
				", roomid='" + roomid + '\'' +
				'}';
	}
}
