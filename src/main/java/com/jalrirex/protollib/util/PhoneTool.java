/*
 * Returns an id for this device, preferring the system's ANDROID_ID and otherwise falling back to
 * one generated once and kept in the app's private preferences.
 */
package com.jalrirex.protollib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device helpers.
 */
public class PhoneTool {

    /**
     * A stable id of this device: ANDROID_ID, or where the system gives none, a random id made
     * on the first call and kept in the app's preferences (the same one com.ocean.util.PhoneUtil
     * keeps, so both give one id).
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or whitespace-only ANDROID_ID counts as missing and falls through to the stored
        // id.
        if (ObjTool.isNotNull(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("ocean_device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            // A random UUID with its dashes removed, which is 32 hexadecimal characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is stored before it is returned and later
            // calls read the same one.
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }
}
