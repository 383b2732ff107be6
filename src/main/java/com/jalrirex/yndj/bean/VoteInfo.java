/*
 * Serializable summary of a vote subject: identifiers, title, time window, description, guest and
 * enabled flags, and a mobile URL, with every value held as a String. It is built either empty and
 * filled by setters, or all at once by the ten-argument constructor.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class VoteInfo implements Serializable {

	private final long serialVersionUID = 1;
	private String subjectid;
	private String siteid;
	private String subject;
	private String addtime;
	private String fromdate;
	private String todate;
	private String description;
	private String allowguest;
	private String enabled;
	// 自定义字段 wap端可以直接打开投票的url
	private String mob_url;

	/**
	 * Leaves every String field null until a setter runs.
	 */
	public VoteInfo() {

	}

	/**
	 * Arguments are assigned in the declared order, so callers must pass the ten strings
	 * positionally in exactly this sequence. Swapping two of them, such as fromdate and todate,
	 * still compiles because all share the String type.
	 */
	public VoteInfo(String subjectid, String siteid, String subject, String addtime, String fromdate, String todate,
                    String description, String allowguest, String enabled, String mob_url) {
		super();
		this.subjectid = subjectid;
		this.siteid = siteid;
		this.subject = subject;
		this.addtime = addtime;
		this.fromdate = fromdate;
		this.todate = todate;
		this.description = description;
		this.allowguest = allowguest;
		this.enabled = enabled;
		this.mob_url = mob_url;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getAllowguest() {
		return allowguest;
	}

	public String getDescription() {
		return description;
	}

	public String getEnabled() {
		return enabled;
	}

	public String getFromdate() {
		return fromdate;
	}

	public String getMob_url() {
		return mob_url;
	}

	/**
	 * Returns 1, the value assigned to the field above.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getSiteid() {
		return siteid;
	}

	public String getSubject() {
		return subject;
	}

	public String getSubjectid() {
		return subjectid;
	}

	public String getTodate() {
		return todate;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setAllowguest(String allowguest) {
		this.allowguest = allowguest;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public void setFromdate(String fromdate) {
		this.fromdate = fromdate;
	}

	public void setMob_url(String mob_url) {
		this.mob_url = mob_url;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public void setTodate(String todate) {
		this.todate = todate;
	}

	@Override
	public String toString() {
		// Values print without quotes, so a null field and the literal text null look the same in
		// the output.
		return "VoteInfo [subjectid=" + subjectid + ", siteid=" + siteid + ", subject=" + subject + ", addtime="
				+ addtime + ", fromdate=" + fromdate + ", todate=" + todate + ", description=" + description
				+ ", allowguest=" + allowguest + ", enabled=" + enabled + ", mob_url=" + mob_url + "]";
	}
}
