/*
 * Wraps the top level of the CateEntity tree; each entry holds its own nested children, so this
 * list is the tree's root row. children is public as well as having a getter and setter.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目列表实体
 */
public class CateListStruct implements Serializable {
    private final long serialVersionUID = 1L;

    public List<CateEntity> children;

    public List<CateEntity> getChildren() {
        return children;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public void setChildren(List<CateEntity> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        // Prints the whole tree, since each CateEntity's toString prints its own children.
        return "CateListStruct [children=" + children + "]";
    }
}
