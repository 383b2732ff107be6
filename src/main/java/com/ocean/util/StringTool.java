/*
 * Turns strings of digits and epoch milliseconds into numbers, durations, relative ages and dates,
 * and checks phone numbers and image URLs. Parsing goes through strIntoLong, so bad input becomes
 * 0 rather than an exception. Date formats use the default locale and time zone, with a new
 * formatter on each call.
 */
package com.ocean.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Number parsing, time formatting and URL checks on strings. Times given as strings are epoch
 * milliseconds.
 */
public class StringTool {

    /**
     * Eleven characters in all: "13812345678" matches and "12812345678" does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /** The number in s, or 0 when s is null or not a number. */
    public static long strIntoLong(String s) {
        try {
            // trim() lets " 42 " parse. A null, plain text and values past the long range all land
            // in the catch.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The number in s, or 0 when s is null or not a number. */
    public static int strIntoInt(String s) {
        try {
            // A value beyond the int range, such as "3000000000", also gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Epoch milliseconds to epoch seconds. */
    public static String toUnixTime(String ms) {
        // Integer division drops the remainder, so "1999" gives "1".
        return String.valueOf(strIntoLong(ms) / 1000);
    }

    /** A play time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String stringForTime(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // 3,725,000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, so "1:02:05";
            // 125,000 ms gives "02:05".
            return String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The clock as "HH:mm". */
    public static String getSystemTime() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /** How long ago the time ms was: 刚刚, n分钟前, n小时前 or n天前. */
    public static String getStandardDate(String ms) {
        // A time in the future gives negative minutes and so 刚刚; 90 minutes gives 1小时前, and 3000
        // minutes gives 2天前.
        long minutes = (System.currentTimeMillis() - strIntoLong(ms)) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    /** The day of the time ms as "yyyy-MM-dd". */
    public static String timeToStrDay(String ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(strIntoLong(ms)));
    }

    public static ArrayList<String> stringArrayToList(String[] array) {
        return new ArrayList<String>(Arrays.asList(array));
    }

    /** The date written in pattern, as epoch milliseconds. */
    public static long strDateToTimeStamp(String date, String pattern) throws ParseException {
        // Throws ParseException when the text does not fit the pattern.
        return new SimpleDateFormat(pattern).parse(date).getTime();
    }

    /** An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. */
    public static boolean validateMoblie(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** True when the URL's path ends with an image suffix. */
    public static boolean isPic(String url) {
        if (url == null) {
            return false;
        }
        String path = stripQuery(url).toLowerCase();
        for (String suffix : IMAGE_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /** The suffix of the URL's file name, such as ".png"; ".jpg" when it has none. */
    public static String getImageSuffix(String url) {
        String path = stripQuery(url);
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return ".jpg";
        }
        return path.substring(dot);
    }

    private static String stripQuery(String url) {
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }
}
