/*
 * Static helpers that read display metrics, the device id, the active network and package versions
 * from a Context. Each call queries the system afresh. Nothing is kept except the fallback device
 * id, which lives in the private preferences file "ocean_device".
 */
package com.ocean.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device, display and package helpers.
 */
public class PhoneUtil {

    /** Screen width in pixels. */
    public static int getDMWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getDMHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Pixels to density-independent pixels, rounded. */
    public static int px2dip(Context context, float px) {
        // Adding 0.5 before truncating rounds to the nearest value: 301 px at density 2.0 gives
        // 150.5 + 0.5 = 151, while 300 px gives 150.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A stable id of this device: ANDROID_ID, or where the system gives none, a random id made
     * on the first call and kept in the app's preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or blank ANDROID_ID falls through to the stored id.
        if (ObjTool.isNotNull(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("ocean_device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            // The result is 32 hex digits, since the four dashes of the UUID are removed.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit() writes before it returns, so the id is on disk when this call ends.
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    /** True when a network connection is up. */
    public static boolean isNetAvaiable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** True when the active connection is Wi-Fi. */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and both callers
        // treat that as false.
        return cm.getActiveNetworkInfo();
    }

    /** True when the package is installed. */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // Only the throw matters here; flags of 0 ask for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the installed package's versionCode is lower than versionCode. */
    public static boolean isUpdata(Context context, String packageName, int versionCode) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode < versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed reports no update; a package installed at 3 and
            // asked about 4 gives true.
            return false;
        }
    }

    /** This app's versionName. */
    public static String getApplicationVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the app's own package cannot be found.
            return "";
        }
    }
}
