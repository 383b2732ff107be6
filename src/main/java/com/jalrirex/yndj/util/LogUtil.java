/*
 * Logs messages at error level under tag LogTool, each preceded by a line naming the calling class
 * and method, found by walking the current stack trace; enabled switches all output off.
 */
package com.jalrirex.yndj.util;

import android.util.Log;

public class LogUtil {
	public static boolean enabled = true;

	/**
	 * Names the frame two below getCallerLocation, that is the method that called log.
	 */
	private static String getCallerLocation() {
		StringBuilder log = new StringBuilder();
		StackTraceElement[] st = Thread.currentThread().getStackTrace();
		int f = 0;
		for (int i = 0; i < st.length; i++) {
			StackTraceElement element = st[i];
			if ("getCallerLocation".equals(element.getMethodName())) {
				f = i;
				break;
			}
		}
		// Correct only when reached through log, where frame f+1 is log and f+2 is its caller;
		// called from any other path, it names a different frame.
		StackTraceElement caller = st[f+2];
		log.append(caller.getClassName()).append(".").append(caller.getMethodName()).append("()");
		return log.toString();
	}
	
	private static final String TAG = "LogTool";
	public static void log(String message) {
		if (enabled) {
			// A null message prints nothing, not even the location line.
			if(message != null) {
				Log.e(TAG, "@"+getCallerLocation());
				Log.e(TAG, message);
			}
		}
	}
}
