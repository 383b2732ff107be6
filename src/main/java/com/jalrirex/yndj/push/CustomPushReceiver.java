/*
 * Handles JPush broadcasts. Registration ids, custom messages and received notifications are only
 * logged. An opened notification is reported back to JPush, its JSON extra is parsed into an
 * ActionMenuStruct, and the user is routed. Routing goes straight to ContentRouter.handlePush when
 * HomeActivity.isCreated is set and UserSession reports a login. Otherwise the app starts at
 * WelcomeActivity, after a toast asking the user to log in when needed.
 */
package com.jalrirex.yndj.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.activity.HomeActivity;
import com.jalrirex.yndj.activity.WelcomeActivity;
import com.jalrirex.yndj.bean.ActionMenuStruct;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.util.ContentRouter;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.TranTool;

import org.json.JSONObject;

import java.util.List;

public class CustomPushReceiver extends BroadcastReceiver
{
	private final String tag = "My_Cdtv_Receiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		// dumpBundle walks the bundle's keys before any action is checked, so every intent is
		// expected to carry extras.
		LogUtils.e("onReceive - " + intent.getAction() + ", extras: " + dumpBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
		{
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtils.e("接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{
			LogUtils.e("接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
		{
			LogUtils.e("接收到推送下来的通知");
			// Bundle.getInt gives 0 when the id is missing.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			LogUtils.e("接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
		{
			LogUtils.e("用户点击打开了通知");

			handleOpenedNotification(context, bundle);

		} else
		{
			LogUtils.d("Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private String dumpBundle(Bundle bundle)
	{
		StringBuilder content = new StringBuilder();
		for (String key : bundle.keySet())
		{
			// The notification id is stored as an int; every other key is read with getString,
			// which gives null for values that are not strings.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID))
			{
				content.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else
			{
				content.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		LogUtils.d(tag + ":" + content.toString());
		return content.toString();
	}

	/**
	 * 推送来的通知栏打开意图页面
	 * @param context
	 * @param bundle 通知附带的数据
	 */
	private void handleOpenedNotification(Context context, Bundle bundle)
	{
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		try
		{
			LogUtils.d(extra);
			// 上报通知被打开
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			// A null or malformed extra throws here and skips all routing, ending in the catch
			// block; fields missing from valid JSON become empty strings through optString.
			JSONObject jsonobject = new JSONObject(extra);
			ActionMenuStruct menuStruct = new ActionMenuStruct();
			menuStruct.setType(jsonobject.optString("type"));
			menuStruct.setValue(jsonobject.optString("value"));
			menuStruct.setIcon(jsonobject.optString("icon"));
			menuStruct.setTitle(bundle.getString(JPushInterface.EXTRA_ALERT));
			// The foreground check is only logged and does not affect routing.
			boolean isRunning = isAppInForeground(context);
			LogUtils.e("++++++++++++" + "isRunningForeground(context):" + isRunning + "_____________" + "isEnter:"
					+ HomeActivity.isCreated);
			if (HomeActivity.isCreated && UserSession.isLoggedIn())
			{
				ContentRouter.handlePush(context, menuStruct);
			} else
			{
				// This bundle stays empty, so on this path the parsed menuStruct is not passed to
				// WelcomeActivity.
				Bundle menuBun = new Bundle();
				if (!UserSession.isLoggedIn())
				{
					AppTool.tlMsg(context.getApplicationContext(), "要使用推送功能请先登录");
				}
				TranTool.toPushAct(context, WelcomeActivity.class, menuBun);
			}
		} catch (Exception e)
		{
			// Exceptions end here, so they are logged rather than thrown out of onReceive;
			// getMessage may be null.
			MATool.getInstance().sendErrorLog("CustomPushReceiver", e.getMessage());
			e.printStackTrace();
		}
	}

	private boolean isAppInForeground(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is checked: the app counts as in the foreground when that task's top
		// activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
		if (rti.isEmpty())
		{
			return false;
		}
		ActivityManager.RunningTaskInfo topTask = rti.get(0);
		String activityName = topTask.topActivity.getPackageName();
		if (!TextUtils.isEmpty(activityName) && activityName.equals(context.getPackageName()))
		{
			return true;
		}
		return false;
	}
}
