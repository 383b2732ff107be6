/*
 * Reply shape with code and message strings and a nested Data holding background_img_url and url
 * strings.
 */
package com.jalrirex.yndj.bean;

public class UploadPictureResult {

    public Data data;
    public String code;
    public String message;

    public class Data {

        public String background_img_url;
        public String url;
    }
}
