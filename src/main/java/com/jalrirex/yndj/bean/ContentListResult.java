/*
 * Wraps a list of ContentStruct items for a content list response; the list stays null until
 * setLists is called.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 内容列表数据接口 列表数据接口
 */
public class ContentListResult implements Serializable {

    private final long serialVersionUID = 1L;

    private List<ContentStruct> lists;

    public ContentListResult() {
        super();

    }

    public List<ContentStruct> getLists() {
        return lists;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public void setLists(List<ContentStruct> lists) {
        this.lists = lists;
    }

    @Override
    public String toString() {
        // Prints the list through each ContentStruct's own toString.
        return "FavListResult [lists=" + lists + "]";
    }

}
