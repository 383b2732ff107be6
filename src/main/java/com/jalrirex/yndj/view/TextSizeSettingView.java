/*
 * Builds a horizontal row of five radio buttons, one per font level, and checks the level read
 * from AppUtil.getFontSetting(). Every change writes the new level back through
 * AppUtil.setFontSetting() and then calls the optional listener. The three public tables map that
 * same level index to a dimen resource for small, medium and large text.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.util.AppUtil;

/**
 * 字体大小设置：一排档位，选中的档位存为字体设置（AppUtil.setFontSetting）并通知监听。
 * 三张表按档位给出小、中、大三种字号的 dimen 资源 id，用 AppUtil.getFontSetting() 取下标。
 */
public class TextSizeSettingView extends RadioGroup {

    private static final String[] LEVEL_NAMES = {"特小", "小", "中", "大", "特大"};
    /**
     * Each table must keep one entry per entry of LEVEL_NAMES, because the stored level is used as
     * the index into it.
     */
    public static final int[] smallTextSizes = {R.dimen.text_size_12, R.dimen.dp13, R.dimen.text_size_14, R.dimen.text_size_16, R.dimen.text_size_18};
    public static final int[] mediumTextSizes = {R.dimen.dp13, R.dimen.text_size_14, R.dimen.dp15, R.dimen.dp17, R.dimen.dp20};
    public static final int[] largeTextSizes = {R.dimen.dp15, R.dimen.text_size_16, R.dimen.text_size_18, R.dimen.dp20, R.dimen.dp27};

    public interface OnTextSizeChangeListener {
        void onTextSizeChanged();
    }

    private OnTextSizeChangeListener listener;

    public TextSizeSettingView(Context context) {
        this(context, null);
    }

    public TextSizeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LEVEL_NAMES.length; i++) {
            RadioButton button = new RadioButton(context);
            // A button's id is its level index plus one, so level 2 (中) gets id 3; the stored
            // setting is always the checked id minus one.
            button.setId(i + 1);
            button.setText(LEVEL_NAMES[i]);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The current level is checked before the change listener is attached, so showing it
        // neither rewrites the setting nor notifies anyone.
        check(AppUtil.getFontSetting() + 1);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AppUtil.setFontSetting(checkedId - 1);
                if (listener != null) {
                    listener.onTextSizeChanged();
                }
            }
        });
    }

    public void setTextSizeChangeListener(OnTextSizeChangeListener listener) {
        this.listener = listener;
    }
}
