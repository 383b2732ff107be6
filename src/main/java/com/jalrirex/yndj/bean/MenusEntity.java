/*
 * Describes one navigation menu entry and, through children, the subtree below it. Entries
 * therefore nest to any depth with the same type. Per the existing notes, block_id decides how
 * type_data is read. The selected flag and the two icon addresses let a view draw the chosen entry
 * differently. pid holds another entry's id as a string. Nothing here links it to children or
 * checks that the two agree.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

public class MenusEntity implements Serializable {

	private final long serialVersionUID = 1L;

	private String menu_id;
	private String name;

	private String icon;

	private String block_id; // 块ID，根据块ID判断是否有sid，或者子菜单
	private TypeDataEntity type_data; // 子菜单，或者sid，二选一
	private String icon_selected;

	/**
	 * A primitive boolean, so every entry starts unselected until setSelected is called.
	 */
	private boolean selected; // 当前选中项.

	private String pid;

	/**
	 * Entries of the same type, so the menu forms a tree. The getter returns the stored list
	 * itself, and null stands for no children.
	 */
	private List<MenusEntity> children;


	public MenusEntity() {
	}

	public String getBlock_id() {
		return block_id;
	}

	public List<MenusEntity> getChildren() {
		return children;
	}

	public String getIcon() {
		return icon;
	}

	public String getIcon_selected() {
		return icon_selected;
	}

	public String getMenu_id() {
		return menu_id;
	}

	public String getName() {
		return name;
	}

	public String getPid() {
		return pid;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public TypeDataEntity getType_data() {
		return type_data;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setBlock_id(String block_id) {
		this.block_id = block_id;
	}

	public void setChildren(List<MenusEntity> children) {
		this.children = children;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIcon_selected(String icon_selected) {
		this.icon_selected = icon_selected;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setType_data(TypeDataEntity type_data) {
		this.type_data = type_data;
	}

	@Override
	public String toString() {
		return "MenusEntity [menu_id=" + menu_id + ", name=" + name + ", icon=" + icon + ", block_id=" + block_id
				+ ", type_data=" + type_data + ", icon_selected=" + icon_selected + ", selected=" + selected + ", pid="
				+ pid + ", children=" + children + "]";
	}
}
