/*
 * Serializable data holder for one comment: the comment id and record id, the author's id, name
 * and avatar, the posting time, support and reply counts kept as strings, the content, and the
 * article it belongs to, identified by title, url, catid, contentid and contenttype. Nested
 * comments are held as a list of Comments. Fields from id to avatar are public and can be read or
 * written directly, and every field also has a getter and a setter.
 */
package com.jalrirex.yndj.view;

import com.jalrirex.yndj.view.floorview.Comments;

import java.io.Serializable;
import java.util.List;

public class CommentStruct implements Serializable {
    /**
     * Declared as an instance field rather than static, and returned by getSerialversionuid and
     * printed by toString.
     */
    private final long serialVersionUID = 1L;
    /**
     * Both id and commentid are filled in by the full constructor, which takes them as separate
     * arguments.
     */
    public String id;
    public String commentid; //评论id
    public String siteid;
    public String userid; //评论发表者id
    public String username; //评论发表者名字
    /**
     * A long timestamp whose unit is set by whatever fills it; no conversion happens in this
     * class.
     */
    public long creat_at; //评论发表时间
    public String ip;
    public  String direction;
    /**
     * Counts are kept as strings just as they arrive, so callers must parse them before doing
     * arithmetic.
     */
    public String support; //顶次数
    public String reply; //回复次数
    public String avatar; //头像路径
    private String phpssouid;
    private String content; //评论内容
    private String title; //评论的标题
    private String url; //文章地址
    private String catid; //栏目id
    private String contenttype;
    private String contentid;
    private List<Comments> commentLists;

    /**
     * Empty constructor, leaving every field null or zero until the setters or direct field writes
     * fill it, as a deserializer would.
     */
    public CommentStruct() {
    }

    /**
     * Sets only the eight fields it takes; siteid, ip, title, url, catid and the other fields stay
     * null.
     */
    public CommentStruct(String commentid, String avatar, String userid,String username,long creat_at, String content, String id, List<Comments> commentLists) {
        this.commentid = commentid;
        this.avatar = avatar;
        this.userid = userid;
        this.username = username;
        this.creat_at = creat_at;
        this.content = content;
        this.id = id;
        this.commentLists = commentLists;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCatid() {
        return catid;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen through this object.
     */
    public List<Comments> getCommentLists() {
        return commentLists;
    }

    public String getCommentid() {
        return commentid;
    }

    public String getContent() {
        return content;
    }

    public String getContentid() {
        return contentid;
    }

    public String getContenttype() {
        return contenttype;
    }

    public long getCreat_at() {
        return creat_at;
    }

    public String getDirection() {
        return direction;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getPhpssouid() {
        return phpssouid;
    }

    public String getReply() {
        return reply;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getSupport() {
        return support;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCommentLists(List<Comments> commentLists) {
        this.commentLists = commentLists;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public void setCreat_at(long creat_at) {
        this.creat_at = creat_at;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPhpssouid(String phpssouid) {
        this.phpssouid = phpssouid;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Prints every field, including the nested list through its own toString, which makes the
        // output long for comments with many replies.
        return "CommentStruct{" +
                "serialVersionUID=" + serialVersionUID +
                ", id='" + id + '\'' +
                ", commentid='" + commentid + '\'' +
                ", siteid='" + siteid + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", creat_at=" + creat_at +
                ", ip='" + ip + '\'' +
                ", direction='" + direction + '\'' +
                ", support='" + support + '\'' +
                ", reply='" + reply + '\'' +
                ", avatar='" + avatar + '\'' +
                ", phpssouid='" + phpssouid + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", catid='" + catid + '\'' +
                ", contenttype='" + contenttype + '\'' +
                ", contentid='" + contentid + '\'' +
                ", commentLists=" + commentLists +
                '}';
    }
}
