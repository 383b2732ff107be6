/*
 * One page of a content listing: the ContentStruct items, the Pagebar for paging, and nowcat, the
 * CategoryStruct the items belong to. It can be built empty and filled through setters, or filled
 * all at once by the three-argument constructor. ChannelContent holds two of these, one for news
 * and one for a gallery.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

public class ConListData implements Serializable {

    private final long serialVersionUID = 1L;

    private List<ContentStruct> lists;

    private Pagebar pagebar;

    private CategoryStruct nowcat;

    public ConListData() {

    }

    /**
     * Stores all three references as given, with no copy and no null check, so any of them may be
     * null.
     */
    public ConListData(List<ContentStruct> lists, Pagebar pagebar,
                       CategoryStruct nowcat) {
        super();
        this.lists = lists;
        this.pagebar = pagebar;
        this.nowcat = nowcat;
    }

    public List<ContentStruct> getLists() {
        return lists;
    }

    public CategoryStruct getNowcat() {
        return nowcat;
    }

    public Pagebar getPagebar() {
        return pagebar;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public void setLists(List<ContentStruct> lists) {
        this.lists = lists;
    }

    public void setNowcat(CategoryStruct nowcat) {
        this.nowcat = nowcat;
    }

    public void setPagebar(Pagebar pagebar) {
        this.pagebar = pagebar;
    }

    @Override
    public String toString() {
        // Prints nowcat through its own toString, which prints that category's own content list as
        // well.
        return "ConListData [lists=" + lists + ", pagebar=" + pagebar
                + ", nowcat=" + nowcat + "]";
    }

}
