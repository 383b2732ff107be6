/*
 * Runs a login on an AsyncTask worker thread and delivers the parsed LoginResponse to
 * onLoginResult on the UI thread; subclasses must implement onLoginResult. MixedCipher combines
 * the constructor's username and password into one auth value. That value is signed, posted
 * synchronously through HttpClient to the login path, and the reply is read with Gson.
 */
package com.jalrirex.yndj.api;

import android.os.AsyncTask;

import com.jalrirex.yndj.bean.LoginResponse;
import com.jalrirex.yndj.callback.MixedCipher;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.HttpClient;
import com.jalrirex.yndj.util.LogUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 登录异步任务
 * 输入：用户名+密码
 * 输出：LoginResponse
 */
public abstract class LoginTask extends AsyncTask<Void, Void, LoginResponse> {

    String username;
    String password;

    public LoginTask(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected LoginResponse doInBackground(Void... params) {
        return doLogin(params);
    }

    protected LoginResponse doLogin(Void... params) {
        // Both credentials go into one encrypted string; the raw username and password are never
        // put into the request.
        String accountTransparent = MixedCipher.encryptMixed(new String[]{username, password});
        LoginResponse loginResponse = null;
        try {
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("auth", accountTransparent);
            paramsObj.put("code", "");
            paramsObj = ApiEndpoints.signRequest(paramsObj);
            String result = HttpClient.postJson(
                    ApiEndpoints.ucBaseUrl + ApiEndpoints.loginPath + "?" + ApiEndpoints.buildSignParam(paramsObj),
                    paramsObj.toString(),
                    ApiEndpoints.commonHeaders());
            Gson gson = new Gson();
            loginResponse = gson.fromJson(result, LoginResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("登录出错");
        }
        // Stays null when signing, the network call or parsing throws, since every such exception
        // is caught and logged. onLoginResult must therefore accept null.
        return loginResponse;
    }

    @Override
    protected void onPostExecute(LoginResponse response) {
        onLoginResult(response);
    }

    protected abstract void onLoginResult(LoginResponse response);
}
