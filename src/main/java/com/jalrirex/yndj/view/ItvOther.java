/*
 * Holds four text fields, type, icon, title and value, as a Serializable bean. They are filled
 * through the four-argument constructor or the setters, and toString prints all four in one line.
 */
package com.jalrirex.yndj.view;

import java.io.Serializable;

public class ItvOther  implements Serializable{

	private final long serialVersionUID = 1L;

	private String  type , icon ,title ,value;
	
	


	public ItvOther(){
		
	}
	
	public ItvOther(String type, String icon, String title, String value) {
		super();
		this.type = type;
		this.icon = icon;
		this.title = title;
		this.value = value;
	}

	public String getIcon() {
		return icon;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "ItvOther [type=" + type + ", icon=" + icon + ", title=" + title
				+ ", value=" + value + "]";
	}
	
}
