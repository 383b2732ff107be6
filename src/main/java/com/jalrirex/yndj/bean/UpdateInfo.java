/*
 * Carries update data for SystemInfo's updateInfo field: two flag strings, an int versioncode, and
 * name, desc and url texts. The fields are public and are also exposed through accessors.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
	/**
	 * is_update and is_update_notice are strings, not booleans, so callers compare text values;
	 * the class does no conversion.
	 */
	public String is_update;
	public String is_update_notice;
	/**
	 * A primitive int, so it reads 0 when never set, while the string fields read null.
	 */
	public int versioncode;
	public String name;
	public String desc;
	public String url;

    public String getDesc() {
        return desc;
    }

    public String getIs_update() {
        return is_update;
    }

    public String getIs_update_notice() {
        return is_update_notice;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIs_update(String is_update) {
        this.is_update = is_update;
    }

    public void setIs_update_notice(String is_update_notice) {
        this.is_update_notice = is_update_notice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    @Override
    public String toString() {
        return "UpdateInfo [is_update=" + is_update + ", is_update_notice="
                + is_update_notice + ", versioncode=" + versioncode + ", name="
                + name + ", desc=" + desc + ", url=" + url + "]";
    }
}
