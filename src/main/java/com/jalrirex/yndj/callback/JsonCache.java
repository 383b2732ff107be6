/*
 * Turns a cached JSON string back into the typed response object its request would have produced,
 * choosing the Gson target type by the API path the URL ends with. The caller gets an empty
 * SingleResult instead of a parsed one in three cases: when the URL matches no path, when either
 * argument fails ObjTool.isNotNull, or when parsing throws.
 */
package com.jalrirex.yndj.callback;

import com.jalrirex.yndj.bean.ColumnListData;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.SystemInfo;
import com.jalrirex.yndj.bean.ZhuanTiInfo;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

public class JsonCache {
	/**
	 * One Gson instance is reused for every call.
	 */
	private static Gson gson = new Gson();
	
	public static Object parseCachedData(String url, String jsonStr) {
		Object obj = new SingleResult<Object>();
		if(ObjTool.isNotNull(url) && ObjTool.isNotNull(jsonStr)) {
			try {
				// Branches are tried in order and the first matching suffix wins; listsPath2 and
				// interestPath both map to ConListData.
				if(url.endsWith(ApiEndpoints.listsPath2)) { 
					obj = gson.fromJson(jsonStr, new TypeToken<SingleResult<ConListData>>(){}.getType());
				} else if(url.endsWith(ApiEndpoints.interestPath)) {
					obj = gson.fromJson(jsonStr, new TypeToken<SingleResult<ConListData>>(){}.getType());
				} else if(url.endsWith(ApiEndpoints.categoryPath)) {
					obj = gson.fromJson(jsonStr, new TypeToken<SingleResult<ColumnListData>>(){}.getType());
				} else if(url.endsWith(ApiEndpoints.sysConfigUrl2)) {
					obj = gson.fromJson(jsonStr, new TypeToken<SingleResult<SystemInfo>>(){}.getType());
				} else if(url.endsWith(ApiEndpoints.categoryIndexPath)) {
					obj = gson.fromJson(jsonStr, new TypeToken<SingleResult<ZhuanTiInfo>>(){}.getType());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On a parse failure the whole JSON string is logged, and obj keeps its empty
				// default.
				LogUtils.e("\u83b7\u53d6\u672c\u5730\u6570\u636e\u5f02\u5e38jsonStr\uff1a"+jsonStr);
			}
		}
		return obj;
	}
}
