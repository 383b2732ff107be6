/*
 * Node in a category tree: each entry holds its ids, name, image, list order, two configuration
 * lists and a children list of its own type, so menus can nest to any depth. All ids and listorder
 * are kept as strings, so a numeric order must be parsed by whoever sorts entries. toString
 * descends through children, so printing a root prints its whole subtree.
 */
package com.jalrirex.yndj.bean;

import com.jalrirex.yndj.view.ItvOther;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目列表菜单的子菜单列表
 */
public class CateEntity implements Serializable {
    private final long serialVersionUID = 1L;

    private String catid;
    private String siteid;
    private String type;
    private String modelid;
    private String parentid;
    private String catname;
    /**
     * 栏目图片地址
     */
    private String image;
    private String listorder;
    /**
     * Each ActionMenuStruct in this list may pack several titles, icons and values joined by ";;".
     */
    private List<ActionMenuStruct> itv_setting;
    private List<ItvOther> itv_other;
    /**
     * Same type as the owner, which forms the tree; it stays null until it is set, so walkers must
     * check it before descending.
     */
    private List<CateEntity> children;
    private String menu_id;

    public String getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public List<CateEntity> getChildren() {
        return children;
    }

    public String getImage() {
        return image;
    }

    public List<ItvOther> getItv_other() {
        return itv_other;
    }

    public List<ActionMenuStruct> getItv_setting() {
        return itv_setting;
    }

    /**
     * Returned as the raw string: "10" sorts before "9" if compared as text.
     */
    public String getListorder() {
        return listorder;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public String getModelid() {
        return modelid;
    }

    public String getParentid() {
        return parentid;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getType() {
        return type;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setChildren(List<CateEntity> children) {
        this.children = children;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItv_other(List<ItvOther> itv_other) {
        this.itv_other = itv_other;
    }

    public void setItv_setting(List<ActionMenuStruct> itv_setting) {
        this.itv_setting = itv_setting;
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Recurses into every child's toString, so a children list that loops back to an ancestor
        // would recurse until the stack overflows.
        return "CateEntity [catid=" + catid + ", siteid=" + siteid + ", type="
                + type + ", modelid=" + modelid + ", parentid=" + parentid
                + ", catname=" + catname + ", image=" + image + ", listorder="
                + listorder + ", itv_setting=" + itv_setting + ", itv_other="
                + itv_other + ", children=" + children + ", menu_id="
                + menu_id + "]";
    }
}
