/*
 * Writes error lines to the Android log under one tag, behind a switch the app can flip at
 * runtime.
 */
package com.jalrirex.protollib.util;

import android.util.Log;

/**
 * Logging with one fixed tag. Error lines are written only while allowE is set.
 */
public class LogUtils {

    private static final String TAG = "protollib";

    /**
     * Public and mutable, so any code can turn error logging on or off. It starts off.
     */
    public static boolean allowE = false;

    public static void e(String msg) {
        if (allowE) {
            // String.valueOf logs a null msg as the text null.
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
