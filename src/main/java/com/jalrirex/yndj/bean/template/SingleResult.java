/*
 * Extends ObjResult with one data value of type T, which is null until it is set.
 */
package com.jalrirex.yndj.bean.template;

/**
 * HTTP响应结果，出参为一个对象：ObjResult 的字段加上 data
 */
public class SingleResult<T> extends ObjResult {

    private static final long serialVersionUID = 1L;

    private T data;

    public SingleResult() {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
