/*
 * Opens NewsDetailActivity with the category and content IDs when type is "2"; type "3" and every
 * other value do nothing.
 */
package com.jalrirex.yndj.util;

import android.content.Context;
import android.content.Intent;

import com.jalrirex.yndj.activity.NewsDetailActivity;

/**
 * 页面跳转工具类
 *
 */
public class NavigationHelper {

    public static void openNewsDetail(Context context, String type, String catId, String newId) {
        if ("2".equals(type)) {
            Intent intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtra("catID", catId);
            intent.putExtra("conID", newId);
            context.startActivity(intent);
        } else if ("3".equals(type)) {
        }
    }
}
