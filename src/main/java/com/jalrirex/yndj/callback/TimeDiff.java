/*
 * Caches the offset between server and device clocks, persisted in SharedPreferences and held in
 * cachedDiff.
 */
package com.jalrirex.yndj.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.yndj.CustomApplication;

public class TimeDiff {

	public static final long UNSET_DIFF=10000000L;
	public static String prefName = "TIME_DIFF_STR";

	public static long cachedDiff=10000000L;

	/**
	 * 获取服务器时间和系统时间差
	 */
	public static long getTimeDiff() {
		// 10000000L marks the cache as not yet loaded. Once read, even a stored default of 0 fills
		// the cache, so later calls skip the preference lookup.
		if (cachedDiff==10000000L) {
			cachedDiff = CustomApplication.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong("time_diff", 0);
		}
		return cachedDiff;
	}

	public static void setTimeDiff(long diff) {
		SharedPreferences.Editor preferences = CustomApplication.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		preferences.putLong("time_diff", diff);
		preferences.commit();
		cachedDiff = diff;
	}

	public static long currentServerTime() {
		// The diff is multiplied by 1000, so it is kept in seconds; a diff of 5 adds 5000 ms.
		return System.currentTimeMillis()+1000*getTimeDiff();
	}
}
