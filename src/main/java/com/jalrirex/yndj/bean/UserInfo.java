/*
 * Plain mutable data holder for one user account: identity (user id, platform, openid), profile
 * text, login history, contact details with verification flags, and several credential and code
 * strings. Callers fill it through the no-argument constructor plus setters, or through the
 * two-argument constructor, and read it back through getters. Nothing is validated or derived, and
 * no method depends on another being called first. Some fields are public, so they can also be
 * read and written directly, bypassing the accessors.
 */
package com.jalrirex.yndj.bean;

public class UserInfo {
	
	private String userid;
	private String platform; //平台名称
	private String openid;
	/**
	 * Kept as a String, so any count arithmetic has to parse it first; a null or non-numeric value
	 * is stored exactly as given.
	 */
	private String username_change_times;
	private String nickname;
	private String realname;
	/**
	 * Stored as a raw long with no unit conversion here, and stays 0 until set, so 0 means the
	 * value was never filled in rather than a real date; lastdate behaves the same way.
	 */
	private long regdate;
	private long lastdate;
	private String lastip;
	private boolean email_checked;
	private String mobile;
	private boolean mobile_checked;
	private String stats;
	private String auth;
	private String imageCode;
	private String pwd;
	public String avatar;
	public String background_img;
	public String sex;
	public String introduction;
	/**
	 * Public with no getter or setter, so it is reachable only by direct field access, and it is
	 * kept apart from pwd, which does have accessors.
	 */
	public String password; 
	public String username;
	public String email ;
	private String fuAddress;


	public UserInfo() {
	}
	/**
	 * Sets only userid and username; every other field keeps its default of null, false or 0.
	 */
	public UserInfo(String userid, String username) {
		this.userid = userid;
		this.username = username;
	}
	public String getAuth() {
		return auth;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getBackground_img() {
		return background_img;
	}
	public String getEmail() {
		return email;
	}
	
	public String getFuAddress() {
		return fuAddress;
	}
	public String getImageCode() {
		return imageCode;
	}
	public String getIntroduction() {
		return introduction;
	}
	public long getLastdate() {
		return lastdate;
	}
	public String getLastip() {
		return lastip;
	}
	public String getMobile() {
		return mobile;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOpenid() {
		return openid;
	}
	public String getPlatform() {
		return platform;
	}
	public String getPwd() {
		return pwd;
	}
	public String getRealname() {
		return realname;
	}
	public long getRegdate() {
		return regdate;
	}
	public String getSex() {
		return sex;
	}
	public String getStats() {
		return stats;
	}
	public String getUserid() {
		return userid;
	}
	public String getUsername() {
		return username;
	}
	public String getUsername_change_times() {
		return username_change_times;
	}
	/**
	 * The boolean flags default to false, so an object built without calling their setters reports
	 * the address or number as unverified.
	 */
	public boolean isEmail_checked() {
		return email_checked;
	}
	public boolean isMobile_checked() {
		return mobile_checked;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBackground_img(String background_img) {
		this.background_img = background_img;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setEmail_checked(boolean email_checked) {
		this.email_checked = email_checked;
	}
	public void setFuAddress(String fuAddress) {
		this.fuAddress = fuAddress;
	}
	public void setImageCode(String imageCode) {
		this.imageCode = imageCode;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public void setLastdate(long lastdate) {
		this.lastdate = lastdate;
	}
	public void setLastip(String lastip) {
		this.lastip = lastip;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setMobile_checked(boolean mobile_checked) {
		this.mobile_checked = mobile_checked;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public void setRegdate(long regdate) {
		this.regdate = regdate;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setStats(String stats) {
		this.stats = stats;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setUsername_change_times(String username_change_times) {
		this.username_change_times = username_change_times;
	}
	@Override
	public String toString() {
		// Prints each of the 24 fields in turn, quoting string values and leaving the two longs
		// and two booleans bare; a null field prints as the text null.
		return "UserInfo{platform='" + platform + "', userid='" + userid
				+ "', openid='" + openid + "', username='" + username
				+ "', username_change_times='" + username_change_times
				+ "', nickname='" + nickname + "', realname='" + realname
				+ "', regdate=" + regdate + ", lastdate=" + lastdate
				+ ", lastip='" + lastip + "', email='" + email + "', email_checked="
				+ email_checked + ", mobile='" + mobile + "', mobile_checked="
				+ mobile_checked + ", stats='" + stats + "', avatar='" + avatar
				+ "', auth='" + auth + "', imageCode='" + imageCode + "', pwd='"
				+ pwd + "', background_img='" + background_img + "', sex='" + sex
				+ "', introduction='" + introduction + "', password='" + password
				+ "', fuAddress='" + fuAddress + "'}";
	}

}
