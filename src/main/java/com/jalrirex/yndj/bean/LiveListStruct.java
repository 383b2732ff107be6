/*
 * Wraps the top-level list of channel categories; each LiveStruct in turn holds its LiveItemStruct
 * channels. The list field is public, so it can be read directly as well as through the accessors.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

public class LiveListStruct implements Serializable  {
	private final long serialVersionUID = 1L;
	public List<LiveStruct> lists;

	public LiveListStruct() {
	}

	public List<LiveStruct> getLists() {
		return lists;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setLists(List<LiveStruct> lists) {
		this.lists = lists;
	}

	@Override
	public String toString() {
		return "LiveListStruct [lists=" + lists + "]";
	}
}
