/*
 * Tracks open activities in the order they were created, so one screen can close all the others.
 * push and remove change the list under the instance lock, and finishAll uses the same lock.
 */
package com.jalrirex.yndj.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的 Activity 栈：BaseActivity 和 HomeActivity 在 onCreate 时入栈，finish 时出栈
 */
public class ActivityStack {

    /**
     * Created lazily by the synchronized getInstance, so only one instance exists.
     */
    private static ActivityStack instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public synchronized void push(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every stacked activity but the newest, the screen that asked for it (Login or Home
     * opened with isClose, or ResetPassword). It runs on the main thread, so a screen that calls
     * this from a background task in its onCreate is already on the stack when it runs.
     */
    public void finishAll() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Activity> older;
                synchronized (ActivityStack.this) {
                    // With [A, B, C] the copy is [A, B] and C stays. With one activity or none,
                    // Math.max gives an empty range and nothing is finished.
                    older = new ArrayList<Activity>(activities.subList(0, Math.max(0, activities.size() - 1)));
                    // Entries leave the list before finish is called, so a remove from a finishing
                    // activity finds nothing.
                    activities.removeAll(older);
                }
                // finish runs outside the lock, so callbacks it triggers can call push or remove
                // without waiting.
                for (Activity activity : older) {
                    activity.finish();
                }
            }
        });
    }

}
