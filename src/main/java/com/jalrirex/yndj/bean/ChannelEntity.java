/*
 * One menu entry for a channel or column, identified by rss_id, with a display name, a
 * TypeDataEntity that says where it leads, string flags for default and fixed entries, a category
 * id, an order number, a sort string and a selected flag. The full constructor sets everything but
 * sort; the short one sets only id, name, order and selection and leaves the rest null. orderId
 * and selected are boxed Integers, so both can be null, and unboxing a null one throws
 * NullPointerException.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

/**
 * 菜单实体
 */

public class ChannelEntity implements Serializable {
    private final long serialVersionUID = -6465237897027410019L;
    /**栏目或者频道ID */
    private String rss_id;
    /**栏目或者频道名 title*/
    private String name;
    /*栏目或者频道id=rss_id,跳转类型*/
    private TypeDataEntity type_data;
    /** 1为默认栏目 */
    private String isdefault;
    /** 1为默认频道 */
    private String fixed;
    /**type_data=频道,模块id等于rss_id栏目id=cate_id*/
    private String cate_id;

    /**
     * item序号
     */
    public Integer orderId;
    public String sort;

    /**
     * 选中标记位：1-表示选中，0-表示未选中
     */
    public Integer selected;

    public ChannelEntity() {
    }

    /**
     * Takes every field except sort, which stays null until setSort is called.
     */
    public ChannelEntity(String rss_id, String name, TypeDataEntity type_data,
                         String isdefault, String fixed, String cate_id,Integer orderId,Integer selected) {
        super();
        this.rss_id = rss_id;
        this.name = name;
        this.type_data = type_data;
        this.isdefault = isdefault;
        this.fixed = fixed;
        this.cate_id = cate_id;
        this.orderId = orderId;
        this.selected = selected;
    }

    /**
     * Leaves type_data, isdefault, fixed, cate_id and sort null, so readers of those must check
     * for null.
     */
    public ChannelEntity(String rss_id, String name, Integer orderId,Integer selected) {
        super();
        this.rss_id = rss_id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getFixed() {
        return fixed;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public String getName() {
        return name;
    }

    /**
     * Boxed value: comparing it with an int unboxes it and throws when it was never set.
     */
    public Integer getOrderId() {
        return orderId;
    }

    public String getRss_id() {
        return rss_id;
    }

    /**
     * Returns 1 for selected and 0 for not selected, or null if never set;
     * Integer.valueOf(1).equals(getSelected()) avoids unboxing a null.
     */
    public Integer getSelected() {
        return selected;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSort() {
        return sort;
    }

    public TypeDataEntity getType_data() {
        return type_data;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setFixed(String fixed) {
        this.fixed = fixed;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setRss_id(String rss_id) {
        this.rss_id = rss_id;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setType_data(TypeDataEntity type_data) {
        this.type_data = type_data;
    }

    @Override
    public String toString() {
        return "MenusEntity [rss_id=" + rss_id + ", name=" + name
                + ", type_data=" + type_data + ", isdefault=" + isdefault
                + ", fixed=" + fixed + ", cate_id=" + cate_id + ", orderId="
                + orderId + ", selected=" + selected + ", sort=" + sort + "]";
    }

}
