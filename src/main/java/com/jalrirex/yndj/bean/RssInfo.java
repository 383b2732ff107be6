/*
 * Wraps the section that SystemInfo holds in its rss field: a long lastadd value and the list of
 * RssChannelEntity categories, with plain accessors and a toString that prints both.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

public class RssInfo implements Serializable{

	private long lastadd;
	private List<RssChannelEntity> lists;
	public long getLastadd() {
		return lastadd;
	}
	public List<RssChannelEntity> getLists() {
		return lists;
	}
	public void setLastadd(long lastadd) {
		this.lastadd = lastadd;
	}
	public void setLists(List<RssChannelEntity> lists) {
		this.lists = lists;
	}
	@Override
	public String toString() {
		return "RssInfo [lastadd=" + lastadd + ", lists=" + lists + "]";
	}
	
	
	
	
}
