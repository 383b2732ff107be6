/*
 * Wraps a list of QuestionStruct entries behind a private field with a getter and setter. Its
 * toString prints the list under the label FavListResult.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionListResult  implements Serializable{
	private final long serialVersionUID = 1L;

	private List<QuestionStruct> lists;


	public QuestionListResult() {
	}

	public List<QuestionStruct> getLists() {
		return lists;
	}
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	public void setLists(List<QuestionStruct> lists) {
		this.lists = lists;
	}

	@Override
	public String toString() {
		return "FavListResult [lists=" + lists + "]";
	}
}
