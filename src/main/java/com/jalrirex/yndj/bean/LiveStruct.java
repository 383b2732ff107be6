/*
 * Groups live channels under one category: the category id and name plus the list of
 * LiveItemStruct entries shown for it. All three fields are public, so they can be set without the
 * setters.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveStruct implements Serializable {
	private final long serialVersionUID = 1L;

	public String catid;// 分类ID

	public String catname;

	public List<LiveItemStruct> data;

	public LiveStruct() {
	}

	public String getCatid() {
		return catid;
	}

	public String getCatname() {
		return catname;
	}

	public List<LiveItemStruct> getData() {
		return data;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	/**
	 * Accepts only an ArrayList although the field and getter use List, so callers holding another
	 * List type must copy it first.
	 */
	public void setData(ArrayList<LiveItemStruct> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "LiveStruct [catid=" + catid + ", catname=" + catname + ", data=" + data + "]";
	}
}
