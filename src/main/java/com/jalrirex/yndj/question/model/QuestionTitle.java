/*
 * Data for a title row. item_img is a drawable resource id handed to setImageResource, and
 * item_txt is the header text shown beside it.
 */
package com.jalrirex.yndj.question.model;

import java.io.Serializable;

public class QuestionTitle implements Serializable{
    private String item_txt;
    private int item_img;

    @Override
    public String toString() {
        return "QuestionTitle{" +
                "item_txt='" + item_txt + '\'' +
                ", item_img=" + item_img +
                '}';
    }

    public int getItem_img() {
        return item_img;
    }

    public String getItem_txt() {
        return item_txt;
    }

    public void setItem_img(int item_img) {
        this.item_img = item_img;
    }

    public void setItem_txt(String item_txt) {
        this.item_txt = item_txt;
    }
}
