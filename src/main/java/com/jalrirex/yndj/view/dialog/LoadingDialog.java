/*
 * Builds a title-less dialog that holds a default spinner with a message to its right. The
 * TextView is created in the constructor, so setMessage can change the text at any time after
 * that.
 */
package com.jalrirex.yndj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行提示文字
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, which is why this call comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        // This converts 16 dp by hand; at a density of 2.0 it gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        // MATCH_PARENT height together with CENTER_VERTICAL keeps the text centred against the
        // spinner's height.
        layout.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        setContentView(layout);
    }

    public static LoadingDialog createDialog(Context context) {
        return new LoadingDialog(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

}
