/*
 * Reads device and app facts through Android system services: OS release, the app's version name
 * and package info, a device identifier and network availability, plus a shortcut to the wireless
 * settings screen. getDeviceUniqueId tries several identifier sources in order and falls back to
 * getDeviceUuid, which hashes telephony ids and the secure Android id into a UUID. Each method
 * takes the Context it needs and keeps no state.
 */
package com.jalrirex.yndj.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceInfo {

    /**
     * 获取当前设备操作系统的版本号
     */
    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取当前应用程序版本名称
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup yields this fixed text instead of an exception.
            return "can_not_find_version_name";
        }
    }

    /**
     * 获取包的详细信息
     */
    public static PackageInfo getPackageInfo2(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the package lookup throws, so callers must check before use.
        return packageInfo;
    }

    /**
     * 获取设备唯一 标识
     */
    public static String getDeviceUniqueId(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            // Sources are tried in the order MAC, IMEI, SIM serial, then the derived UUID; the
            // first non-blank value is returned with a prefix naming its source, for example mac_
            // followed by the address.
            String macValue = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            if (!AppUtil.isBlank(macValue)) {
                sb.append("mac_");
                sb.append(macValue);
                return sb.toString();
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (!AppUtil.isBlank(imei)) {
                sb.append("imei_");
                sb.append(imei);
                return sb.toString();
            }
            String sn = tm.getSimSerialNumber();
            if (!AppUtil.isBlank(sn)) {
                sb.append("sn_");
                sb.append(sn);
                return sb.toString();
            }
            // fall back to a UUID built from the device identifiers
            String uuid = getDeviceUuid(context);
            if (!AppUtil.isBlank(uuid)) {
                sb.append("id_");
                sb.append(uuid);
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the lookups above, such as a missing permission, switches to the
            // derived UUID with the exid_ prefix.
            sb.append("exid_").append(getDeviceUuid(context));
        }
        return sb.toString();
    }

    /**
     * define a UUID for each device
     */
    public static String getDeviceUuid(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with an empty string turns a null id into the text null, so hashCode is
        // never called on null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // The Android id hash fills the high 64 bits; the low 64 bits hold the device id hash
        // shifted into their upper half, ORed with the SIM serial hash, so the same inputs always
        // give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    public static void openWirelessSettings(Context context) {
        // API levels above 10 use the public wireless settings action; older ones open the
        // settings activity by explicit component.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            context.startActivity(new Intent(
                    Settings.ACTION_WIRELESS_SETTINGS));
        } else {
            Intent intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever getActiveNetworkInfo returns any network object.
        return (mgr.getActiveNetworkInfo() != null);
    }

}
