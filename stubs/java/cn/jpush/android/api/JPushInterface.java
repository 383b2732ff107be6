/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (a push service that no registry
 * serves and that needs JPush's servers). It keeps whether init() ran, the tags and the number
 * of notifications to keep, where a test can read them; setTags answers its callback with
 * success (0) on a worker thread, as JPush does. No push arrives; the broadcast actions and
 * extras a receiver reads are JPush's documented strings.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    /** The stand-in's record: init() ran, the tags last set, the notifications to keep. */
    public static volatile boolean initialized;
    public static volatile Set<String> tags = Collections.emptySet();
    public static volatile int latestNotificationNumber;

    /** JPush's own debug log; the stand-in has none. */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Only records that init ran; JPush's init also starts its service and registers the device
     * for a registration ID.
     */
    public static void init(Context context) {
        initialized = true;
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    public static void setTags(Context context, Set<String> tagSet, final TagAliasCallback callback) {
        final Set<String> kept = Collections.unmodifiableSet(new LinkedHashSet<String>(tagSet));
        tags = kept;
        new Thread() {
            @Override
            public void run() {
                // The answer is always 0 with a null alias, and no server is asked; JPush itself
                // answers with a non-zero code when the tags cannot be set.
                callback.gotResult(0, null, kept);
            }
        }.start();
    }

    /** JPush's usage statistics; the stand-in sends none. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportNotificationOpened(Context context, String msgId) {
    }
}
