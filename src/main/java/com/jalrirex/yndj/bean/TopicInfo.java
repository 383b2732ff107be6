/*
 * Holds two strings, zheng_per and fan_per, kept as text exactly as set; ReviewDetails carries one
 * in its topicinfo field, so any arithmetic on them needs parsing by the caller.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class TopicInfo implements Serializable {

	private final long serialVersionUID = 1l;
	private  String zheng_per;
	private  String fan_per;
	
	
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getFan_per() {
		return fan_per;
	}
	public String getZheng_per() {
		return zheng_per;
	}
	public void setFan_per(String fan_per) {
		this.fan_per = fan_per;
	}
	public void setZheng_per(String zheng_per) {
		this.zheng_per = zheng_per;
	}
	@Override
	public String toString() {
		return "TopicInfo [zheng_per=" + zheng_per + ", fan_per=" + fan_per
				+ "]";
	}
	
	
	
}
