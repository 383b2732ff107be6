/*
 * Groups one page of review data: a TopicInfo, a Pagebar and a list of CommentStruct items, each
 * set and read through plain accessors. The lists field is also public, so callers can assign it
 * without going through setLists.
 */
package com.jalrirex.yndj.bean;

import com.jalrirex.yndj.view.CommentStruct;

import java.io.Serializable;
import java.util.List;

public class ReviewDetails implements Serializable{
	
	private final long serialVersionUID = 1l;
    
	private TopicInfo topicinfo;
	private Pagebar pagebar;
	public  List<CommentStruct> lists;
	
	
	public List<CommentStruct> getLists() {
		return lists;
	}
	public Pagebar getPagebar() {
		return pagebar;
	}
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	public TopicInfo getTopicinfo() {
		return topicinfo;
	}
	public void setLists(List<CommentStruct> lists) {
		this.lists = lists;
	}
	public void setPagebar(Pagebar pagebar) {
		this.pagebar = pagebar;
	}
	public void setTopicinfo(TopicInfo topicinfo) {
		this.topicinfo = topicinfo;
	}
	
	
}
