/*
 * Wraps a list of CategoryStruct children, set either through the one-argument constructor or the
 * setter; the no-argument constructor leaves it null. A list from here can feed CategoryAdapter,
 * which treats a null list as zero rows.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

public class ColumnListData implements Serializable {
    private final long serialVersionUID = 1L;

    private List<CategoryStruct> children;

    public ColumnListData() {

    }

    /**
     * Stores the list reference as given; no copy is made.
     */
    public ColumnListData(List<CategoryStruct> children) {
        super();
        this.children = children;
    }

    public List<CategoryStruct> getChildren() {
        return children;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public void setChildren(List<CategoryStruct> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return "ColumnListData [children=" + children + "]";
    }

}
