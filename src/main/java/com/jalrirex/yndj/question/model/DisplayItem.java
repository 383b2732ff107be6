/*
 * One list row: item_type picks the row layout, item_sub_type refines it, and item_data holds the
 * model (QuestionTitle for titles, QuestionStruct otherwise). Java serialization of a DisplayItem
 * fails with NotSerializableException if item_data is not Serializable.
 */
package com.jalrirex.yndj.question.model;

import java.io.Serializable;

public class DisplayItem implements Serializable{
    private String item_type;
    private String item_sub_type;
    private Object item_data;

    @Override
    public String toString() {
        return "DisplayItem{" +
                "item_type='" + item_type + '\'' +
                ", item_sub_type='" + item_sub_type + '\'' +
                ", item_data=" + item_data +
                '}';
    }

    public Object getItem_data() {
        return item_data;
    }

    public String getItem_sub_type() {
        return item_sub_type;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_data(Object item_data) {
        this.item_data = item_data;
    }

    public void setItem_sub_type(String item_sub_type) {
        this.item_sub_type = item_sub_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }
}
