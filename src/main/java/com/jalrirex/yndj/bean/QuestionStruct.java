/*
 * Holds one question record as thirteen string fields that are filled through setters and read
 * back through getters. Every field is stored exactly as given, except the two time fields.
 * setCreated_time and setUpdated_time take a Unix timestamp in seconds as text and store it
 * already reduced to a yyyy-MM-dd day string, so the getters never return the raw number. The
 * class is Serializable, so whole instances can go through Java serialization.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QuestionStruct implements Serializable{

    private String question_id;    //问题id
    private String content;     //问题内容
    private String main_id;     //主问题的id
    private String user_id;     //用户id
    private String user_name;   //用户名称
    private String last_id;     //最后回复的人id
    private String is_audit;    //是否审核
    private String created_time;//创建时间
    private String updated_time;//更新时间
    private String is_end;
    private String ip;          //ip地址
    private String avatar;      //用户头像
    private String is_reply;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the day string built by setCreated_time, not the original seconds value; it stays
     * null until that setter runs.
     */
    public String getCreated_time() {
        return created_time;
    }

    public String getIp() {
        return ip;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public String getIs_end() {
        return is_end;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public String getLast_id() {
        return last_id;
    }

    public String getMain_id() {
        return main_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Parses the text as whole seconds and multiplies by 1000 to get the milliseconds
     * java.util.Date expects, then formats only the date part in the default time zone. The time
     * of day is dropped, and the same timestamp can give different days in different zones. For
     * example "86400" becomes 86400000 ms, one day past the epoch. Null or non-numeric text makes
     * the Long constructor throw NumberFormatException and leaves the field unchanged.
     */
    public void setCreated_time(String created_time) {
        //转化为简易日期格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The multiply is done on a long after unboxing, so ordinary second counts do not
        // overflow.
        String temp = format.format(new Date(new Long(created_time)*1000));
        this.created_time = temp;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public void setMain_id(String main_id) {
        this.main_id = main_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    /**
     * Same conversion as setCreated_time, from seconds text to a yyyy-MM-dd string, with the same
     * exception on text that is not a number.
     */
    public void setUpdated_time(String updated_time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String temp = format.format(new Date(new Long(updated_time)*1000));
        this.updated_time = temp;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        return "QuestionStruct{" +
                "question_id='" + question_id + '\'' +
                ", content='" + content + '\'' +
                ", main_id='" + main_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", last_id='" + last_id + '\'' +
                ", is_audit='" + is_audit + '\'' +
                ", created_time='" + created_time + '\'' +
                ", updated_time='" + updated_time + '\'' +
                ", is_end='" + is_end + '\'' +
                ", ip='" + ip + '\'' +
                ", avater='" + avatar + '\'' +
                ", is_reply='" + is_reply + '\'' +
                '}';
    }
}
