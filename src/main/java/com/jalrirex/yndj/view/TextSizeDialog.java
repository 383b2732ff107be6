/*
 * Hosts a TextSizeSettingView as the whole content of a dismissable dialog. The listener given to
 * the constructor is held until onCreate builds the view and hands it over, so each tap on a level
 * is stored and reported at once, with no confirm step.
 */
package com.jalrirex.yndj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

/**
 * 字体大小对话框：内容是一个 TextSizeSettingView，选择即生效
 */
public class TextSizeDialog extends Dialog {
    private final TextSizeSettingView.OnTextSizeChangeListener listener;

    public TextSizeDialog(Context context, TextSizeSettingView.OnTextSizeChangeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("字体大小");
        setCanceledOnTouchOutside(true);
        TextSizeSettingView sizeView = new TextSizeSettingView(getContext());
        // 16 dp of padding, converted to pixels for this screen's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
        sizeView.setPadding(padding, padding, padding, padding);
        sizeView.setTextSizeChangeListener(listener);
        setContentView(sizeView);
    }
}
