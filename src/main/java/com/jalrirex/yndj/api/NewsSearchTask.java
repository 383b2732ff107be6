/*
 * Runs one fixed first-page search on a background thread and hands the parsed NewsListData to the
 * subclass on the UI thread. doInBackground builds a signed JSON body from the common headers plus
 * the query and order. It posts that body with HttpClient.postJson and parses the reply with Gson.
 * onPostExecute then calls onNewsLoaded.
 */
package com.jalrirex.yndj.api;

import android.os.AsyncTask;

import com.jalrirex.yndj.bean.NewsListData;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.HttpClient;
import com.jalrirex.yndj.util.LogUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class NewsSearchTask extends AsyncTask<Void, Void, NewsListData> {
	
	String  query;
	String order;
	
	public NewsSearchTask(String query, String order) {
		super();
		this.query = query;
		this.order = order;
	}

	@Override
	protected NewsListData doInBackground(Void... param) {
		NewsListData newsData = null;
		try {
			
			JSONObject json = new JSONObject(ApiEndpoints.commonHeaders());
			json.put("q", query);
			json.put("s_order",order);
			// Page 1, page size 20 and _sk "*" are fixed, so only query and order vary between
			// tasks.
			json.put("page", 1);
			json.put("pagesize", 20);
			json.put("_sk", "*");
			
			JSONObject jsondata = ApiEndpoints.signRequest(json);
			String data = jsondata.toString();
			
			String sign = ApiEndpoints.buildSignParam(jsondata);
			String url = ApiEndpoints.getAppBaseUrl() + ApiEndpoints.searchInitPath + "&" + sign;
			String result = HttpClient.postJson(url, data, ApiEndpoints.commonHeaders());

			Gson gson = new Gson();
			newsData = gson.fromJson(result, NewsListData.class);
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("获取搜索结果失败");
		}

		return newsData;
	}
	
	protected abstract void onNewsLoaded(NewsListData news);

	@Override
	protected void onPostExecute(NewsListData news) {
		onNewsLoaded(news);
	}

}
