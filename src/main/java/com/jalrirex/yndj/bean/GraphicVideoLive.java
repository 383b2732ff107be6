/*
 * Holds fifteen values of one item as a Serializable bean, most of them strings such as id, title,
 * content, image, video and ios_video, each behind a getter and setter pair. Nothing is derived or
 * validated; getters return exactly what was stored. toString lists every field, which makes the
 * object readable in logs.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class GraphicVideoLive implements Serializable {

    /**
     * comment_status, timeing and time are boxed Integers and stay null until set, whereas status
     * is a primitive int that reads 0 when unset; callers that unbox the Integer getters must
     * handle null.
     */
    private Integer comment_status;
    private String id;
    private String create_time;
    private String video;
    private String ios_video;
    private String title;
    private String content;
    private String image;
    /**
     * width and height are kept as strings, so a caller that needs numbers has to parse them and
     * handle empty or non-numeric values.
     */
    private String width;
    private String height;
    private int status;
    private String redirect;
    private String share_img;
    private Integer timeing;
    private Integer time;

    public Integer getComment_status() {
        return comment_status;
    }

    public void setComment_status(Integer comment_status) {
        this.comment_status = comment_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getIos_video() {
        return ios_video;
    }

    public void setIos_video(String ios_video) {
        this.ios_video = ios_video;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public Integer getTimeing() {
        return timeing;
    }

    public void setTimeing(Integer timeing) {
        this.timeing = timeing;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    /**
     * String fields print inside single quotes and the numeric fields print bare, with unset
     * Integer fields shown as null and an unset status as 0.
     */
    @Override
    public String toString() {
        return "GraphicVideoLive{" +
                "comment_status=" + comment_status +
                ", id='" + id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", video='" + video + '\'' +
                ", ios_video='" + ios_video + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", status=" + status +
                ", redirect='" + redirect + '\'' +
                ", share_img='" + share_img + '\'' +
                ", timeing=" + timeing +
                ", time=" + time +
                '}';
    }
}
