/*
 * Lays out a small platform spinner and a white hint text side by side in a centred row. It has no
 * methods beyond construction, so its visibility is left to whatever holds it.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 播放器缓冲提示条：转圈加“正在缓冲”
 */
public class VideoLoadingView extends LinearLayout {

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView hint = new TextView(context);
        hint.setText("正在缓冲...");
        hint.setTextColor(Color.WHITE);
        addView(hint);
    }
}
