/*
 * Stores single strings in private SharedPreferences, using the given key both as the preferences
 * file name and as the entry key inside it, so each key lives in its own file.
 */
package com.jalrirex.yndj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jalrirex.yndj.CustomApplication;
import com.ocean.util.ObjTool;

/**
 * Preferences utils.
 * <br>
 * 数据偏好储存工具
 *
 * @see AdPrefs
 */
public class PrefsHelper {

    public static String getStringPref(String prefKey) {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        return sp.getString(prefKey, "");
    }

    public static void setStringPref(String prefKey, String prefVal) {
        // Values rejected by ObjTool.isNotNull are ignored and leave any stored value in place;
        // reads return an empty string when unset.
        if (ObjTool.isNotNull(prefVal)) {
            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putString(prefKey, prefVal);
            editor.commit();
        }
    }

}
