/*
 * Share event values, set through setters and read by Gson straight from the fields, so the field
 * names are the JSON member names.
 */
package com.jalrirex.protollib.model;

/**
 * Analytics payload of a share: the platform it went to and what was shared.
 */
public class ContentShare {

    private String from;
    private String info;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
