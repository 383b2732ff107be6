/*
 * Serializable holder for a response's result number, paging bar, code and message, with plain
 * accessors and a toString that prints all four.
 */
package com.jalrirex.yndj.bean.template;

import com.jalrirex.yndj.bean.Pagebar;

import java.io.Serializable;

/**
 * HTTP响应结果,出参数为一个对象，带有结构化数据
 */

public class ObjResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int result;

    private Pagebar pagebar;

    private int code;

    private String message;

    public ObjResult() {
    }

    /**
     * Sets only result and pagebar; code stays 0 and message stays null until their setters are
     * called.
     */
    public ObjResult(int result, Pagebar pagebar) {
        this.result = result;
        this.pagebar = pagebar;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Pagebar getPagebar() {
        return pagebar;
    }

    /**
     * Static accessor for the fixed serialization version. Changing that value makes previously
     * serialized instances fail to deserialize.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPagebar(Pagebar pagebar) {
        this.pagebar = pagebar;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // pagebar is printed through its own toString, and "null" is printed when it is unset.
        return "ObjResult{" + "result=" + result + ", pagebar=" + pagebar + ", code=" + code + ", message='" + message + '\'' + '}';
    }

}
