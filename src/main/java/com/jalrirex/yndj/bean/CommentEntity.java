/*
 * Holds a list of ContentStruct items, reachable both as a public field and through a getter and
 * setter.
 */
package com.jalrirex.yndj.bean;

import java.util.List;

public class CommentEntity {

    public List<ContentStruct> lists;

    public List<ContentStruct> getLists() {
        return lists;
    }

    public void setLists(List<ContentStruct> lists) {
        this.lists = lists;
    }
}
