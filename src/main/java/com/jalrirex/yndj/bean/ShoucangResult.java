/*
 * Reply shape with a code string and a nested Data holding a single ifinfavorite string.
 */
package com.jalrirex.yndj.bean;

public class ShoucangResult {

    public Data data;
    public String code;

    public class Data {

        public String ifinfavorite;
    }
}
