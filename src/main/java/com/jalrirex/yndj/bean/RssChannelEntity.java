/*
 * Describes one channel category as an id string, a name and a list of ChannelEntity items, and
 * orders categories by the numeric value of cate_id. RssInfo keeps a list of these.
 */
package com.jalrirex.yndj.bean;

import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RssChannelEntity implements Serializable, Comparable<RssChannelEntity>{

	private String cate_id;
	private String name;
	/**
	 * Starts as an empty ArrayList, so getLists returns a usable list before any setter call
	 * unless setLists is given null.
	 */
	private List<ChannelEntity> lists = new ArrayList<ChannelEntity>();
	@Override
	public int compareTo(RssChannelEntity another) {
		if(!ObjTool.isNotNull(another) || !(another instanceof RssChannelEntity))return 0;
		int anotherRssChannelId = StringTool.strIntoInt(another.getCate_id());
		int thisRssChannelId = StringTool.strIntoInt(cate_id);
		if(thisRssChannelId <= anotherRssChannelId)return -1;
		return 1;
	}
	public String getCate_id() {
		return cate_id;
	}
	public List<ChannelEntity> getLists() {
		return lists;
	}
	public String getName() {
		return name;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}
	public void setLists(List<ChannelEntity> lists) {
		this.lists = lists;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		return "RssChannelEntity [cate_id=" + cate_id + ", name=" + name
				+ ", lists=" + lists + "]";
	}
	
	
	
	
}
