/*
 * Fetches the system configuration on a background thread and passes it to the subclass on the UI
 * thread. doInBackground adds the current UserSession auth to a JSONObject copied from the common
 * headers and signs it. It posts the result to sysConfigUrl with the sign after '?' and parses the
 * reply into SysInfo with Gson. On any exception the result is null, and onSysInfoLoaded still
 * runs with that null.
 */
package com.jalrirex.yndj.api;

import android.os.AsyncTask;

import com.jalrirex.yndj.bean.SysInfo;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.HttpClient;
import com.jalrirex.yndj.util.LogUtil;
import com.jalrirex.yndj.callback.UserSession;
import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class SysInfoTask extends AsyncTask<Void, Void, SysInfo> {

	@Override
	protected SysInfo doInBackground(Void... param) {
		SysInfo info = null;
		try {
			
			JSONObject json = new JSONObject(ApiEndpoints.commonHeaders());
			json.put("auth", UserSession.getAuth());
			
			JSONObject paramObject = ApiEndpoints.signRequest(json);
			String data = paramObject.toString();
			
			String sign = ApiEndpoints.buildSignParam(paramObject);
			String url = ApiEndpoints.sysConfigUrl + "?" + sign;
			
			String result = HttpClient.postJson(url, data, ApiEndpoints.commonHeaders());
			Gson gson = new Gson();

			info = gson.fromJson(result, SysInfo.class);
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("获取sysInfo失败");
		}

		return info;
	}
	
	protected abstract void onSysInfoLoaded(SysInfo result);

	@Override
	protected void onPostExecute(SysInfo result) {
		onSysInfoLoaded(result);
	}

}
