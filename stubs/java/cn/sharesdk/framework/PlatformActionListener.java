/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (no registry serves
 * ShareSDK): the outcome of a share, called on a worker thread as ShareSDK does.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
