/*
 * Serializable grouping of a current category, its child categories and its parent information.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

public class ZhuanTiInfo implements Serializable {

	private final long serialVersionUID = 1;
	private CategoryStruct now;
	private List<CategoryStruct> children;
	private ParentInfo parentinfo;

	public ZhuanTiInfo() {

	}

	/**
	 * Note the parameter order: children comes first, then now; parentinfo stays null until
	 * setParentinfo is called.
	 */
	public ZhuanTiInfo(List<CategoryStruct> children, CategoryStruct now) {
		super();
		this.children = children;
		this.now = now;
	}

	public List<CategoryStruct> getChildren() {
		return children;
	}

	public CategoryStruct getNow() {
		return now;
	}

	public ParentInfo getParentinfo() {
		return parentinfo;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setChildren(List<CategoryStruct> children) {
		this.children = children;
	}

	public void setNow(CategoryStruct now) {
		this.now = now;
	}

	public void setParentinfo(ParentInfo parentinfo) {
		this.parentinfo = parentinfo;
	}

	@Override
	public String toString() {
		// Delegates to each part's toString, so the children list prints every element, and null
		// parts print as null.
		return "ZhuanTiInfo{" +
				"children=" + children +
				", now=" + now +
				", parentinfo=" + parentinfo +
				'}';
	}
}
