/*
 * Describes one answer option of a survey subject: ids for the option, site and subject, the
 * option text, an image address and a display order. It also holds two result figures: count, an
 * int vote tally, and _progress, a float share. In the sample, 31 votes sit beside 8.08. Nothing
 * here computes _progress from count, so the two stay consistent only if whoever sets them keeps
 * them so.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class Options implements Serializable {
    /**
     * _progress : 8.08
     * optionid : 943
     * siteid : 1
     * subjectid : 124
     * option : 1套护肤完成式
     * image :
     * listorder : 92
     * count : 31
     */
    private float _progress;
    private String optionid;
    private String siteid;
    private String subjectid;
    private String option;
    private String image;
    /**
     * Held as a string, so comparing values as text orders "100" before "92"; numeric ordering
     * needs parsing first.
     */
    private String listorder;
    /**
     * A primitive int, so an option with no votes and an unset option both read 0.
     */
    private int count;
    public Options() {
    }

    public int getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }

    public String getListorder() {
        return listorder;
    }

    public String getOption() {
        return option;
    }

    public String getOptionid() {
        return optionid;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public float get_progress() {
        return _progress;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOptionid(String optionid) {
        this.optionid = optionid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public void set_progress(float _progress) {
        this._progress = _progress;
    }

    @Override
    public String toString() {
        return "Options{" +
                "_progress=" + _progress +
                ", optionid='" + optionid + '\'' +
                ", siteid='" + siteid + '\'' +
                ", subjectid='" + subjectid + '\'' +
                ", option='" + option + '\'' +
                ", image='" + image + '\'' +
                ", listorder='" + listorder + '\'' +
                ", count=" + count +
                '}';
    }
}
