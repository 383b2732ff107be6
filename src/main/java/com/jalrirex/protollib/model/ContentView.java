/*
 * Collects one content view's fields for JSON output. Callers fill it through the setters, and
 * Gson reads the private fields directly, so each field name, underscores included, is the member
 * name sent.
 */
package com.jalrirex.protollib.model;

/**
 * Analytics payload of a content view (content_view). Times are epoch seconds.
 */
public class ContentView {

    /**
     * A String left unset stays null, and the Gson built in JSONHelper leaves null members out, so
     * the member is absent from the JSON rather than empty.
     */
    private String cat_id;
    private String content_id;
    private String content_title;
    private String content_type;
    private String is_push;
    private String switch_type;
    private String view_time;
    private String ppage;
    private String fromlocal;
    /**
     * Primitive int fields are always written, so one never set goes out as 0, the same as an
     * explicit 0.
     */
    private int type;
    private int from_interest;
    private int from_relation;
    private int istop;

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }

    public void setSwitch_type(String switch_type) {
        this.switch_type = switch_type;
    }

    public void setView_time(String view_time) {
        this.view_time = view_time;
    }

    public void setPpage(String ppage) {
        this.ppage = ppage;
    }

    public void setFromlocal(String fromlocal) {
        this.fromlocal = fromlocal;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFrom_interest(int from_interest) {
        this.from_interest = from_interest;
    }

    public void setFrom_relation(int from_relation) {
        this.from_relation = from_relation;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }
}
