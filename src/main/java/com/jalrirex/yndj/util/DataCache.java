/*
 * Keeps objects by string key for the life of the process. put replaces any earlier value under
 * the same key, and getObject gives null both for an absent key and for a stored null.
 */
package com.jalrirex.yndj.util;

import android.content.Context;

import java.util.HashMap;

/**
 * 进程内的对象缓存：WelcomeActivity 放入的配置等，按 key 取回；没有的 key 返回 null
 */
public class DataCache {

    private static DataCache instance;

    private final HashMap<String, Object> objects = new HashMap<String, Object>();

    /**
     * The Context is not kept. Every call returns the one lazily created instance.
     */
    public static synchronized DataCache getInstance(Context context) {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        objects.put(key, value);
    }

    public synchronized Object getObject(String key) {
        return objects.get(key);
    }

}
