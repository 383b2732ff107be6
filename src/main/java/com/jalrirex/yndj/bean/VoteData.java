/*
 * Mutable, serializable record of one vote subject: its identifiers, title and description, option
 * and timing settings, counters, and a list of Options entries. Nearly every setting arrives as a
 * String, while status, votes and total are ints. Flags such as ismultiple or enabled, and values
 * such as maxval or fromdate, therefore need parsing by the caller before use. Callers populate
 * the record with setters, read it with getters, and toString renders the whole record, including
 * the nested options list.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization of an instance also writes the options list, so the list and every
 * element in it must be serializable too, or writing fails with NotSerializableException.
 */
public class VoteData implements Serializable {

	private String subjectid;
	private String siteid;
	private String subject;
	private String ismultiple;
	private String ischeckbox;
	private String credit;
	private String addtime;
	private String fromdate;
	private String todate;
	private String interval;
	private String enabled;
	private String template;
	private String description;
	private String listorder;
	private String allowguest;
	private String maxval;
	private String minval;
	private String allowview;
	private String optionnumber;
	private String votenumber;
	/**
	 * Held as a String like the other flags, so whether it means yes depends on how the caller
	 * reads its text.
	 */
	private String voted;
	/**
	 * These three ints default to 0 when never set, so reading the field alone cannot tell 0 apart
	 * from a missing value.
	 */
	private int status;
	private int votes;
	private int total;
	
	/**
	 * Null until setOptions is called; the getter hands back the same list reference, so changes a
	 * caller makes to that list change this object's options.
	 */
	private List<Options> options;

	public String getAddtime() {
		return addtime;
	}

	public String getAllowguest() {
		return allowguest;
	}

	public String getAllowview() {
		return allowview;
	}

	public String getCredit() {
		return credit;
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

	public String getInterval() {
		return interval;
	}

	public String getIscheckbox() {
		return ischeckbox;
	}

	public String getIsmultiple() {
		return ismultiple;
	}

	public String getListorder() {
		return listorder;
	}

	public String getMaxval() {
		return maxval;
	}

	public String getMinval() {
		return minval;
	}

	public String getOptionnumber() {
		return optionnumber;
	}

	public List<Options> getOptions() {
		return options;
	}

	public String getSiteid() {
		return siteid;
	}

	public int getStatus() {
		return status;
	}

	public String getSubject() {
		return subject;
	}

	public String getSubjectid() {
		return subjectid;
	}

	public String getTemplate() {
		return template;
	}

	public String getTodate() {
		return todate;
	}

	public int getTotal() {
		return total;
	}

	public String getVoted() {
		return voted;
	}

	public String getVotenumber() {
		return votenumber;
	}

	public int getVotes() {
		return votes;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setAllowguest(String allowguest) {
		this.allowguest = allowguest;
	}

	public void setAllowview(String allowview) {
		this.allowview = allowview;
	}

	public void setCredit(String credit) {
		this.credit = credit;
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

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public void setIscheckbox(String ischeckbox) {
		this.ischeckbox = ischeckbox;
	}

	public void setIsmultiple(String ismultiple) {
		this.ismultiple = ismultiple;
	}

	public void setListorder(String listorder) {
		this.listorder = listorder;
	}

	public void setMaxval(String maxval) {
		this.maxval = maxval;
	}

	public void setMinval(String minval) {
		this.minval = minval;
	}

	public void setOptionnumber(String optionnumber) {
		this.optionnumber = optionnumber;
	}

	/**
	 * Stores the caller's list reference as is, without copying it or checking for null or an
	 * empty list.
	 */
	public void setOptions(List<Options> options) {
		this.options = options;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setTodate(String todate) {
		this.todate = todate;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setVoted(String voted) {
		this.voted = voted;
	}

	public void setVotenumber(String votenumber) {
		this.votenumber = votenumber;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}

	@Override
	public String toString() {
		// Each String field prints inside single quotes and the three ints print bare. Options
		// comes last through the list's own toString, which calls each element's toString; a null
		// list prints as null.
		return "VoteData{" +
				"subjectid='" + subjectid + '\'' +
				", siteid='" + siteid + '\'' +
				", subject='" + subject + '\'' +
				", ismultiple='" + ismultiple + '\'' +
				", ischeckbox='" + ischeckbox + '\'' +
				", credit='" + credit + '\'' +
				", addtime='" + addtime + '\'' +
				", fromdate='" + fromdate + '\'' +
				", todate='" + todate + '\'' +
				", interval='" + interval + '\'' +
				", enabled='" + enabled + '\'' +
				", template='" + template + '\'' +
				", description='" + description + '\'' +
				", listorder='" + listorder + '\'' +
				", allowguest='" + allowguest + '\'' +
				", maxval='" + maxval + '\'' +
				", minval='" + minval + '\'' +
				", allowview='" + allowview + '\'' +
				", optionnumber='" + optionnumber + '\'' +
				", votenumber='" + votenumber + '\'' +
				", voted='" + voted + '\'' +
				", status=" + status +
				", votes=" + votes +
				", total=" + total +
				", options=" + options +
				'}';
	}
}
