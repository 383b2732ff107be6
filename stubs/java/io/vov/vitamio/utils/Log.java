/*
 * Stand-in for the Vitamio player's io.vov.vitamio.utils.Log (no registry serves Vitamio):
 * writes to Android's log under Vitamio's tag.
 */
package io.vov.vitamio.utils;

public class Log {

    private static final String TAG = "Vitamio";

    public static void e(String msg, Object... args) {
        android.util.Log.e(TAG, args.length == 0 ? msg : String.format(msg, args));
    }
}
