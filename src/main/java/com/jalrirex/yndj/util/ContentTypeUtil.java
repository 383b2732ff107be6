/*
 * Tells whether a content type string matches one of a fixed set of literals; any other string,
 * null included, gives false.
 */
package com.jalrirex.yndj.util;

/**
 * 类型辅助工具类
 */
public class ContentTypeUtil {

    /**
     * 是否支持该类型
     *
     * @param typeStr
     * @return
     */
    public static boolean isSupportedContentType(String typeStr) {
        if ("".equals(typeStr)) return true;
        if ("vod".equals(typeStr)) return true;
        if ("live".equals(typeStr)) return true;
        if ("jmd".equals(typeStr)) return true;
        if ("vod".equals(typeStr)) return true;
        if ("storedesc".equals(typeStr)) return true;

        return false;
    }

}
