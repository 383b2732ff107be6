/*
 * Stores app-wide configuration and the signed-in user's profile in Android SharedPreferences,
 * split across three files: one named by systemInfoPrefName for configuration, one named by
 * userInfoPrefName for the user, and one named "username" for a single phone number.
 * readSystemInfo rebuilds a SystemInfo and its update, server, log-server and other sub-objects
 * from flat keys, and saveSystemInfo writes the same keys back, so the two must agree on key
 * names. User data follows the same save, read and clear pattern. Every method except readUsername
 * catches failures, reports them through MATool and logs them, so the caller gets null or an
 * unchanged file instead of an exception.
 */
package com.jalrirex.yndj.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.bean.LogServer;
import com.jalrirex.yndj.bean.Servers;
import com.jalrirex.yndj.bean.SystemInfo;
import com.jalrirex.yndj.bean.SystemInfoOther;
import com.jalrirex.yndj.bean.UpdateInfo;
import com.jalrirex.yndj.bean.UserInfo;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

/**
 * 系统配置和用户信息Session操作.
 */
public class UserPrefs {

	/**
	 * Name of the preference file used by saveUser2, readUser2 and clearUser2; it is public,
	 * static and not final, so reassigning it changes which file all three use.
	 */
	public static String userInfoPrefName="USER_INFO";
	/**
	 * Name of the configuration file used by readSystemInfo and saveSystemInfo; changing it hides
	 * values already stored, so reads fall back to their defaults.
	 */
	public static String systemInfoPrefName="SYSTEM_INFO_620";

	/**
	 * 读取 系统 配置信息
	 */
	public static SystemInfo readSystemInfo() {
		// Stays null only if getting the preferences throws; if a later read fails, the partly
		// filled object is still returned.
		SystemInfo sys = null;
		try {
			SharedPreferences prefs = CustomApplication.appContext
					.getSharedPreferences(systemInfoPrefName, Context.MODE_PRIVATE);
			sys = new SystemInfo();
			UpdateInfo updateInfo = new UpdateInfo();
			Servers servers = new Servers();
			LogServer logServer = new LogServer();
			SystemInfoOther other = new SystemInfoOther();
			// A key missing from the file yields the default given in each call, so a first launch
			// gets empty strings and zeros, not nulls.
			other.setNianhua_cai(prefs.getString("nianhua_cai", ""));
			other.setNianhua_guanlian(prefs.getString("nianhua_guanlian", ""));
			other.setNianhua_huan(prefs.getString("nianhua_huan", ""));
			other.setPanda(prefs.getString("panda", ""));
			other.setShuangbai(prefs.getString("shuangbai", ""));
			other.setInfogetor(prefs.getInt("infogetor", 0));

			updateInfo.is_update = prefs.getString("is_update", "");
			updateInfo.is_update_notice = prefs
					.getString("is_update_notice", "");
			// With no stored value, versioncode reads as 50, not 0.
			updateInfo.versioncode = prefs.getInt("versioncode", 50);
			updateInfo.name = prefs.getString("name", "");
			updateInfo.desc = prefs.getString("desc", "");
			updateInfo.url = prefs.getString("url", "");

			servers.setFun(prefs.getString("fun", ""));
			servers.setMob(prefs.getString("mob", ""));
			servers.setUser(prefs.getString("user", ""));
			servers.setBbs(prefs.getString("bbs", ""));
			servers.setPai(prefs.getString("pai", ""));
			servers.setVoice(prefs.getString("voice", ""));
			servers.setMicrolive(prefs.getString("microlive", ""));

			logServer.server_ip = prefs.getString("server_ip", "");
			// The port reads as 3333 until one is saved.
			logServer.server_port = prefs.getInt("server_port", 3333);

			// Until the first save, nowTime comes from the current clock in milliseconds divided
			// by 100, so each such read gives a different value.
			sys.nowTime = prefs.getLong("nowTime", System.currentTimeMillis()/100);
			sys.lastadd = prefs.getLong("lastadd",0);
			// needOnClick reads as true until a value is saved.
			sys.setNeedOnClick(prefs.getBoolean("needOnClick", true));
			sys.updateInfo = updateInfo;
			sys.servers = servers;
			sys.logServer = logServer;
			sys.setOtherMod(other);
		} catch (Exception e) {
			// The error is reported and swallowed, so callers must handle a null or partial
			// result.
			MATool.getInstance().sendErrorLog("SpUserUtil", e.getMessage());
			LogUtils.e("SpUserUtil:readUser():"+e.getMessage());
		}
		return sys;
	}
	/**
	 * 保存 系统 配置信息
	 *
	 */
	public static void saveSystemInfo(SystemInfo mSystem) {
		try {

			SharedPreferences settings = CustomApplication.appContext
					.getSharedPreferences(systemInfoPrefName,
							Context.MODE_PRIVATE);
			// All puts collect in one editor and reach the file together at commit.
			SharedPreferences.Editor editor = settings.edit();
			// These three keys are written unconditionally; a null mSystem throws here, the catch
			// handles it, and nothing is saved.
			editor.putLong("nowTime",mSystem.nowTime);
				editor.putLong("lastadd", mSystem.lastadd);
			editor.putBoolean("needOnClick",mSystem.isNeedOnClick());
			//更新信息
			if (ObjTool.isNotNull(mSystem.updateInfo)) {
				editor.putString("is_update", mSystem.updateInfo.is_update);
				editor.putString("is_update_notice", mSystem.updateInfo.is_update_notice);
				editor.putInt("versioncode", mSystem.updateInfo.versioncode);
				editor.putString("name", mSystem.updateInfo.name);
				editor.putString("desc", mSystem.updateInfo.desc);
				editor.putString("url", mSystem.updateInfo.url);
			}
			//服务器
			if (ObjTool.isNotNull(mSystem.servers)) {
				editor.putString("mob", mSystem.servers.getMob());
				editor.putString("fun", mSystem.servers.getFun());
				editor.putString("pai", mSystem.servers.getPai());
				editor.putString("voice", mSystem.servers.getVoice());
				editor.putString("microlive", mSystem.servers.getMicrolive());
				// When ObjTool.isNotNull rejects the user server value, a fixed fallback address
				// is stored in its place, and readSystemInfo later returns that address.
				if (ObjTool.isNotNull(mSystem.servers.getUser())) {
					editor.putString("user", mSystem.servers.getUser());
				} else {
					editor.putString("user", "http://usercenter.example");
				}
				editor.putString("bbs", mSystem.servers.getBbs());
			}
			//日志服务器
			if (ObjTool.isNotNull(mSystem.logServer)) {
				editor.putString("server_ip", mSystem.logServer.server_ip);
				editor.putInt("server_port", mSystem.logServer.server_port);
			}
			//Other
			if (ObjTool.isNotNull(mSystem.getOtherMod())) {
				editor.putString("nianhua_cai", mSystem.getOtherMod().getNianhua_cai());
				editor.putString("nianhua_guanlian", mSystem.getOtherMod().getNianhua_guanlian());
				editor.putString("nianhua_huan", mSystem.getOtherMod().getNianhua_huan());
				editor.putString("panda", mSystem.getOtherMod().getPanda());
				editor.putString("shuangbai", mSystem.getOtherMod().getShuangbai());
				editor.putInt("infogetor", mSystem.getOtherMod().getInfogetor());
			}
			// commit writes synchronously and blocks the calling thread until the file is written.
			editor.commit();
		} catch (Exception e) {
			MATool.getInstance().sendErrorLog("SpUserUtil", e.getMessage());
			LogUtils.e("saveSystemInfo:"+e.getMessage());
		}

	}


	/**
	 * @Description:保存登陆用户信息
	 */
	public static void saveUser2(UserInfo uInfo) {
		try {
			SharedPreferences settings = CustomApplication.appContext
					.getSharedPreferences(userInfoPrefName,
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// A null uInfo throws on this first call and is handled by the catch, so nothing is
			// written.
			editor.putString("userID", uInfo.getUserid());
			editor.putString("op_auth", uInfo.getAuth());
			editor.putString("userName", uInfo.getUsername());
			editor.putString("nickName", uInfo.getNickname());
			editor.putString("email", uInfo.getEmail());
			editor.putString("mobile", uInfo.getMobile());
			editor.putString("headIcon", uInfo.getAvatar());
			editor.putString("openID", uInfo.getOpenid());
			editor.putString("platform", uInfo.getPlatform());//三方登陆平台类型
			editor.putString("fuAddress", uInfo.getFuAddress());
			// The "pwd" key is removed on every save, so readUser2 afterwards returns the empty
			// default for the password.
			editor.remove("pwd");// 密码不保存
			editor.putBoolean("mobile_checked_640", uInfo.isMobile_checked());
			editor.putBoolean("email_checked_640", uInfo.isEmail_checked());


			editor.commit();
		} catch (Exception e) {
			MATool.getInstance().sendErrorLog("SpUserUtil", e.getMessage());
			LogUtils.e("SpUserUtil:saveUser();"+e.getMessage());
		}
	}


	/**
	 * @Description:保存手机号
	 */
	public static void saveUsername(String phoneNumber) {
		try {
			// Kept in its own file, so clearUser2 does not erase the saved phone number.
			String spName = "username";
			SharedPreferences settings = CustomApplication.appContext
					.getSharedPreferences(spName,
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("username", phoneNumber);
			editor.commit();
		} catch (Exception e) {
			MATool.getInstance().sendErrorLog("SpUserUtil", e.getMessage());
			LogUtils.e("SpUserUtil:saveUser();"+e.getMessage());
		}
	}

	/**
	 * @Description:获取当前登陆用户
	 * @return UserInfo
	 */
	public static UserInfo readUser2() {
		UserInfo user = null;
		try {
			SharedPreferences prefs = CustomApplication.appContext
					.getSharedPreferences(userInfoPrefName, Context.MODE_PRIVATE);
			// A UserInfo is built only when the stored userID passes ObjTool.isNotNull; otherwise
			// the method returns null.
			if (prefs != null
					&& ObjTool.isNotNull(prefs.getString("userID", ""))) {
				user = new UserInfo();
				user.setUserid(prefs.getString("userID", ""));
				user.setAuth(prefs.getString("op_auth", ""));
				user.setUsername(prefs.getString("userName", ""));
				user.setNickname(prefs.getString("nickName", ""));
				user.setEmail(prefs.getString("email", ""));
				user.setMobile(prefs.getString("mobile", ""));
				user.setAvatar(prefs.getString("headIcon", ""));
				user.setOpenid(prefs.getString("openID", ""));
				user.setPlatform(prefs.getString("platform", ""));
				user.setFuAddress(prefs.getString("fuAddress", ""));
				user.setPwd(prefs.getString("pwd", ""));// 密码
				user.setMobile_checked(prefs.getBoolean("mobile_checked_640", false));
				user.setEmail_checked(prefs.getBoolean("email_checked_640", false));
			}
		} catch (Exception e) {
			MATool.getInstance().sendErrorLog("SpUserUtil", e.getMessage());
			LogUtils.e("SpUserUtil:readUser();"+e.getMessage());
		}
		return user;
	}



	/**
	 * @Description:清除登陆用户信息
	 */
	public static void clearUser2() {
		try {

			SharedPreferences settings = CustomApplication.appContext
					.getSharedPreferences(userInfoPrefName,
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// Removes every key in the user file only; the "username" file and the configuration
			// file keep their values.
			editor.clear();
			editor.commit();

		} catch (Exception e) {
			MATool.getInstance().sendErrorLog("SpUserUtil", e.getMessage());
			LogUtils.e("SpUserUtil:clearUser():"+e.getMessage());
		}

	}


	/**
	 * @Description:获取登陆手机号码
	 */
	public static String readUsername() {
		// Unlike the other methods, this one has no catch, so any exception reaches the caller; a
		// missing value returns an empty string.
		String spName = "username";
		SharedPreferences prefs = CustomApplication.appContext
				.getSharedPreferences(spName, Context.MODE_PRIVATE);

		return prefs.getString("username", "");
	}

}
