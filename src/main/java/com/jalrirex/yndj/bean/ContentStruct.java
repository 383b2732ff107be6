/*
 * Holds one content item's values, mostly as strings, behind getter and setter pairs, and derives
 * a few values instead of returning fields as stored. isVideo and isWeekPrize classify the item
 * from contenttype, the switch fields and is_weekaward; getUpdateTime, getUpdateTime1 and
 * getAdddate scale a stored number string by 1000 and hand it to DateUtil or StringTool for
 * formatting; getSwitchValue splits switch_value_android. Identity under equals and hashCode rests
 * only on the catid and id pair, so both must be set before an instance is compared or put in a
 * hash-based collection. The relation_lists, comment_recent_lists and ad_ fields nest further
 * ContentStruct or CommentStruct objects.
 */
package com.jalrirex.yndj.bean;

import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.yndj.util.DateUtil;
import com.jalrirex.yndj.view.CommentStruct;
import com.jalrirex.yndj.view.PicStruct;
import com.ocean.util.StringTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 正文新闻
 */
public class ContentStruct implements Serializable{
    private final long serialVersionUID = 1L;
    private String id;
    private String catid;
    private String title;
    private String author;
    /**
     * thumb, switch_type, switch_value_android, full_path, is_weekaward and copyfrom start as ""
     * rather than null, so their getters return an empty string until a setter replaces it.
     */
    private String thumb = "";

    private String keywords_str;//关键字
    private String description;//简介
    private String content;//内容
    private String updatetime;

    private String inputtime;
    private String switch_type="";
    /**
     * getSwitchValue calls split on this field, so it must stay non-null; storing null through
     * setSwitch_value_android makes that getter throw NullPointerException.
     */
    private String switch_value_android = "";

    /**
     * Written only by setSwitchValue and read only by isVideo and toString; getSwitchValue does
     * not return this array but builds a new one from switch_value_android.
     */
    private String[] switchValue;
    private String contenttype;


    private String catName;

    private String videourl;


    private String audiourl;
    private String airVideoUrl;
    private String nowtime;
    /**
     * seriestotal, relation_num, comment_recent_num and hits default to 0, while items has no
     * initial value, so getItems returns null until setItems is called.
     */
    private Integer seriestotal =0;
    private String isTopic = "0";

    private String zheng_per;
    private String fan_per;
    private String date;
    private Double longitude;
    private Double latitude;
    private String url;

    /**
     * pictureurls, relation_lists and comment_recent_lists start as null, and their setters store
     * the caller's list reference as is, so later changes to that list show through the getters.
     */
    private ArrayList<PicStruct> pictureurls = null;

    private String full_path = "";

    private String is_weekaward = "";

    private String copyfrom ="";

    private List<ContentStruct> relation_lists = null;
    private List<CommentStruct> comment_recent_lists = null;

    private Integer relation_num = 0;
    private Integer comment_recent_num = 0;

    private Integer hits = 0;

    private String shoulder_title,subtitle;//肩标题 副标题

    /**
     * Boxed so it can be absent; getIfinfavorite turns an absent value into 0.
     */
    private Long ifinfavorite;

    private Integer items;

    //投票
    private VoteInfo vote_info;

    private String android_url;

    private String contentid;

    private int liked;
    private int like_count;
    private String series_type;

    private List<SerialStruct> series_list;

    private String adddate;

    private String callback;

    //广告
    private com.jalrirex.yndj.bean.ContentStruct ad_;


    private int voteid;
    private int islike;     // 是否点过赞

    private String menu_name;

    private int fromInterest = 0;

    /**
     * Leaves catid and id null, so setCatid and setId must run before equals or hashCode is used
     * on the instance.
     */
    public ContentStruct() {
    }

    /**
     * The parameters come catid first and id second; swapping them at a call site gives a
     * different identity under equals and hashCode.
     */
    public ContentStruct(String catid, String id) {
        this.id = id;
        this.catid = catid;
    }

    @Override
    public boolean equals(Object o) {
        // Same reference is equal at once; null and any non-ContentStruct fail the instanceof
        // test; otherwise only catid and id are compared, so two items with the same pair but
        // different titles are equal. this.catid and this.id must be non-null, while null values
        // on the other object simply give false.
        if (this == o) return true;
        if (!(o instanceof ContentStruct)) return false;
        ContentStruct that = (ContentStruct) o;
        return this.catid.equals(that.catid) && this.id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals compares, so equal objects get equal hashes; for
        // example catid "1" (hash 49) and id "2" (hash 50) give 49 * 31 + 50 = 1569, with int
        // overflow wrapping for long strings.
        return catid.hashCode() * 31 + id.hashCode();
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * 获取文章是否被收藏
     * @return
     */
    public Long getIfinfavorite() {
        // The conditional promotes both branches to long, so a null field comes back as 0 boxed
        // into a Long and this getter never returns null.
        return ifinfavorite==null?0:ifinfavorite;
    }

    public void setIfinfavorite(Long ifinfavorite) {
        this.ifinfavorite = ifinfavorite;
    }

    /**
     * Both overloads write the same field; a null argument can only bind to the Long overload,
     * which stores null.
     */
    public void setIfinfavorite(long ifinfavorite) {
        this.ifinfavorite = ifinfavorite;
    }

    public Integer getHits() {
        return hits;
    }

    public void setHits(Integer hits) {
        this.hits = hits;
    }

    public String getZheng_per() {
        return zheng_per;
    }

    public void setZheng_per(String zheng_per) {
        this.zheng_per = zheng_per;
    }

    public String getFan_per() {
        return fan_per;
    }

    public void setFan_per(String fan_per) {
        this.fan_per = fan_per;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    private String is_read;


    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Separate from keywords_str, with its own accessors; toString prints keywords_str but not
     * this field.
     */
    private String keywords;

    public String getKeywords_str() {
        return keywords_str;
    }



    public void setKeywords_str(String keywords_str) {
        this.keywords_str = keywords_str;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    private String createtime;

    /**
     * 返回 true 表示是视频 否则 false
     * @return
     */
    public boolean isVideo(){
        // The result starts as true; contenttype "2", "3" or "4" (exact, case-sensitive match)
        // turns it false, any other value such as "1" keeps it true unless the switch check below
        // applies. When contenttype fails ObjTool.isNotNull both checks are skipped and the method
        // returns true.
        if(ObjTool.isNotNull(contenttype)){
            boolean b= true;
            if(contenttype.equals("2") || contenttype.equals("3") || contenttype.equals("4"))
                b = false;

            // Reads the switchValue field, not getSwitchValue(). When switch_type and that field
            // both pass ObjTool.isNotNull and switch_type is neither "vod" nor "live", the result is false.
            if(ObjTool.isNotNull(switch_type) && ObjTool.isNotNull(switchValue) && !switch_type.equals("vod")
                    && !switch_type.equals("live")){
                b = false;
            }
            return b;
        }
        return true;
    }


    /**
     * 是否为大奖的内容
     * @return
     */
    public boolean isWeekPrize(){
        // Only the value "1" gives true; the default "" and any other string give false, and
        // comparing ignoring case changes nothing for a digit.
        return ObjTool.isNotNull(is_weekaward) && "1".equalsIgnoreCase(is_weekaward);
    }


    public Integer getItems(){
        return items;
    }

    public void setItems(Integer items) {
        this.items = items;
    }


    public String getIs_weekaward() {
        return is_weekaward;
    }

    public void setIs_weekaward(String is_weekaward) {
        this.is_weekaward = is_weekaward;
    }

    public String getCopyfrom() {
        return copyfrom;
    }

    public void setCopyfrom(String copyfrom) {
        this.copyfrom = copyfrom;
    }

    public String getFull_path() {
        return full_path;
    }

    public void setFull_path(String full_path) {
        this.full_path = full_path;
    }

    public ArrayList<PicStruct> getPictureurls() {
        return pictureurls;
    }

    public void setPictureurls(ArrayList<PicStruct> pictureurls) {
        this.pictureurls = pictureurls;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }



    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    /**
     * getSwitchType/setSwitchType and getSwitch_type/setSwitch_type read and write the same
     * switch_type field.
     */
    public String getSwitchType() {
        return switch_type;
    }

    public void setSwitchType(String switch_type) {
        this.switch_type = switch_type;
    }

    /**
     * Splits on the literal ";;" and builds a new array on each call: "a;;b" gives ["a", "b"],
     * "a;;" gives ["a"] because trailing empty strings are dropped, and the default "" gives a
     * one-element array holding "", not an empty array.
     */
    public String[] getSwitchValue() {
        return switch_value_android.split(";;");
    }

    /**
     * Stores into switchValue, which isVideo and toString use; a later getSwitchValue call still
     * derives its result from switch_value_android.
     */
    public void setSwitchValue(String[] switchValue) {
        this.switchValue = switchValue;
    }



    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getAirVideoUrl() {
        return airVideoUrl;
    }

    public void setAirVideoUrl(String airVideoUrl) {
        this.airVideoUrl = airVideoUrl;
    }


    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getNowtime() {
        return nowtime;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }


    public Integer getSeriestotal() {
        return seriestotal;
    }

    public void setSeriestotal(Integer seriestotal) {
        this.seriestotal = seriestotal;
    }

    public String getIsTopic() {
        return isTopic;
    }

    public void setIsTopic(String isTopic) {
        this.isTopic = isTopic;
    }


    /**
     * 取没有化过的updatetime
     * @return
     */
    public String getUpdatetime() {
        // Returns the value exactly as stored; getUpdateTime and getUpdateTime1 build formatted
        // strings from it.
        return updatetime;
    }


    /**
     * 取化过时间的updatetime
     */
    public String getUpdateTime() {
        // The local variable shadows the field, so this.updatetime is needed to reach the stored
        // value; the method returns "" when that value fails ObjTool.isNotNull.
        String updatetime = "";

        // Appending "000" multiplies a decimal number string by 1000, e.g. "1500000000" becomes
        // "1500000000000", before DateUtil.formatTimestamp formats it.
        if(ObjTool.isNotNull(this.updatetime))
            updatetime = DateUtil.formatTimestamp(this.updatetime+"000");

        return updatetime;
    }

    // 取化过时间的updatetime，另一种格式
    public String getUpdateTime1() {
        String updatetime = "";

        // Same input path and "" fallback as getUpdateTime, but the scaled string goes to
        // DateUtil.formatFullDate, so the output format comes from that method.
        if(ObjTool.isNotNull(this.updatetime))
            updatetime = DateUtil.formatFullDate(this.updatetime+"000");

        return updatetime;
    }

    /**
     * setUpdateTime and setUpdatetime differ only in letter case and both write the same
     * updatetime field.
     */
    public void setUpdateTime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }


    public String getAdddate() {
        // Returns a formatted value, not the stored one: the same "000" scaling is applied before
        // StringTool.timeToStrDay, and "" comes back when adddate fails ObjTool.isNotNull; only
        // toString shows the raw adddate.
        return ObjTool.isNotNull(adddate)?StringTool.timeToStrDay(adddate+"000"):"";
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public List<ContentStruct> getRelation_lists() {
        return relation_lists;
    }

    public void setRelation_lists(List<ContentStruct> relation_lists) {
        this.relation_lists = relation_lists;
    }

    public List<CommentStruct> getComment_recent_lists() {
        return comment_recent_lists;
    }

    public void setComment_recent_lists(List<CommentStruct> comment_recent_lists) {
        this.comment_recent_lists = comment_recent_lists;
    }

    public Integer getRelation_num() {
        return relation_num;
    }

    public void setRelation_num(Integer relation_num) {
        this.relation_num = relation_num;
    }

    public Integer getComment_recent_num() {
        return comment_recent_num;
    }

    public void setComment_recent_num(Integer comment_recent_num) {
        this.comment_recent_num = comment_recent_num;
    }

    public String getSeries_type() {
        return series_type;
    }

    public void setSeries_type(String series_type) {
        this.series_type = series_type;
    }


    public VoteInfo getVote_info() {
        return vote_info;
    }

    public void setVote_info(VoteInfo vote_info) {
        this.vote_info = vote_info;
    }


    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public int getVoteid() {
        return voteid;
    }

    public void setVoteid(int voteid) {
        this.voteid = voteid;
    }


    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public boolean is_zan() {
        return is_zan;
    }

    public void setIs_zan(boolean is_zan) {
        this.is_zan = is_zan;
    }

    private boolean is_zan;

    public String getSwitch_type() {
        return switch_type;
    }

    public void setSwitch_type(String switch_type) {
        this.switch_type = switch_type;
    }

    public String getSwitch_value_android() {
        return switch_value_android;
    }

    public void setSwitch_value_android(String switch_value_android) {
        this.switch_value_android = switch_value_android;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    /**
     * is_begin, timeout and for_time are public and also have accessors, so direct field access
     * and the getters and setters touch the same value; the two Boolean fields can be null.
     */
    public Boolean is_begin;

    public Boolean timeout;

    public String for_time;


    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    private String commentid;

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatid() {
        return catid;
    }




    public void setSeries(String series) {
        this.series = series;
    }

    public String getSeries() {
        return series;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getContentid() {
        return contentid;
    }

    private String series;


    public void setSeries_list(List<SerialStruct> series_list) {
        this.series_list = series_list;
    }

    public List<SerialStruct> getSeries_list() {
        return series_list;
    }




    public String getDoctitle() {
        return doctitle;
    }

    public void setDoctitle(String doctitle) {
        this.doctitle = doctitle;
    }


    public String getShoulder_title() {
        return shoulder_title;
    }

    public void setShoulder_title(String shoulder_title) {
        this.shoulder_title = shoulder_title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    private String doctitle;


    public void setTimeout(Boolean timeout) {
        this.timeout = timeout;
    }

    public Boolean getTimeout() {
        return timeout;
    }

    public void setIs_begin(Boolean is_begin) {
        this.is_begin = is_begin;
    }

    public Boolean getIs_begin() {
        return is_begin;
    }

    public void setFor_time(String for_time) {
        this.for_time = for_time;
    }

    public String getFor_time() {
        return for_time;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public void setCount_comment(int count_comment) {
        this.count_comment = count_comment;
    }

    public int getCount_comment() {
        return count_comment;
    }

    private int favorite_count;
    private int count_comment;

    public void setCreat_at(String creat_at) {
        this.creat_at = creat_at;
    }

    public String getCreat_at() {
        return creat_at;
    }

    private String creat_at;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    private String username;

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public int getFromInterest() {
        return fromInterest;
    }

    public void setFromInterest(int fromInterest) {
        this.fromInterest = fromInterest;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes, numbers and lists print bare, and switchValue
        // goes through Arrays.toString, giving for example [a, b] or null. Nested ad_ and
        // relation_lists entries print through their own toString. Fields such as author, catName,
        // keywords, shoulder_title and subtitle are not included.
        return "ContentStruct{" +
                "id='" + id + '\'' +
                ", catid='" + catid + '\'' +
                ", title='" + title + '\'' +
                ", thumb='" + thumb + '\'' +
                ", keywords_str='" + keywords_str + '\'' +
                ", description='" + description + '\'' +
                ", content='" + content + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", inputtime='" + inputtime + '\'' +
                ", switch_type='" + switch_type + '\'' +
                ", switch_value_android='" + switch_value_android + '\'' +
                ", switchValue=" + Arrays.toString(switchValue) +
                ", contenttype='" + contenttype + '\'' +
                ", videourl='" + videourl + '\'' +
                ", audiourl='" + audiourl + '\'' +
                ", airVideoUrl='" + airVideoUrl + '\'' +
                ", nowtime='" + nowtime + '\'' +
                ", seriestotal=" + seriestotal +
                ", isTopic='" + isTopic + '\'' +
                ", zheng_per='" + zheng_per + '\'' +
                ", fan_per='" + fan_per + '\'' +
                ", date='" + date + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", url='" + url + '\'' +
                ", pictureurls=" + pictureurls +
                ", full_path='" + full_path + '\'' +
                ", is_weekaward='" + is_weekaward + '\'' +
                ", copyfrom='" + copyfrom + '\'' +
                ", relation_lists=" + relation_lists +
                ", comment_recent_lists=" + comment_recent_lists +
                ", relation_num=" + relation_num +
                ", comment_recent_num=" + comment_recent_num +
                ", hits=" + hits +
                ", ifinfavorite=" + ifinfavorite +
                ", vote_info=" + vote_info +
                ", android_url='" + android_url + '\'' +
                ", contentid='" + contentid + '\'' +
                ", liked=" + liked +
                ", like_count=" + like_count +
                ", series_type='" + series_type + '\'' +
                ", series_list=" + series_list +
                ", adddate='" + adddate + '\'' +
                ", callback='" + callback + '\'' +
                ", ad_=" + ad_ +
                ", voteid=" + voteid +
                ", islike=" + islike +
                ", menu_name='" + menu_name + '\'' +
                ", fromInterest=" + fromInterest +
                '}';
    }

    /**
     * getAd_ and get_Ad_ return the same ad_ field, and setAd_ and set_Ad_ both store into it, so
     * either naming reads or writes the same nested item.
     */
    public ContentStruct getAd_() {
        return ad_;
    }

    public ContentStruct get_Ad_() {
        return ad_;
    }

    public void setAd_(ContentStruct ad_) {
        this.ad_ = ad_;
    }

    public void set_Ad_(ContentStruct ad_) {
        this.ad_ = ad_;
    }
}
