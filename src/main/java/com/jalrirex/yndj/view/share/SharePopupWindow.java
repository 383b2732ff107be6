/*
 * Shows a bottom popup with a grid of three share targets, built from a Bundle of share arguments.
 * Tapping a grid cell reads the "shareType" int from that Bundle and calls one of five private
 * builders. Each builder fills a OnekeyShare from Bundle keys for that type, opens it on the
 * chosen platform and then closes the popup. The Bundle, the application context and the optional
 * callback are shared by all builders. Tapping above the share panel or pressing the cancel button
 * also dismisses the popup.
 */
package com.jalrirex.yndj.view.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jalrirex.protollib.util.PhoneTool;
import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.ShareHelper;
import com.ocean.security.MD5Tool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener{

    private View rootView = null;
    private LayoutInflater inflater = null;
    /**
     * The application context is used for inflating, for the adapter and for every share call, so
     * nothing here holds an Activity.
     */
    private Context context = CustomApplication.appContext;
    private Button cancelButton;
    private GridView gridView;
    private ShareAdapter adapter;
    /**
     * Only shareLink uses this listener; every other builder attaches a new
     * ShareHelper.ShareListener.
     */
    private PlatformActionListener callback;
    //分享的参数。
    private Bundle args;

    public SharePopupWindow(Bundle args , PlatformActionListener callback) {
        this.args = args;
        this.callback = callback;
        // Construction still goes on when args fails the check, but each builder and the grid
        // click handler re-check args and do nothing if it fails.
        if(!ObjTool.isNotNull(this.args)){
            this.dismiss();
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the popup takes this view as its content.
        rootView = inflater.inflate(R.layout.pop_windows_share, null);
        gridView = (GridView) rootView.findViewById(R.id.share_gridView);
        cancelButton = (Button) rootView.findViewById(R.id.button_cancle);
        cancelButton.setOnClickListener(this);

        adapter = new ShareAdapter(context);
        gridView.setAdapter(adapter);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes input focus from the window underneath while it is shown.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);// 设置动画
        setBackgroundDrawable(new ColorDrawable(0xb0000000));// 设置背景
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Calling performClick keeps accessibility click handling in step with this custom
                // touch handling.
                v.performClick();
                // 点击空白处消失
                int top = rootView.findViewById(R.id.share_layout).getTop();
                int y = (int) event.getY();
                // Only the release of a touch counts, and only when it lands above the top of
                // share_layout, e.g. y=120 with top=300 dismisses. Returning true consumes every
                // touch on the root view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 分享网页。
     * 比如分享资讯等。
     */
    private void shareWebPage(String mediaName , boolean silent){
        if(ObjTool.isNotNull(this.args)){
            String title = this.args.getString("title");
            String content = this.args.getString("content");
            // redirect is used twice: it is appended to the share text, and it is the base of the
            // link that receives a uuid parameter built from MD5Tool.md5 of the device id.
            String redirect = this.args.getString("redirect");
            String imgUrl = this.args.getString("imgUrl");
            String pageName = this.args.getString("pageName");
            String action = this.args.getString("action");
            OnekeyShare oks = new OnekeyShare();
            // Every caller in this class passes silent=true, so setSilent receives false.
            oks.setSilent(!silent);
            // A null mediaName leaves the platform unset.
            if(mediaName != null){
                oks.setPlatform(mediaName);
            }
            oks.setDialogMode();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // 标题
            oks.setTitle(title);
            // 分享文本
            oks.setText("【"+ShareHelper.SHARE_TITLE_PREFIX+"】" + content + redirect);
            if(ObjTool.isNotNull(imgUrl)){
                // 图片的网络路径
                oks.setImageUrl(imgUrl);
            }else{
                // A fixed icon image is used when the Bundle gives no usable image URL.
                oks.setImageUrl("http://app.tvstation.example/statics/images/download/icon.png?11");
            }
            // 分享链接
            oks.setUrl(ApiEndpoints.appendQueryMark(redirect) + "uuid=" + MD5Tool.md5(PhoneTool.getDeviceId(context)));
            //重写监听
            oks.setCallback(new ShareHelper.ShareListener(context , content , pageName , action));
            // 启动分享GUI
            oks.show(context);
        }
    }

    /**
     * 分享点播视频。
     * @param mediaName
     */
    private void shareVideo(String mediaName ,  boolean silent){
        if(ObjTool.isNotNull(this.args)){
            String title = this.args.getString("videoTitle");
            // For video shares the "text" key holds the URL, which goes after the title in the
            // text and is the base of the link.
            String shareUrl = this.args.getString("text");
            String imgUrl = this.args.getString("imgUrl");
            String pageName = this.args.getString("pageName");
            String action = this.args.getString("action");
            OnekeyShare oks = new OnekeyShare();
            oks.setSilent(!silent);
            if(mediaName != null){
                oks.setPlatform(mediaName);
            }
            oks.setDialogMode();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // 标题
            oks.setTitle(title);
            // 分享文本
            oks.setText("【"+ShareHelper.SHARE_TITLE_PREFIX+"】" + title + shareUrl);
            if(ObjTool.isNotNull(imgUrl)){
                // 图片的网络路径
                oks.setImageUrl(imgUrl);
            }else{
                oks.setImageUrl("http://app.tvstation.example/statics/images/download/icon.png?11");
            }
            // 分享链接
            oks.setUrl(ApiEndpoints.appendQueryMark(shareUrl) + "uuid=" + MD5Tool.md5(PhoneTool.getDeviceId(context)));
            //重写监听。
            oks.setCallback(new ShareHelper.ShareListener(context , title , pageName , action));
            // 启动分享GUI
            oks.show(context);
        }
    }

    /**
     * 分享仅文字信息。
     * 比如 行为分享。
     * @param mediaName
     */
    private void shareText(String mediaName , boolean silent){
        if(ObjTool.isNotNull(this.args)){
            // Text-only shares set no image or link; the text comes from
            // ShareHelper.buildAwardShareText and the title is the bare prefix.
            String content = this.args.getString("text");
            String pageName = this.args.getString("pageName");
            String action = this.args.getString("action");
            OnekeyShare oks = new OnekeyShare();
            oks.setSilent(!silent);
            if(mediaName != null){
                oks.setPlatform(mediaName);
            }
            oks.setDialogMode();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // 标题
            oks.setTitle(ShareHelper.SHARE_TITLE_PREFIX);
            // 分享文本
            oks.setText(ShareHelper.buildAwardShareText(content));
            //重写监听。
            oks.setCallback(new ShareHelper.ShareListener(context , content , pageName , action));
            // 启动分享GUI
            oks.show(context);
        }
    }

    /**
     * 点击活动的，分享链接。
     * @param mediaName
     * @param silent
     */
    private void shareLink(String mediaName , boolean silent){
        if(ObjTool.isNotNull(this.args)){
            String title = this.args.getString("title");
            String pageName = this.args.getString("pageName");
            String imgUrl = this.args.getString("imgUrl");
            String redirect = this.args.getString("url");
            String action = this.args.getString("action");
            //顺便把里面的用户信息去掉。
            String clearRedirect = ShareHelper.stripAuthParams(redirect);
            OnekeyShare oks = new OnekeyShare();
            oks.setSilent(!silent);
            if(mediaName != null){
                oks.setPlatform(mediaName);
            }
            oks.setDialogMode();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // 标题
            oks.setTitle(title);
            // 分享文本
            oks.setText("【"+ShareHelper.SHARE_TITLE_PREFIX+"】" + title + clearRedirect);
            if(ObjTool.isNotNull(imgUrl)){
                // 图片的网络路径
                oks.setImageUrl(imgUrl);
            }else{
                oks.setImageUrl("http://app.tvstation.example/statics/images/download/icon.png?11");
            }
            // 分享链接
            oks.setUrl(ApiEndpoints.appendQueryMark(clearRedirect) + "uuid=" + MD5Tool.md5(PhoneTool.getDeviceId(context)));
            //重写监听
            if(callback != null){
                // A listener given to the constructor takes precedence here; otherwise a
                // ShareListener is built with the title prefix as its content.
                LogUtils.e("set callback");
                oks.setCallback(callback);
            }else{
                oks.setCallback(new ShareHelper.ShareListener(context , ShareHelper.SHARE_TITLE_PREFIX , pageName , action));
            }
            // 启动分享GUI
            oks.show(context);
        }
    }

    /**
     * 积分商城，分享商品信息。
     * @param mediaName
     * @param silent
     */
    private void shareGoods(String mediaName , boolean silent){
        if(ObjTool.isNotNull(this.args)){
            String title = this.args.getString("goodName");
            String pageName = this.args.getString("pageName");
            String imgUrl = this.args.getString("imgUrl");
            String goodsId = this.args.getString("goodsId");
            String action = this.args.getString("action");
            // The goods link is a fixed base plus goodsId; a missing goodsId is concatenated as
            // the text "null".
            String redirect = "http://fun.tvstation.example/share/award/info/" + goodsId;
            OnekeyShare oks = new OnekeyShare();
            oks.setSilent(!silent);
            if(mediaName != null){
                oks.setPlatform(mediaName);
            }
            oks.setDialogMode();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // 标题
            oks.setTitle(title);
            // 分享文本
            oks.setText("【"+ShareHelper.SHARE_TITLE_PREFIX+"】" + title + redirect);
            if(ObjTool.isNotNull(imgUrl)){
                // 图片的网络路径
                oks.setImageUrl(imgUrl);
            }else{
                oks.setImageUrl("http://app.tvstation.example/statics/images/download/icon.png?11");
            }
            // 分享链接
            oks.setUrl(ApiEndpoints.appendQueryMark(redirect) + "uuid=" + MD5Tool.md5(PhoneTool.getDeviceId(context)));
            //重写监听
            oks.setCallback(new ShareHelper.ShareListener(context ,title , pageName , action));
            // 启动分享GUI
            oks.show(context);
        }
    }

    /**
     * Provides one grid cell per share target and runs the share builder picked by shareType when
     * a cell is tapped.
     */
    class ShareAdapter extends BaseAdapter{

        /**
         * These three arrays are read in parallel by position and getCount uses titles.length, so
         * they must stay the same length and order.
         */
        private String[] titles = {"微信" , "朋友圈" , "微博"};
        private String[] platformNames = {"Wechat" , "WechatMoments" , "SinaWeibo"};
        private int[] icons = {R.drawable.share_wx , R.drawable.share_tc_pyq , R.drawable.share_xlwb};
        private Context context;

        public ShareAdapter(Context context){
            this.context = context;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView , ViewGroup parent) {
            final ViewHolder holder ;
            if(convertView == null){
                // A new cell is inflated only when no recycled view is offered; the holder is
                // cached on its tag for reuse.
                convertView = LayoutInflater.from(context).inflate(R.layout.pop_windows_share_item, parent, false);
                holder = new ViewHolder();
                holder.label = (TextView)convertView.findViewById(R.id.item_name);
                holder.icon = (ImageView)convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            }else{
                holder =(ViewHolder) convertView.getTag();
            }

            holder.label.setText(titles[position]);
            holder.icon.setBackgroundResource(icons[position]);
            // The listener is replaced on every bind so it captures this call's position, even on
            // a recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ObjTool.isNotNull(args)){
                        // A Bundle without "shareType" falls back to 1001, the video share. For
                        // example, 1003 on position 2 calls shareLink("SinaWeibo", true) and then
                        // dismisses.
                        switch(args.getInt("shareType" , 1001)){
                            case 1000:
                                shareWebPage(platformNames[position] , true);
                                dismiss();
                                break;
                            case 1001:
                                shareVideo(platformNames[position] , true);
                                dismiss();
                                break;
                            case 1002:
                                shareText(platformNames[position] , true);
                                dismiss();
                                break;
                            case 1003: //点击活动的链接。
                                shareLink(platformNames[position] , true);
                                dismiss();
                                break;
                            case 1004: //积分商城，商品详情的分享。
                                shareGoods(platformNames[position] , true);
                                dismiss();
                                break;
                            // An unknown type shares nothing and leaves the popup open.
                            default:
                                break;
                        }
                    }
                }
            });

            return convertView;

        }

    }

    /**
     * Caches a cell's label and icon views so rebinding skips repeated findViewById lookups.
     */
    class ViewHolder{
        TextView label;
        ImageView icon;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){


            // The cancel button is the only view registered with this listener, and it closes the
            // popup.
            case R.id.button_cancle:
                dismiss();
                break;

        }
    }

}
