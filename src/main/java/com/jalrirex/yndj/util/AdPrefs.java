/*
 * Stores three advertisement strings (image URL, forward URL and id) in the app's private
 * SharedPreferences through CustomApplication.appContext, which must be set before any call. Each
 * string has its own preferences file and its own key. Getters return an empty string when nothing
 * is stored. Setters write synchronously with commit and ignore values that ObjTool.isNotNull
 * rejects, except setAdUrl, which clears the stored URL instead.
 */
package com.jalrirex.yndj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jalrirex.yndj.CustomApplication;
import com.ocean.util.ObjTool;

public class AdPrefs {

    // image url
    public static String AD_IMG_PREF = "ad_img";
    /**
     * Each PREF name above is a preferences file name and each KEY is the entry stored in that
     * file; the fields are not final, so reassigning one redirects every later read and write.
     */
    public static String AD_IMG_KEY = "ad_img_key";
    // forward url
    public static String AD_URL_PREF = "ad_url";
    public static String AD_URL_KEY = "ad_url_key";
    // ad id
    public static String AD_ID_PREF = "ad_id";
    public static String AD_ID_KEY = "ad_id_key";

    public static String getAdImg() {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(AD_IMG_PREF, Context.MODE_PRIVATE);
        return sp.getString(AD_IMG_KEY, "");
    }

    public static void setAdImg(String imgUrl) {
        if (ObjTool.isNotNull(imgUrl)) {
            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(AD_IMG_PREF, Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putString(AD_IMG_KEY, imgUrl);
            // commit writes before returning, so a following getAdImg sees the new value; rejected
            // input leaves the old image in place.
            editor.commit();
        }
    }

    public static String getAdId() {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(AD_ID_PREF, Context.MODE_PRIVATE);
        return sp.getString(AD_ID_KEY, "");
    }

    public static void setAdId(String id) {
        if (ObjTool.isNotNull(id)) {
            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(AD_ID_PREF, Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putString(AD_ID_KEY, id);
            editor.commit();
        }
    }

    public static String getAdUrl() {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(AD_URL_PREF, Context.MODE_PRIVATE);
        return sp.getString(AD_URL_KEY, "");
    }

    public static void setAdUrl(String url) {
        if (ObjTool.isNotNull(url)) {
            SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(AD_URL_PREF, Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putString(AD_URL_KEY, url);
            editor.commit();
        } else {
            // Unlike the image and id setters, a rejected URL wipes the stored one rather than
            // keeping it.
            clearAdUrl();
        }
    }

    public static void clearAdImg() {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(AD_IMG_PREF, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // clear empties the whole image preferences file, which this class writes only under
        // AD_IMG_KEY.
        editor.clear();
        editor.commit();
    }

    public static void clearAdUrl() {
        SharedPreferences sp = CustomApplication.appContext.getSharedPreferences(AD_URL_PREF, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
