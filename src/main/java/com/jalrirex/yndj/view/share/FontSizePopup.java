/*
 * Shows a bottom sheet that holds a TextSizeSettingView and passes its size changes straight to
 * the caller's listener. Like the other sheets, it dims the screen and closes when a finger is
 * lifted above the panel.
 */
package com.jalrirex.yndj.view.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.view.TextSizeSettingView;

public class FontSizePopup extends PopupWindow {
    private Activity activity;
    private TextSizeSettingView sizeView;
    private TextSizeSettingView.OnTextSizeChangeListener listener;
    private View contentView;

    public FontSizePopup(Activity activity,TextSizeSettingView.OnTextSizeChangeListener listener){
        super(activity);
        this.activity = activity;
        this.listener = listener;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_font,null);
        sizeView = (TextSizeSettingView)contentView.findViewById(R.id.tssv);
        // The listener is optional; without it the slider still moves but nobody is told of
        // changes.
        if(listener != null)
            sizeView.setTextSizeChangeListener(listener);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0XB0000000));

        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // performClick is called on every touch event so accessibility services see the
                // custom touch handling as a click.
                v.performClick();
                // text_layout's top marks where the panel begins in contentView coordinates; an
                // ACTION_UP above it dismisses, and returning true consumes all touches.
                int heightT = contentView.findViewById(R.id.text_layout).getTop();
                int y=(int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y<heightT) {
                        FontSizePopup.this.dismiss();
                    }
                }
                return true;
            }});
    }
}
