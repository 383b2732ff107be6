/*
 * Stores a watch history, newest first, as one string under a single preferences key, joining an
 * entry's fields with "@" and ending each entry with ";;". Saving or removing reads the whole list
 * back, edits it in memory and rewrites the full string. Every change therefore costs a full parse
 * and serialize, and the list has no size limit.
 */
package com.jalrirex.yndj.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.bean.ContentStruct;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 观看历史数据本地Session
 */
public class WatchHistoryPrefs {

	public static String watchHistoryPrefName = "watch_history";

	/**
	 * Replaces a value that fails ObjTool.isNotNull with a single space so every entry keeps seven
	 * fields; String.split drops trailing empty strings, which would otherwise push an entry below
	 * the length check in readWatchHistory. Readers then get " " back instead of an empty value.
	 */
	private static String tranStr(String word) {
		if (!ObjTool.isNotNull(word)) {
			word = " ";
		}
		return word;
	}

	/**
	 * Title and description can hold any text, so their separators are swapped for full-width
	 * look-alikes; "a@b" is stored as "a＠b" and is read back in that form.
	 */
	private static String tranText(String word) {
		return tranStr(word).replace("@", "＠").replace(";;", "；；");
	}

	/**
	 * @Description:清空
	 */
	public static void clearWatchHistory() {
		SharedPreferences settings = CustomApplication.appContext
				.getSharedPreferences(watchHistoryPrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * @Description:写入
	 */
	private static void writeWatchList(List<ContentStruct> list) {
		SharedPreferences settings = CustomApplication.appContext
				.getSharedPreferences(watchHistoryPrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		StringBuffer writeStr = new StringBuffer();
		for (ContentStruct item : list
				) {
			writeStr.append(tranStr(item.getId()));
			writeStr.append("@");
			writeStr.append(tranStr(item.getCatid()));
			writeStr.append("@");
			writeStr.append(tranText(item.getTitle()));
			writeStr.append("@");
			writeStr.append(tranText(item.getDescription()));
			writeStr.append("@");
			writeStr.append(tranStr(item.getThumb()));
			writeStr.append("@");
			writeStr.append(tranStr(item.getKeywords_str()));
			writeStr.append("@");
			writeStr.append(tranStr(item.getUpdateTime()));
			writeStr.append(";;");// 换行换成 ;;
		}
		editor.putString("watch_list", writeStr.toString());
		editor.commit();

	}

	/**
	 * @Description:保存新的观看历史数据
	 */
	public static boolean  saveLatestWatch(ContentStruct bean) {
		try {

			List<ContentStruct> list = readWatchHistory();
			for (int i = 0; i < list.size(); i++) {
				// Ids are compared case-insensitively and only the first match is removed; saving
				// B into [A, B, C] gives [B, A, C].
				if (bean.getId()
						.equalsIgnoreCase(list.get(i).getId())) {
					list.remove(i);
					break;
				}
			}

			list.add(0, bean);

			writeWatchList(list);

			return true;
		} catch (Exception e) {
			// Any exception, including one from a null id on the bean, leaves the stored list
			// unchanged and returns false.
			MATool.getInstance().sendErrorLog("SpWatchHisUtil", e.getMessage());
			LogUtils.e("SpWatchHisUtil:saveLatestWatch():"+e.getMessage());
			return false;
		}
	}
	/**
	 * @Description:读取
	 */
	public static ArrayList<ContentStruct> readWatchHistory() {
		ArrayList<ContentStruct> list = new ArrayList<ContentStruct>();
		SharedPreferences prefs = CustomApplication.appContext
				.getSharedPreferences(watchHistoryPrefName, Context.MODE_PRIVATE);
		String readStr = prefs.getString("watch_list", "");
		if (ObjTool.isNotNull(readStr)) {
			String[] temp = readStr.split(";;");
			for (String item : temp) {
				ContentStruct struct = new ContentStruct();
				String fields[] = item.split("@");
				// An entry with fewer than seven fields is skipped without failing the rest of the
				// read.
				if (fields.length < 7) {
					continue;
				}

				struct.setId(fields[0]);
				struct.setCatid(fields[1]);
				struct.setTitle(fields[2]);
				struct.setDescription(fields[3]);
				struct.setThumb(fields[4]);
				struct.setKeywords_str(fields[5]);
				try {
					// The stored time is parsed with the "MM-dd HH:mm" pattern and converted to
					// seconds; if parsing fails, the entry is still added with no update time.
					struct.setUpdateTime((StringTool.strDateToTimeStamp(fields[6],"MM-dd HH:mm")/1000)+"");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				list.add(struct);
			}
		}
		return list;
	}


	/**
	 *  @Description:清除单个
	 */
	public static void removeWatch(ContentStruct item){
		// No try block here, unlike saveLatestWatch, so exceptions reach the caller.
		List<ContentStruct> list = readWatchHistory();
		for (int i = 0; i < list.size(); i++) {
			if (item.getId()
					.equalsIgnoreCase(list.get(i).getId())) {
				list.remove(i);
				break;
			}
		}
		writeWatchList(list);
	}



}
