/*
 * Holds one block's top-level menus. Because it is Serializable, its MenusEntity elements must be
 * Serializable too when it is written out.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 配置中的一个块（SystemInfo.blocks 的元素），带一级菜单 menus
 */
public class Block implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MenusEntity> menus;

	public List<MenusEntity> getMenus() {
		return menus;
	}

	public void setMenus(List<MenusEntity> menus) {
		this.menus = menus;
	}

}
