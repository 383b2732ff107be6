/*
 * Generic wrapper around a lists member, which stays null until set. Serializing it needs the
 * elements of type T to be Serializable.
 */
package com.jalrirex.yndj.bean.template;

import java.io.Serializable;
import java.util.List;

/**
 * 列表数据 lists，ConListData 的泛型形式
 */
public class CommonListData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> lists;

    public CommonListData() {
    }

    public List<T> getLists() {
        return lists;
    }

    public void setLists(List<T> lists) {
        this.lists = lists;
    }

}
