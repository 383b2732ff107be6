/*
 * Keeps the signed-in user in memory as a lazily loaded copy of the "userInfo" preference file,
 * which is separate from the files UserPrefs uses and has different key spellings. getCurrentUser
 * fills currentUser from loadUserInfo on first use. Each update method edits that object and
 * passes it to saveUserInfo, which writes it through writeUserInfo and drops the cache so the next
 * read reloads from disk. clearSession resets the cache, the preference file and WebView cookies
 * and cache together.
 */
package com.jalrirex.yndj.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.bean.UserInfo;
import com.ocean.util.ObjTool;

/**
 *
 * 登录的用户信息
 *
 */
public class UserSession {
    /**
     * Null means not loaded; the next getCurrentUser reloads it from the file.
     */
    public static UserInfo currentUser = null;

    // 更新头像
    public static void updateAvatar(String avatar) {
        // loadUserInfo builds an object even when nothing is stored, so this edit works without a
        // login and persists a mostly empty record.
        UserInfo user = UserSession.getCurrentUser();
        user.avatar = avatar;
        // Saving resets the cache, so the next getCurrentUser reads the new avatar back from the
        // file.
        UserSession.saveUserInfo(user);
    }

    // 更新手机号
    public static void updateMobile(String mobile) {
        UserInfo user = UserSession.getCurrentUser();
        user.setMobile(mobile);
        UserSession.saveUserInfo(user);
    }

    public static void updateIntroduction(String introduction) {
        UserInfo user = UserSession.getCurrentUser();
        user.setIntroduction(introduction);
        UserSession.saveUserInfo(user);
    }

    public static void updateSex(String sex) {
        UserInfo user = UserSession.getCurrentUser();
        user.sex = sex;
        UserSession.saveUserInfo(user);
    }

    public static void updateEmail(String email) {
        UserInfo user = UserSession.getCurrentUser();
        user.setEmail(email);
        UserSession.saveUserInfo(user);
    }

    public static void updateBackgroundImg(String backgroundImg) {
        UserInfo user = UserSession.getCurrentUser();
        user.background_img = backgroundImg;
        UserSession.saveUserInfo(user);
    }

    // 获取userid
    public static String getUserId() {
        UserInfo user = UserSession.getCurrentUser();
        // Returns an empty string when there is no user or the id fails ObjTool.isNotNull.
        if (user != null && ObjTool.isNotNull(user.getUserid())) {
            return user.getUserid();
        }
        return "";
    }

    // 获取当前认证码
    public static String getAuth() {
        UserInfo user = UserSession.getCurrentUser();
        if (user.getAuth() != null) {
            return user.getAuth();
        }
        return "";
    }

    public static boolean isLoggedIn() {
        UserInfo user = getCurrentUser();
        // On a fresh install loadUserInfo sets auth to "", so the result then depends on whether
        // ObjTool.isNotNull rejects empty strings.
        if (user != null && ObjTool.isNotNull(user.getAuth())) {
            return true;
        }
        return false;
    }

    // 获取用户信息
    public static UserInfo getCurrentUser() {

        if (currentUser != null) {
            return currentUser;
        } else {
            // The loaded object is cached, and later calls return this same instance until a save
            // or clearSession resets it.
            currentUser = UserSession.loadUserInfo();
            return currentUser;
        }
    }

    // 清除登录会话信息
    public static void clearSession() {
        // The cache is dropped first, so a read after this call loads from the cleared file and
        // gets an empty record.
        UserSession.currentUser = null;
        UserSession.clearUserInfoPrefs();
        UserSession.clearWebCookies();
    }

    // 加载
    public static UserInfo loadUserInfo() {
        SharedPreferences userInfoPrefs = CustomApplication.appContext
                .getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(userInfoPrefs.getString("userid", ""));
        userInfo.setAuth(userInfoPrefs.getString("auth", ""));
        userInfo.setOpenid(userInfoPrefs.getString("openid", ""));
        userInfo.username = userInfoPrefs.getString("userName", "");
        userInfo.setNickname(userInfoPrefs.getString("nickName", ""));
        userInfo.email = userInfoPrefs.getString("email", "");
        userInfo.setMobile(userInfoPrefs.getString("mobile", ""));
        userInfo.avatar = userInfoPrefs.getString("avatar", "");
        // writeUserInfo removes "password", so after any save this reads as "".
        userInfo.password = userInfoPrefs.getString("password", "");
        userInfo.introduction = userInfoPrefs.getString("introduction", "");
        userInfo.sex = userInfoPrefs.getString("sex", "");
        userInfo.background_img = userInfoPrefs.getString("background_img", "");
        userInfo.setMobile_checked(userInfoPrefs.getBoolean("mobile_checked", false));
        return userInfo;
    }

    // 保存
    public static void saveUserInfo(UserInfo userInfo) {
        // A null argument does nothing and leaves the cache as it was.
        if (userInfo != null) {
            currentUser = null;
            UserSession.writeUserInfo(userInfo);
        }

    }

    // 写入
    public static void writeUserInfo(UserInfo userInfo) {
        SharedPreferences userInfoPrefs = CustomApplication.appContext
                .getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPrefs.edit();
        editor.putString("userid", userInfo.getUserid());
        editor.putString("auth", userInfo.getAuth());
        editor.putString("openid", userInfo.getOpenid());
        editor.putString("userName", userInfo.username);
        editor.putString("nickName", userInfo.getNickname());
        editor.putString("email", userInfo.email);
        editor.putString("mobile", userInfo.getMobile());
        editor.putString("avatar", userInfo.avatar);
        // The password is never kept; each write deletes the key.
        editor.remove("password");
        editor.putString("introduction", userInfo.introduction);
        editor.putString("sex", userInfo.sex);
        editor.putString("background_img", userInfo.background_img);
        editor.putBoolean("mobile_checked", userInfo.isMobile_checked());
        editor.commit();
        // Dropping the cache after commit means the caller's object is not reused, and the next
        // getCurrentUser builds a fresh one from disk.
        currentUser = null;
    }

    // 清除
    public static void clearUserInfoPrefs() {
        SharedPreferences userInfoPrefs = CustomApplication.appContext
                .getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPrefs.edit();
        editor.clear();
        editor.commit();
    }

    // 清除web Cookie
    public static void clearWebCookies() {

        // CookieSyncManager must be created before its getInstance is called, and getInstance
        // throws if it was not.
        CookieSyncManager.createInstance(CustomApplication.appContext);
        // 移除cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie(); // 清除cookie
        CookieSyncManager.getInstance().sync();
        // The WebView exists only to reach clearCache; clearCache(true) also deletes disk files,
        // and that cache is shared by the app's WebViews.
        WebView webview = new WebView(CustomApplication.appContext);
        WebSettings webSettings = webview.getSettings();
        // 关闭java脚本执行
        webSettings.setJavaScriptEnabled(false);
        // 清除缓存
        webview.clearCache(true);
    }

}
