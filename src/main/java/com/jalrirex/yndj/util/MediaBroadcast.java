/*
 * Sends two fixed broadcast actions (audio pause and widget stop) and compares URLs while ignoring
 * everything from ?key on. It also holds shared playback values: a last-played position, state
 * codes and a static Canvas.
 */
package com.jalrirex.yndj.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;

import com.ocean.util.ObjTool;

public class MediaBroadcast {

    /**
     * Static, so one value is shared by the whole process; it starts at -1.
     */
    public static long lastPlayedPosition = -1;

    public static void sendAudioPauseBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.jalrirex.yndj.AUDIO_SERVICE_PAUSE");
        context.sendBroadcast(intent);
    }

    /**
     * 比较两个地址在 "?key" 之前的部分是否相同
     */
    public static boolean isSameUrlBeforeKey(String urlA, String urlB) {
        // Both URLs must be non-null and contain ?key; for example a.mp3?key=1 and a.mp3?key=2
        // compare equal, while a URL without ?key gives false.
        if (ObjTool.isNotNull(urlA) && ObjTool.isNotNull(urlB) && urlA.indexOf("?key") != -1 && urlB.indexOf("?key") != -1) {
            String newUrlA = urlA.substring(0, urlA.indexOf("?key"));
            String newUrlB = urlB.substring(0, urlB.indexOf("?key"));
            if (newUrlA.equals(newUrlB)) {
                return true;
            }
        }
        return false;
    }

    public static void sendWidgetStopBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.jalrirex.yndj.UPDATA_STATUS_FROM_WIDGET_STOP");
        context.sendBroadcast(intent);
    }


    public static final int STATE_IDLE = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;

    private static Canvas canvas;

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        // The setter is an instance method but writes a static field, so every instance sees the
        // last Canvas set.
        MediaBroadcast.canvas = canvas;
    }
}
