/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (no registry serves ShareSDK): the
 * name of the WeChat friends platform.
 */
package cn.sharesdk.wechat.friends;

/**
 * Not a Platform subclass here, unlike ShareSDK's Wechat.
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
