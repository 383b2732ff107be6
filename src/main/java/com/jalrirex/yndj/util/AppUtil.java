/*
 * Small app-wide helpers: blank checks, dp/px conversion with the density from CustomApplication,
 * and a one-line exception summary. It also reads and writes the font size and string settings in
 * private SharedPreferences files.
 */
package com.jalrirex.yndj.util;

import android.content.Context;

import com.jalrirex.yndj.CustomApplication;

public class AppUtil {
	/**
	 * 判断字符串是为空
	 */
	public static boolean isBlank(String s){
		return s == null || s.trim().equals("");
	}
	
	/**
	 * 获得字体大小设置
	 */
	public static int getFontSetting() {
		// Returns 2 when no font size has been saved; setFontSetting commits synchronously and
		// returns whether the write succeeded.
		return CustomApplication.appContext.getSharedPreferences("spFont", Context.MODE_PRIVATE)
				.getInt("font", 2);
	}
	
	/**
	 * 设置字体大小
	 */
	public static boolean setFontSetting(int i) {
		return CustomApplication.appContext.getSharedPreferences("spFont", Context.MODE_PRIVATE)
				.edit().putInt("font", i).commit();
	}
	
	/**
	 * dp转px
	 */
	public static int dpToPx(int dp) {
		// Adding 0.5 before the cast rounds instead of truncating: 3 dp at density 1.5 is 4.5,
		// which becomes 5 px.
		return (int) (dp*CustomApplication.density + 0.5f);
	}
	
	/**
	 * px转dp
	 */
	public static int pxToDp(float px) {
		return (int) (px/CustomApplication.density + 0.5f);
	}
	
	/**
	 * 将错误转换为String
	 */
	public static String describeException(Exception e) {
		// Only the top frame is kept, giving text like "exception text at
		// pkg.Class.method():line"; without a stack trace the result is empty.
		StackTraceElement trace[] = e.getStackTrace();
		String rt = "";
		if (trace == null || trace.length == 0) return rt;

		rt += e.toString() + " at ";
		rt += trace[0].getClassName() + "." + trace[0].getMethodName()
				+ "():" + trace[0].getLineNumber();
		return rt;
	}
	
	/**
	 * 获取app的preferences
	 */
	public static String getPref(String key) {
		// Missing keys read as an empty string.
		return CustomApplication.appContext.getSharedPreferences("spFile",
				Context.MODE_PRIVATE).getString(key, "");
	}
	
	/**
	 * 设置app的preferences
	 */
	public static boolean setPref(String key, String val) {
		return CustomApplication.appContext.getSharedPreferences("spFile",
				Context.MODE_PRIVATE).edit().putString(key, val).commit();
	}
	
	
}
