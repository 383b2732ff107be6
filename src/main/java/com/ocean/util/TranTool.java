/*
 * Builds explicit intents to start activities, copying an optional bundle into the extras. The
 * two-argument toAct passes a null bundle to the three-argument form.
 */
package com.ocean.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity starts. The bundle, when given, goes along as the intent's extras. A start from a
 * context that is not an activity opens a new task, as Android requires.
 */
public class TranTool {

    public static void toAct(Context context, Class<?> cls) {
        toAct(context, cls, null);
    }

    public static void toAct(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            // Android refuses to start an activity from a context that is not an activity unless
            // this flag is set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Returns to cls, closing the activities above it. */
    public static void toActClearTop(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // If cls already runs in the task, the activities above it are finished; otherwise a new
        // instance starts. No extras are passed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A start from a push message, whose context is a receiver's: always in a new task. */
    public static void toPushAct(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Set even when the context is an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
