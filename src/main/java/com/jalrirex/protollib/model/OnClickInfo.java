/*
 * Wraps the one label of a click, which Gson writes as a single member named label.
 */
package com.jalrirex.protollib.model;

/**
 * Analytics payload of a click (btn_click, nav_click): the label of what was clicked.
 */
public class OnClickInfo {

    private String label;

    public void setLabel(String label) {
        this.label = label;
    }
}
