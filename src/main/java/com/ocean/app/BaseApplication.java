/*
 * Sets up the process so that ExitApplication is registered in onCreate, before any activity is
 * created, and so sees every activity from the first one.
 */
package com.ocean.app;

import android.app.Application;
import android.os.Build;

/**
 * Base of the app's Application: it holds the user agent that the app hands to its web pages,
 * and registers ExitApplication so that the exit can close every open activity.
 */
public class BaseApplication extends Application {

    /**
     * Built once when the class loads, for example "Mozilla/5.0 (Linux; Android 9; X)" on a device
     * of model X.
     */
    public static String USER_AGENT = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ExitApplication.getInstance());
    }
}
