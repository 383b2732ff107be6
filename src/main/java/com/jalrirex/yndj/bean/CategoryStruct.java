/*
 * Describes one category: its id, parent ids, type, name, images, description, share URL, content
 * list and configuration lists, plus static key names and category type codes. hasChild is kept in
 * step with the private child string only through setChild, which sets it true only for "1";
 * hasChild is public, so writing it directly leaves child unchanged. unType defaults to
 * UN_TYPE_NORMAL ("0"), while "1" and "2" mark the other two kinds named by the constants.
 */
package com.jalrirex.yndj.bean;

import com.jalrirex.yndj.view.ItvOther;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目
 */
public class CategoryStruct implements Serializable {
    /**
     * 栏目id
     */
    public String catid;
    /**
     * 父类id
     */
    public String arrparentid;
    /**
     * 类型
     */
    public String type;
    /**
     * 栏目图片地址
     */
    public String image = "";
    /**
     * 栏目名称
     */
    public String catname;
    /**
     * 是否有下一级，false为没有，true为有
     */
    public boolean hasChild = false;
    /**
     * 是否有下一级，1：有下级，其他：无下级
     */
    private String child;
    /**
     * 栏目描述
     */
    public String description;
    /**
     * 详情页推荐栏目轮播图
     */
    public String detImg = "";
    /**
     * 微博分享地址
     */
    public String weiboUrl;
    /**
     * 标记为头条的Fragment
     */
    public static final String UN_TYPE_TOUTIAO = "1";

    /**
     * 标记为自办节目的Fragment
     */
    public static final String UN_TYPE_HOST = "2";

    /**
     * 轮播图图片地址
     */
    public static final String DET_IMG = "det_img";

    /**
     * 微博分享URL
     */
    public static final String WEIBO_URL = "weibourl";

    /**
     * 上一场时间
     */
    public static final String LIVE_TIME_STR = "live_time_str";
    /**
     * 区分栏目种类：普通栏目
     */
    public static final String UN_TYPE_NORMAL = "0";
    /**
     * 区分栏目种类
     */
    public String unType = UN_TYPE_NORMAL;

    /**
     * Content items belonging to this category; null until set.
     */
    public ArrayList<ContentStruct> lists;

    /**
     * 机顶盒配置菜单
     */
    public List<ActionMenuStruct> itv_setting;

    /**
     * 直播相关信息
     */
    public String full_path = "";
    /**
     * Left null until set; nothing here gives it a default.
     */
    public List<ItvOther> itv_other;

    public CategoryStruct() {
    }

    /**
     * Sets only id and name; the other fields keep their defaults: image, detImg and full_path are
     * "", hasChild is false and unType is "0".
     */
    public CategoryStruct(String catid, String catname) {
        this.catid = catid;
        this.catname = catname;
    }

    public String getArrparentid() {
        return arrparentid;
    }

    public String getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getChild() {
        return child;
    }

    public String getDescription() {
        return description;
    }

    public String getDetImg() {
        return detImg;
    }

    public String getFull_path() {
        return full_path;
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

    public ArrayList<ContentStruct> getLists() {
        return lists;
    }

    public String getType() {
        return type;
    }

    public String getUnType() {
        return unType;
    }

    public String getWeiboUrl() {
        return weiboUrl;
    }

    public void setArrparentid(String arrparentid) {
        this.arrparentid = arrparentid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setChild(String child) {
        this.child = child;
        // Comparing from the literal makes a null argument safe: "1" gives true, while "0", null,
        // "" and " 1" all give false.
        if ("1".equals(child)) {
            hasChild = true;
        } else {
            hasChild = false;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetImg(String detImg) {
        this.detImg = detImg;
    }

    public void setFull_path(String full_path) {
        this.full_path = full_path;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItv_other(List<ItvOther> itv_other) {
        this.itv_other = itv_other;
    }

    /**
     * Takes an ArrayList while the field is a List, so a caller holding another List type must
     * copy it into an ArrayList first.
     */
    public void setItv_setting(ArrayList<ActionMenuStruct> itv_setting) {
        this.itv_setting = itv_setting;
    }

    public void setLists(ArrayList<ContentStruct> lists) {
        this.lists = lists;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnType(String unType) {
        this.unType = unType;
    }

    public void setWeiboUrl(String weiboUrl) {
        this.weiboUrl = weiboUrl;
    }

    @Override
    public String toString() {
        // Prints the content list through each ContentStruct's own toString, so a category with
        // many items gives a long string.
        return "CategoryStruct [catid=" + catid + ", arrparentid="
                + arrparentid + ", type=" + type + ", image=" + image
                + ", catname=" + catname + ", hasChild=" + hasChild
                + ", child=" + child + ", description=" + description
                + ", detImg=" + detImg + ", weiboUrl=" + weiboUrl + ", unType="
                + unType + ", lists=" + lists + ", itv_setting=" + itv_setting
                + ", full_path=" + full_path + ", itv_other=" + itv_other + "]";
    }

}
