/*
 * Keeps one shared list of live activities, which the lifecycle callbacks fill and empty, and lets
 * exit() finish them all and then kill the process. The single instance must be registered with
 * the Application before activities start, or the earlier ones are never listed. Every access to
 * the list holds the list's own lock, since exit() may run on a different thread from the
 * callbacks.
 */
package com.ocean.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the app's open activities, and the exit that closes them. Activities enter the
 * list through the lifecycle callbacks that BaseApplication registers.
 */
public class ExitApplication implements Application.ActivityLifecycleCallbacks {

    private static final ExitApplication INSTANCE = new ExitApplication();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static ExitApplication getInstance() {
        return INSTANCE;
    }

    /** Finishes every open activity, then ends the process. */
    public void exit() {
        List<Activity> open;
        synchronized (activities) {
            // The list is copied and cleared under the lock and finished outside it, so the
            // destroy callbacks that finishing brings cannot change the list while it is walked.
            open = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : open) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
