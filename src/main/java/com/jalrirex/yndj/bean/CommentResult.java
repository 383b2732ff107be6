/*
 * Carries a response code string and a Data payload whose inner class declares no fields, so only
 * code carries a value.
 */
package com.jalrirex.yndj.bean;

public class CommentResult {

    public String code;
    public Data data;

    public class Data {

    }
}
