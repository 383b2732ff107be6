/*
 * Holds a list of MenusEntity children with a getter, setter and a toString that prints the list;
 * the list is null until it is set.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.util.List;

public class ChildrenMenuList implements Serializable {

    private final long serialVersionUID = -6465237897027410019L;
    private List<MenusEntity> children;

    public List<MenusEntity> getChildren() {
        return children;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Keeps the reference as passed, so later changes to the caller's list show through
     * getChildren.
     */
    public void setChildren(List<MenusEntity> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return "ChildrenMenuList [children=" + children + "]";
    }

}
