/*
 * Formats a time with a fresh SimpleDateFormat on each call, in the default locale and time zone.
 */
package com.ocean.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting.
 */
public class DateTool {

    /** The time ms (epoch milliseconds) written in pattern. */
    public static String parseDateString(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }
}
