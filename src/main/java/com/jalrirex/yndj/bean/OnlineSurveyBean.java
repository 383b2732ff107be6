/*
 * Describes one online survey in a list: its id, title, description, publisher name, a
 * relative-time label, a link and two state flags. The flags are primitive booleans, so an unset
 * instance reads as not timed out and not begun. All text fields are plain strings shown as
 * received, with no formatting or validation. The sample in the comment below shows the shape of
 * one entry.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class OnlineSurveyBean implements Serializable {
    public OnlineSurveyBean() {
    }

    /**
     * sid : 166
     * title : 婚恋观调查
     * description : [婚恋观调查]
     * releasename :
     * timeout : false
     * for_time : 14小时前
     * url : /api/survey_new.php?sid=166
     * is_begin : true
     */
    private String sid;
    private String title;
    private String description;
    private String releasename;
    /**
     * Paired with is_begin, the two flags describe the survey's state: begun, timed out, or
     * neither.
     */
    private boolean timeout;
    private String for_time;
    /**
     * The sample value is a path without a host, so whatever opens it has to resolve it against a
     * base address.
     */
    private String url;
    private boolean is_begin;

    public String getDescription() {
        return description;
    }


    public String getFor_time() {
        return for_time;
    }

    public String getReleasename() {
        return releasename;
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isTimeout() {
        return timeout;
    }

    /**
     * The getter keeps the underscore name of the field instead of the usual isX form, so tools
     * that derive property names from getters may not map it to the field.
     */
    public boolean is_begin() {
        return is_begin;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public void setFor_time(String for_time) {
        this.for_time = for_time;
    }

    public void setIs_begin(boolean is_begin) {
        this.is_begin = is_begin;
    }

    public void setReleasename(String releasename) {
        this.releasename = releasename;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "OnlineSurveyBean{" +
                "sid='" + sid + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", releasename='" + releasename + '\'' +
                ", timeout=" + timeout +
                ", for_time='" + for_time + '\'' +
                ", url='" + url + '\'' +
                ", is_begin=" + is_begin +
                '}';
    }
}
