/*
 * Keeps a most-recent-first list of search texts in a private SharedPreferences file, stored as
 * one string with each entry followed by "@". addHistory and removeHistory read the list with
 * getHistory, edit it, and write it back with saveList, so every change rewrites the whole string.
 */
package com.jalrirex.yndj.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.CustomApplication;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {

	public static String prefName = "search_history";

	/**
	 * Clears every key in the search_history file, not just the list.
	 */
	public static void clearHistory() {
		SharedPreferences.Editor preferences = CustomApplication.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		preferences.clear();
		preferences.commit();
	}
	/**
	 * 保存用户搜索内容
	 *
	 * @param text     搜索内容
	 */
	public static boolean addHistory( String text) {
		try {
			List<String> all = getHistory();
			// Matching ignores case, so searching "Tea" after "tea" drops the old entry and puts
			// the new spelling first; the list has no size limit.
			if (ObjTool.isNotNull(all)) {
				for (int i = 0; i < all.size(); i++) {
					if (text.equalsIgnoreCase(all.get(i))) {
						all.remove(i);
						break;
					}
				}
			} else {
				all = new ArrayList<String>();
			}

			all.add(0, text);
			saveList(all);
		} catch (Exception e) {
			// Any failure is reported to MATool and logged, and false tells the caller that
			// nothing was saved.
			MATool.getInstance().sendErrorLog("SpSearchHisUtil" ,e.getMessage());
			LogUtils.e("SpSearchHisUtil:saveSearchValue()" +e.getMessage());
			return false;

		}
		return true;
	}

	private static void saveList(List<String> all) {
		SharedPreferences preferences = CustomApplication.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);

		SharedPreferences.Editor preferencesEdit = preferences.edit();
		StringBuffer result = new StringBuffer();
		for (String t : all) {
			// For ["a","b"] this stores "a@b@"; an entry that itself contains "@" is read back as
			// separate entries.
			result.append(t).append("@");
		}

		preferencesEdit.putString("search_list", result.toString());
		preferencesEdit.commit();
	}

	public static ArrayList<String> getHistory() {
		SharedPreferences preferences = CustomApplication.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);

		String historyStr = preferences.getString("search_list", "");
		// split drops the trailing empty piece after the last "@"; with nothing stored this
		// returns null, not an empty list.
		return ObjTool.isNotNull(historyStr) ? StringTool.stringArrayToList(historyStr.split("@")) : null;
	}

	public static void removeHistory(String keyWord) {
		List<String> all = getHistory();
		for (int i = 0; i < all.size(); i++) {
			if (keyWord.equalsIgnoreCase(all.get(i))) {
				all.remove(i);
				break;
			}
		}
		saveList(all);
	}
}
