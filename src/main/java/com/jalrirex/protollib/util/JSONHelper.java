/*
 * Turns any object into JSON text through one Gson instance that is built once and shared.
 */
package com.jalrirex.protollib.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Objects to JSON text, one member per field under the field's name, as Gson reads them back.
 */
public class JSONHelper {

    /**
     * disableHtmlEscaping writes characters such as <, > and & as they are, not as unicode
     * escapes.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJSON(Object o) {
        return GSON.toJson(o);
    }
}
