/*
 * Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (no registry serves ShareSDK): the
 * name of the Sina Weibo platform.
 */
package cn.sharesdk.sina.weibo;

/**
 * Not a Platform subclass here, unlike ShareSDK's SinaWeibo.
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
