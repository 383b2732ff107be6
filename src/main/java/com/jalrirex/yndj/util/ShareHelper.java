/*
 * Builds share popups and one-key share requests, and reports their results. The show…Dialog
 * methods pack fields and a share-type code into a Bundle and show a SharePopupWindow at the
 * bottom of an Activity's window, while shareViaOneKey configures an OnekeyShare directly.
 * ShareListener passes results as message codes to the static shareResultHandler, which shows a
 * toast. Successful shares are also logged through MATool using the static shareContent. The
 * remaining helpers normalize platform names, strip auth query text, pick a sample image and
 * compose promotional share texts.
 */
package com.jalrirex.yndj.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalrirex.protollib.model.ContentShare;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.protollib.util.PhoneTool;
import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.view.share.SharePopupWindow;
import com.ocean.security.MD5Tool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.HashMap;

public class ShareHelper {

    /**
     * Result codes posted by ShareListener and switched on by shareResultHandler to choose the
     * toast.
     */
    public static final int MSG_SUCCESS = 1;    //分享成功
    public static final int MSG_FAILED = 2;     //分享失败
    public static final int MSG_CANCEL = 3;     //取消分享

    /**
     * Wrapped in 【】 ahead of the title in shareViaOneKey's text; it is static and not final, so
     * changing it affects all later shares.
     */
    public static String SHARE_TITLE_PREFIX = "示例资讯";

    /**
     * One instance shared by every listener: each completed share overwrites its from and info
     * fields before it is serialized for the action log.
     */
    public static ContentShare shareContent = new ContentShare();

    /**
     * Stored under the shareType key of the Bundle that each dialog hands to SharePopupWindow.
     */
    public static final int SHARE_TYPE_WEB = 1000;
    public static final int SHARE_TYPE_VIDEO = 1001;
    public static final int SHARE_TYPE_TEXT = 1002;
    public static final int SHARE_TYPE_LINK = 1003;
    public static final int SHARE_TYPE_GOODS = 1004;

    public static final String AWARD_INFO_URL = "http://fun.appapi.media.example/share/award/info/";
    /**
     * Used as the share image when shareViaOneKey gets no image URL accepted by ObjTool.isNotNull.
     */
    public static final String ICON_URL = "http://app.news.example/statics/media/images/download/icon.png?11";

    /**
     * 统一平台名称
     */
    public static String normalizePlatformName(String platName) {
        // Any name other than the three matched constants, null included, is returned unchanged.
        String normalName = platName;
        if (SinaWeibo.NAME.equals(platName)) {
            normalName = "SinaWeibo";
        } else if (Wechat.NAME.equals(platName)) {
            normalName = "Wechat";
        } else if (WechatMoments.NAME.equals(platName)) {
            normalName = "WechatMoments";
        }
        return normalName;
    }

    /**
     * 显示文本分享对话框
     */
    public static void showTextShareDialog(Context context, String shareText, String pageName) {
        Bundle params = new Bundle();
        params.putSerializable("text", shareText);
        params.putSerializable("pageName", pageName);
        params.putSerializable("action", "content_share");
        params.putInt("shareType", SHARE_TYPE_TEXT);
        PopupWindow pops = new SharePopupWindow(params, null);
        // The Context must be an Activity because of this cast; the popup opens at the bottom
        // centre of its decor view and, like the goods, video and web dialogs, gets no result
        // listener.
        pops.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 显示商品分享对话框
     *
     * @param goodName      商品名称
     * @param pageName      页面名称
     * @param imgUrl        图片地址
     * @param goodsId       商品id
     */
    public static void showGoodsShareDialog(Context context, String goodName, String pageName, String imgUrl, String goodsId) {
        Bundle params = new Bundle();
        params.putSerializable("goodName", goodName);
        params.putSerializable("pageName", pageName);
        params.putSerializable("imgUrl", imgUrl);
        params.putSerializable("goodsId", goodsId);
        params.putSerializable("action", "content_share");
        params.putInt("shareType", SHARE_TYPE_GOODS);
        PopupWindow pops = new SharePopupWindow(params, null);
        pops.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 显示链接分享对话框
     *
     * @param title         标题
     * @param pageName      页面名称
     * @param imgUrl        图片地址
     * @param linkUrl       链接地址
     */
    public static void showLinkShareDialog(Context context, String title, String pageName, String imgUrl, String linkUrl, PlatformActionListener platformActionListener) {
        Bundle params = new Bundle();
        params.putSerializable("title", title);
        params.putSerializable("pageName", pageName);
        params.putSerializable("imgUrl", imgUrl);
        params.putSerializable("url", linkUrl);
        params.putSerializable("action", "content_share");
        params.putInt("shareType", SHARE_TYPE_LINK);
        // Only this dialog passes the caller's listener to the popup.
        PopupWindow pops = new SharePopupWindow(params, platformActionListener);
        pops.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 显示视频分享对话框
     */
    public static void showVideoShareDialog(Context context, String text, String imgUrl, String title, String pageName, String action) {
        Bundle params = new Bundle();
        params.putSerializable("text", text);
        params.putSerializable("imgUrl", imgUrl);
        params.putString("videoTitle", title);
        params.putString("pageName", pageName);
        // The video and web dialogs take the action from the caller, while the text, goods and
        // link dialogs fix it to content_share.
        params.putString("action", action);
        params.putInt("shareType", SHARE_TYPE_VIDEO);
        PopupWindow pops = new SharePopupWindow(params, null);
        pops.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public static void showWebShareDialog(Context context, String url, String imgUrl, String title, String text, String pageName, String action) {
        Bundle params = new Bundle();
        // The target address is stored under redirect here, whereas the link dialog uses url.
        params.putSerializable("redirect", url);
        params.putSerializable("imgUrl", imgUrl);
        params.putString("title", title);
        params.putString("content", text);
        params.putString("pageName", pageName);
        params.putString("action", action);
        params.putInt("shareType", SHARE_TYPE_WEB);
        PopupWindow webPops = new SharePopupWindow(params, null);
        webPops.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 执行分享
     *
     * @param callPlatform 调用哪个平台分享，如果为空，则是系统默认的，否则指定平台分享
     * @param showEditPage 是否显示分享编辑界面，为false时静默分享
     * @param shareUrl 分享地址
     * @param imgUrl 分享图片
     * @param title 分享标题，可以为空
     * @param pageName 当前页面名称
     * @param action 当前页面动作
     */
    public static void shareViaOneKey(final Context context, String callPlatform, boolean showEditPage, String shareUrl,
                                      String imgUrl, String title, String pageName, String action) {
        OnekeyShare share = new OnekeyShare();
        // showEditPage false makes the share silent, sending it without the edit page.
        share.setSilent(!showEditPage);
        if (callPlatform != null) {
            share.setPlatform(callPlatform);
        }
        share.setDialogMode();

        share.disableSSOWhenAuthorize();
        share.setTitle(title);
        // Example: title T and shareUrl U give 【示例资讯】TU, with nothing between title and URL; a
        // null title prints as null.
        share.setText("【" + SHARE_TITLE_PREFIX + "】" + title + (shareUrl));

        // share image : URL
        if (ObjTool.isNotNull(imgUrl)) {
            share.setImageUrl(imgUrl);
        } else {
            share.setImageUrl(ICON_URL);
        }

        // The share URL is shareUrl passed through ApiEndpoints.appendQueryMark, followed by uuid=
        // and the MD5 of PhoneTool's device id.
        share.setUrl(ApiEndpoints.appendQueryMark(shareUrl) + "uuid=" + MD5Tool.md5(PhoneTool.getDeviceId(context)));

        // The listener keeps title, page and action so that a completed share can be logged with
        // them.
        share.setCallback(new ShareListener(context, title, pageName, action));

        share.show(context);
    }

    public static String[] getShareImageUrls() {
        String[] picFileNames = {
                "120.JPG",
                "127.JPG",
                "130.JPG",
                "18.JPG",
                "184.JPG",
                "22.JPG",
                "236.JPG",
                "237.JPG",
                "254.JPG",
                "255.JPG",
                "263.JPG",
                "265.JPG",
                "273.JPG",
                "37.JPG",
                "39.JPG",
                "IMG_2219.JPG",
                "IMG_2270.JPG",
                "IMG_2271.JPG",
                "IMG_2275.JPG",
                "107.JPG"
        };
        String basePicUrl = "http://files.example/MyTmpFiles/raw/master/kmk_pic_fld/";
        String baseSmallPicUrl = "http://files.example/MyTmpFiles/raw/master/kmk_pic_fld/small/";
        int befSize = picFileNames.length;
        // Picks a file by the clock: currentTimeMillis is non-negative, so idx runs from 0 to 19.
        // A time ending in 67 gives 7, since 100 is a multiple of 20, which selects 237.JPG. Both
        // returned URLs use the same name, full size first and small second.
        int idx = (int) (System.currentTimeMillis() % (long) befSize);
        return new String[] {basePicUrl + picFileNames[idx], baseSmallPicUrl + picFileNames[idx]};
    }

    /**
     * Receives the outcome of one share; every callback logs the platform and action and posts a
     * result code, and only onComplete also writes the action log.
     */
    public static class ShareListener implements PlatformActionListener {

        private Context context;
        private String shareInfo;
        private String pageName;
        private String actionName;

        public ShareListener(Context context, String shareInfo, String pageName, String actionName) {
            this.context = context;
            this.shareInfo = shareInfo;
            this.pageName = pageName;
            this.actionName = actionName;
        }

        @Override
        public void onCancel(Platform platform, int action) {
            LogUtils.e("platform=" + platform.getName() + "_" + action + "_cancel");
            shareResultHandler.sendEmptyMessage(MSG_CANCEL);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            LogUtils.e("platform=" + platform.getName() + "_" + action + "_success");
            shareResultHandler.sendEmptyMessage(MSG_SUCCESS);
            // Because shareContent is static, its fields are overwritten here on each success and
            // are serialized at once, in the next call.
            shareContent.setFrom(normalizePlatformName(platform.getName()));
            shareContent.setInfo(this.shareInfo);
            MATool.getInstance().sendActionLog(context, this.pageName, this.actionName, JSONHelper.toJSON(shareContent));
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            LogUtils.e("platform=" + platform.getName() + "_" + action + "_error");
            shareResultHandler.sendEmptyMessage(MSG_FAILED);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class, so
     * the toasts run there whichever thread reports the result; the application context means no
     * activity is needed.
     */
    public static Handler shareResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS:
                    Toast.makeText(CustomApplication.appContext, "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case MSG_FAILED:
                    Toast.makeText(CustomApplication.appContext, "分享失败", Toast.LENGTH_LONG).show();
                    break;
                case MSG_CANCEL:
                    Toast.makeText(CustomApplication.appContext, "分享取消", Toast.LENGTH_LONG).show();
                    break;
                default:
            }
        }
    };

    public static String stripAuthParams(String redirect) {
        String reUrl = redirect;

        // redirect must not be null. The ?authcode= marker is checked first, and everything from
        // the first marker on is dropped, so page?authcode=1&x=2 becomes page. A URL with neither
        // marker is returned unchanged.
        if (reUrl.contains("?authcode=")) {
            reUrl = reUrl.substring(0, reUrl.indexOf("?authcode="));
        } else if (reUrl.contains("?auth=")) {
            reUrl = reUrl.substring(0, reUrl.indexOf("?auth="));
        }

        return reUrl;
    }

    /**
     * Joins a fixed lead-in, the item name, a closing phrase and ApiEndpoints.customBaseUrl, with
     * no separator before the address.
     */
    public static String buildAwardShareText(String sunshineGoodName) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("【百万大橙子 疯抢乐不停】示例传媒手机客户端【乐看】本周排行榜的奖品好给力啊,")
                .append(sunshineGoodName)
                .append("，大家一起来玩吧！！")
                .append(ApiEndpoints.customBaseUrl);

        return buffer.toString();
    }

    /**
     * Same layout as buildAwardShareText, with a different fixed message around the item name.
     */
    private static String buildWinShareText(String sunshineGoodName) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("【百万大橙子 疯抢乐不停】我玩示例传媒-摇橙乐轻松获得了")
                .append(sunshineGoodName)
                .append("，赶快来下载【乐看】一起摇起来！")
                .append(ApiEndpoints.customBaseUrl);

        return buffer.toString();
    }

    /**
     * Same layout, with another fixed message about exchanging for the item.
     */
    private static String buildExchangeShareText(String sunshineGoodName) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("【百万大橙子 疯抢乐不停】我玩示例传媒-摇橙乐获取的橙子兑换了")
                .append(sunshineGoodName)
                .append("，亲们一起下载【乐看】一起摇啊！")
                .append(ApiEndpoints.customBaseUrl);

        return buffer.toString();
    }

    /**
     * Same layout, with a fixed message inviting others to play for the item.
     */
    private static String buildRecruitShareText(String sunshineGoodName) {

        StringBuffer buffer = new StringBuffer();

        buffer.append("【百万大橙子 疯抢乐不停】拼人品，也可以得奖品！我在示例传媒官方手机客户端乐看上看到个好喜欢的小")
                .append(sunshineGoodName)
                .append("，玩“摇橙乐”还能免费得，快来一起玩！")
                .append(ApiEndpoints.customBaseUrl);

        return buffer.toString();
    }

}
