/*
 * Shows an exit confirmation from the dialog_exit_submit layout, with a prompt in the title view
 * and two buttons whose clicks both go to one ViewClickListener. The four-argument constructor
 * replaces the default prompt only when ObjTool.isNotNull holds for its message. onCreate sets the
 * layout, and initViews then binds the views.
 */
package com.jalrirex.yndj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.ocean.util.ObjTool;

public class ExitDialog extends Dialog implements View.OnClickListener {
    private Button cancelButton;
    private Button confirmButton;
    private Context context;
    /**
     * Default prompt, kept unless the four-argument constructor overrides it.
     */
    private String message = "是否退出?";
    private TextView titleView;
    private ViewClickListener listener;

    public ExitDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ExitDialog(Context context, int theme, ViewClickListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    public ExitDialog(Context context, int theme, ViewClickListener listener, String message) {
        super(context, theme);
        this.context = context;
        if (ObjTool.isNotNull(message)) this.message = message;
        this.listener = listener;
    }

    /**
     * Needs the content view set first. The prompt is written into the view with id title, and no
     * other text view is bound.
     */
    public void initViews() {
        this.titleView = (TextView) findViewById(R.id.title);
        this.confirmButton = (Button) findViewById(R.id.button_ok);
        this.cancelButton = (Button) findViewById(R.id.button_cancle);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.titleView.setText(message);
    }

    public void setListener(ViewClickListener l) {
        this.listener = l;
    }

    /**
     * Neither button closes the dialog by itself; the listener checks the view id and dismisses it
     * if needed.
     */
    public void onClick(View view) {
        listener.onViewClick(view);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_exit_submit);
        initViews();
    }

    public interface ViewClickListener {
        void onViewClick(View view);
    }

    public interface ClickCallback {
        void onViewClick(View view);
    }
}
