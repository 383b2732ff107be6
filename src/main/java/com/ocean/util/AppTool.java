/*
 * Thin wrappers over Toast and PackageManager: toasts, a version check on a downloaded package
 * file, and the launch of another installed app.
 */
package com.ocean.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Toast;

/**
 * Toasts and helpers about installed and downloaded packages.
 */
public class AppTool {

    /** Shows msg in a short toast. */
    public static void tsMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows msg in a long toast. */
    public static void tlMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * True unless the package file at apkPath can be read and carries versionCode or a later one.
     */
    public static boolean needDownload(Context context, String apkPath, int versionCode) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        // A null info covers a missing or unreadable file. With a file of versionCode 5, asking
        // for 6 gives true and asking for 5 gives false.
        return info == null || info.versionCode < versionCode;
    }

    /** Starts the launcher activity of the installed package packageName, if it has one. */
    public static void startApkActivity(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Needed because context may be an application or a service rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
