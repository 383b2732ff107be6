/*
 * Reply wrapper that pairs a code string and a Boolean state with the SystemInfo payload in data;
 * the fields are public and also have accessors.
 */
package com.jalrirex.yndj.bean;

import java.io.Serializable;

public class SysInfo implements Serializable {

    public String code;
    public Boolean state;
    public SystemInfo data;

    public String getCode() {
        return code;
    }

    public SystemInfo getData() {
        return data;
    }

    /**
     * Returns the Boolean as a primitive, so state must be set first; unboxing a null state throws
     * NullPointerException.
     */
    public boolean isState() {
        return state;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(SystemInfo data) {
        this.data = data;
    }

    public void setState(Boolean state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "SysInfo{" +
                "code='" + code + '\'' +
                ", state=" + state +
                ", data=" + data +
                '}';
    }
}
