/*
 * Wraps a list of PlayBillStruct day schedules in a public field readable directly or through the
 * accessors. Its toString labels the output with LiveListStruct's name.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

public class PlayBillListStruct implements Serializable  {
	private final long serialVersionUID = 1L;
	public List<PlayBillStruct> lists;

	public PlayBillListStruct() {
	}

	public List<PlayBillStruct> getLists() {
		return lists;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setLists(List<PlayBillStruct> lists) {
		this.lists = lists;
	}

	@Override
	public String toString() {
		return "LiveListStruct [lists=" + lists + "]";
	}
}
