/*
 * Describes a parent content item by its id, category id, title, cover image, description and menu
 * name. It also holds two separate time strings, inputtime and createtime. Every field is a string
 * with a plain getter and setter and no parsing. toString prints all eight fields with quotes
 * around each value. The serialVersionUID field is an instance field with its own getter-free
 * storage and plays no part in the other members.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class ParentInfo implements Serializable {

	private final long serialVersionUID = 1L;

	private String id;

	private String catid;

	private String title;

	private String thumb;

	private String description;

	/**
	 * Kept apart from createtime; neither is parsed, so both keep whatever text form they were
	 * given.
	 */
	private String inputtime;

	private String menu_name;

	private String createtime;

	public ParentInfo() {
	}

	public String getCatid() {
		return catid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getInputtime() {
		return inputtime;
	}

	public String getMenu_name() {
		return menu_name;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "ParentInfo{" +
				"id='" + id + '\'' +
				", catid='" + catid + '\'' +
				", title='" + title + '\'' +
				", thumb='" + thumb + '\'' +
				", description='" + description + '\'' +
				", inputtime='" + inputtime + '\'' +
				", menu_name='" + menu_name + '\'' +
				", createtime='" + createtime + '\'' +
				'}';
	}
}
