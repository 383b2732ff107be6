/*
 * Shows a small popup with a single reply icon. Tapping the icon closes the popup and then calls
 * OnReplyListener with an empty string. It sizes itself to its content and has a transparent
 * background.
 */
package com.jalrirex.yndj.view.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalrirex.yndj.R;

public class ReplyPopup extends PopupWindow {
    private View contentView;
    private ImageView replyView = null;
    private Activity activity;
    private OnReplyListener listener;
    public ReplyPopup(Activity activity, OnReplyListener listener){
        super(activity);
        this.activity = activity;
        this.listener = listener;
        initView();
    }

    /**
     * Builds the same view as the two-argument constructor; only the activity and the listener are
     * stored.
     */
    public ReplyPopup(Activity activity,String commentId,String name,String content,OnReplyListener listener){
        super(activity);
        this.activity = activity;
        this.listener = listener;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) activity
            .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_reply, null);
        replyView = (ImageView) contentView.findViewById(R.id.reply);
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes before the callback, so the listener runs with the popup
                // already closed.
                dismiss();
                listener.onReply("");
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x000000));

        // Every action falls to default and false is returned, so touches are never consumed here.
        setTouchInterceptor(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                default:
                    break;
                }
                return false;
            }
        });
    }

    public interface OnReplyListener{
        void onReply(String replyContent);
    }
}
