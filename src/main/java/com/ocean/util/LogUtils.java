/*
 * Writes to the Android log under one tag: d always writes, e only while allowE is true, and a
 * null message appears as "null".
 */
package com.ocean.util;

import android.util.Log;

/**
 * Logging with one fixed tag. Error lines are written only while allowE is set.
 */
public class LogUtils {

    private static final String TAG = "ocean";

    public static boolean allowE = false;

    public static void e(String msg) {
        if (allowE) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
