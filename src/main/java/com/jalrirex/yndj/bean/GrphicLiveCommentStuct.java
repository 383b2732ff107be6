/*
 * Holds one comment as a Serializable bean with string fields for avatar, content, id, pid, uid
 * and username, a numeric create_time, and a list of Comments objects. It can be built empty and
 * filled through setters, or filled at once through the all-field constructor; both paths store
 * the same fields. toString prints every field, including the nested list.
 */
package com.jalrirex.yndj.bean;

import com.jalrirex.yndj.view.floorview.Comments;

import java.io.Serializable;
import java.util.List;

public class GrphicLiveCommentStuct implements Serializable {


    private String avatar;
    private String content;
    /**
     * A primitive long, so an unset value reads as 0 rather than null, and toString prints the raw
     * number without formatting.
     */
    private long create_time;
    private String id;
    private String pid;
    private String uid;
    private String username;

    /**
     * Stays null after the no-argument constructor until setCommentLists is called.
     */
    private List<Comments> commentLists;

    public GrphicLiveCommentStuct(){

    }

    /**
     * Stores each argument as given, including the commentLists reference, so changes a caller
     * later makes to that list are visible through getCommentLists.
     */
    public GrphicLiveCommentStuct(String avatar, String content, long create_time, String id, String pid, String uid, String username, List<Comments> commentLists) {
        this.avatar = avatar;
        this.content = content;
        this.create_time = create_time;
        this.id = id;
        this.pid = pid;
        this.uid = uid;
        this.username = username;
        this.commentLists = commentLists;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<Comments> getCommentLists() {
        return commentLists;
    }

    public void setCommentLists(List<Comments> commentLists) {
        this.commentLists = commentLists;
    }

    /**
     * The nested list prints through the List's own toString, which calls toString on each
     * Comments element, or shows null when the list is unset.
     */
    @Override
    public String toString() {
        return "GrphicLiveCommentStuct{" +
                "avatar='" + avatar + '\'' +
                ", content='" + content + '\'' +
                ", create_time=" + create_time +
                ", id='" + id + '\'' +
                ", pid='" + pid + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", commentLists=" + commentLists +
                '}';
    }
}
