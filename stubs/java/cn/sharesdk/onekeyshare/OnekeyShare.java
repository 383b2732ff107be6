/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (a share service that no registry
 * serves and that hands the share to the platform's app). show() keeps what would be shared
 * (platform, title, text, url, imageUrl and the other settings) in SHOWN, and answers the
 * callback as ShareSDK does on a device without the platform's app: onError on a worker thread,
 * with the reason that the client is not installed.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    /** Platform.ACTION_SHARE in ShareSDK. */
    private static final int ACTION_SHARE = 9;

    /** The settings of every share shown, oldest first. */
    public static final List<HashMap<String, Object>> SHOWN = new ArrayList<HashMap<String, Object>>();

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private PlatformActionListener callback;

    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setDialogMode() {
        params.put("dialogMode", true);
    }

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        SHOWN.add(new HashMap<String, Object>(params));
        if (callback == null) {
            return;
        }
        final PlatformActionListener listener = callback;
        final String name = (String) params.get("platform");
        final Platform platform = new Platform() {
            @Override
            public String getName() {
                return name;
            }
        };
        new Thread() {
            @Override
            public void run() {
                // The share fails on every device and for every platform, and onComplete and
                // onCancel are never called; ShareSDK's show opens the share and reports how it
                // actually ended.
                listener.onError(platform, ACTION_SHARE, new Throwable(name + " client is not installed"));
            }
        }.start();
    }
}
