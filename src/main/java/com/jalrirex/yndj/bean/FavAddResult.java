/*
 * Carries three string values, ifinfavorite, type and message, with plain accessors; unlike
 * ContentStruct, which keeps ifinfavorite as a Long, this class keeps it as a String.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

/**
 *收藏结果
 */
public class FavAddResult  implements Serializable {

    private String ifinfavorite;
    private String type;
    private String message;

    private final long serialVersionUID = 1L;

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getIfinfavorite() {
        return ifinfavorite;
    }

    public void setIfinfavorite(String ifinfavorite) {
        this.ifinfavorite = ifinfavorite;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Produces text like FavAddResult [ifinfavorite=1, type=a, message=ok], printing null for any
     * unset field.
     */
    @Override
    public String toString() {
        return "FavAddResult [ifinfavorite=" + ifinfavorite + ", type="
                + type + ", message=" + message + "]";
    }
}
