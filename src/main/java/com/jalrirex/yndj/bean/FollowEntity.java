/*
 * Wraps one list of ContentStruct items, reachable both as a public field and through accessors.
 */
package com.jalrirex.yndj.bean;

import java.util.List;

public class FollowEntity {
	public List<ContentStruct> lists;

	public List<ContentStruct> getLists() {
		return lists;
	}

	public void setLists(List<ContentStruct> lists) {
		this.lists = lists;
	}
}
