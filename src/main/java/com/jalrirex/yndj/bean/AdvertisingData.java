/*
 * Holds one ad's alt text, image URL and link URL as plain strings with getters and setters.
 * AdImageStruct keeps a list of these in its setting field, and toString prints all three values
 * quoted.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

/**
 * 广告信息
 */
public class AdvertisingData implements Serializable {

    private String alt;
    private String imageurl;
    private String linkurl;

    public String getAlt() {
        return alt;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    @Override
    public String toString() {
        return "AdvertisingData{" +
                "alt='" + this.alt + '\'' +
                ", imageurl='" + this.imageurl + '\'' +
                ", linkurl='" + this.linkurl + '\'' +
                '}';
    }
}
