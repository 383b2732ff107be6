/*
 * Builds each analytics record as a Gson JsonObject on the caller's thread and hands it to one
 * background sender. initialize should run first: record reads the app identity and send reads the
 * destination, both under the same instance lock that initialize takes. Until then those fields
 * are null or 0. The instance methods and the static page hooks all use the one INSTANCE, so every
 * record carries the same identity and goes to the same host and port.
 */
package com.jalrirex.protollib.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The analytics client. initialize keeps the log server's host and port and the app's identity.
 * Each record then goes to that host and port as one UDP datagram of JSON text, sent on a
 * background thread; a record that cannot be sent is logged and dropped.
 *
 * Every record holds "type" (session, action, error, resume, pause or stop), "time" (epoch
 * seconds on the server's clock), "app_key", "app_id", "channel_id", "channel_key" and
 * "user_id", and then the members of its type:
 * session: device_id, os, model; action: page, action, data (the JSON text given);
 * error: tag, message; resume and stop: page (the activity's class); pause: page, start_time,
 * end_time.
 */
public class MATool {

    /**
     * Created eagerly with the class, so getInstance and the static hooks never see null, even
     * before initialize.
     */
    private static final MATool INSTANCE = new MATool();

    /**
     * One worker thread sends records one at a time, in the order they were queued. As a daemon it
     * does not keep the process alive.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MATool");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Written only by initialize and read by record and send, each under the lock on INSTANCE, so
     * the members of one record never mix values from two initialize calls.
     */
    private long timeDiff;
    private String appKey;
    private String host;
    private int port;
    private String channelKey;
    private String userId;
    private String appId;
    private int channelId;

    /**
     * Keeps the settings for the records that follow. timeDiff is the server clock's lead over
     * this device's, in seconds.
     */
    public static void initialize(Application app, long timeDiff, String appKey, String host, int port,
                                  String channelKey, String userId, String appId, int channelId) {
        synchronized (INSTANCE) {
            INSTANCE.timeDiff = timeDiff;
            INSTANCE.appKey = appKey;
            INSTANCE.host = host;
            INSTANCE.port = port;
            INSTANCE.channelKey = channelKey;
            INSTANCE.userId = userId;
            INSTANCE.appId = appId;
            INSTANCE.channelId = channelId;
        }
    }

    public static MATool getInstance() {
        return INSTANCE;
    }

    /** The launch of a session on this device. */
    public void sendClientSession(Context context) {
        // The device id is looked up here on the caller's thread, before the record is queued; on
        // its first call PhoneTool may read or write preferences.
        JsonObject r = record("session");
        r.addProperty("device_id", PhoneTool.getDeviceId(context));
        r.addProperty("os", "Android " + Build.VERSION.RELEASE);
        r.addProperty("model", Build.MODEL);
        send(r);
    }

    /** A user action of type action on page, with its details as JSON text in data. */
    public void sendActionLog(Context context, String page, String action, String data) {
        JsonObject r = record("action");
        r.addProperty("page", page);
        r.addProperty("action", action);
        r.addProperty("data", data);
        send(r);
    }

    public void sendErrorLog(String tag, String message) {
        JsonObject r = record("error");
        r.addProperty("tag", tag);
        r.addProperty("message", message);
        send(r);
    }

    /** A page comes to the front. */
    public static void onResumeCdtv(Context context) {
        JsonObject r = INSTANCE.record("resume");
        r.addProperty("page", context.getClass().getName());
        INSTANCE.send(r);
    }

    /** A page leaves the front: its name, when it came (epoch seconds) and now. */
    public static void onPauseCdtv(Context context, String page, String startTime, String userId) {
        JsonObject r = INSTANCE.record("pause");
        // Replaces the user_id that record took from initialize, so a pause carries the caller's
        // user id. A null one is added as a JSON null.
        r.addProperty("user_id", userId);
        r.addProperty("page", page);
        r.addProperty("start_time", startTime);
        // end_time copies the record's own time, so the two are always equal and both already
        // include timeDiff. startTime is used exactly as given.
        r.addProperty("end_time", r.get("time").getAsString());
        INSTANCE.send(r);
    }

    /** A page is no longer visible, as when the app goes to the background. */
    public static void onStopCdtv(Context context) {
        JsonObject r = INSTANCE.record("stop");
        r.addProperty("page", context.getClass().getName());
        INSTANCE.send(r);
    }

    private synchronized JsonObject record(String type) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        // Integer division drops the milliseconds before the shift: a device clock of 100999 ms
        // with timeDiff 5 gives 100 + 5 = 105.
        r.addProperty("time", System.currentTimeMillis() / 1000 + timeDiff);
        r.addProperty("app_key", appKey);
        r.addProperty("app_id", appId);
        r.addProperty("channel_id", channelId);
        r.addProperty("channel_key", channelKey);
        r.addProperty("user_id", userId);
        return r;
    }

    private void send(final JsonObject record) {
        final String toHost;
        final int toPort;
        // host and port are copied under the lock before queuing. The datagram therefore goes
        // where the settings pointed when send was called, even if initialize runs again before
        // the worker reaches it.
        synchronized (this) {
            toHost = host;
            toPort = port;
        }
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = record.toString().getBytes(Charset.forName("UTF-8"));
                    // Each record gets a new socket, bound to any free local port and closed in
                    // finally whether or not the send succeeds.
                    DatagramSocket socket = new DatagramSocket();
                    try {
                        socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(toHost), toPort));
                    } finally {
                        socket.close();
                    }
                } catch (Exception e) {
                    LogUtils.e("MATool: record not sent to " + toHost + ":" + toPort + ", dropped: " + e);
                }
            }
        });
    }
}
