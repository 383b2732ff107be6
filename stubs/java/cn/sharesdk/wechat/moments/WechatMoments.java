/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (no registry serves
 * ShareSDK): the name of the WeChat moments platform.
 */
package cn.sharesdk.wechat.moments;

/**
 * Not a Platform subclass here, unlike ShareSDK's WechatMoments.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
