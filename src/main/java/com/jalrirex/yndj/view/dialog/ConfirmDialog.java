/*
 * Shows a two-button confirmation dialog from the dialog_exchange_sure_submit layout, with an
 * optional title, a message, an optional message gravity and an optional hidden cancel button. The
 * constructors only store these values. onCreate sets the layout, and initViews then looks up the
 * views and applies the stored values. Both buttons send their clicks to one ButtonClickListener,
 * which tells them apart by view id.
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

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Button cancelButton;
    private Button confirmButton;
    private Context context;
    /**
     * Zero means the message view keeps the gravity from the layout; any other value is passed to
     * setGravity in initViews.
     */
    private int gravity = 0;
    private ButtonClickListener listener;
    private TextView messageView;
    private String title;
    private TextView titleView;
    private String message;
    /**
     * Defaults to true; only the constructor that takes a boolean can hide the cancel button.
     */
    private boolean showCancel = true;

    /**
     * Leaves listener null, so setListener must be called before a button is clicked, because
     * onClick calls the listener directly.
     */
    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ConfirmDialog(Context context, int theme, ButtonClickListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    public ConfirmDialog(Context context, int theme, ButtonClickListener buttonListener, String title, String content) {
        super(context, theme);
        this.context = context;
        message = content;
        this.title = title;
        listener = buttonListener;
    }

    public ConfirmDialog(Context context, int theme, ButtonClickListener buttonListener, String title, String content, int gravity) {
        super(context, theme);
        this.context = context;
        message = content;
        this.title = title;
        listener = buttonListener;
        this.gravity = gravity;
    }

    public ConfirmDialog(Context context, int theme, ButtonClickListener buttonListener, String title, String content, boolean showCancel) {
        super(context, theme);
        this.context = context;
        message = content;
        this.title = title;
        listener = buttonListener;
        this.showCancel = showCancel;
    }

    /**
     * Must run after setContentView, as onCreate does, because every findViewById here looks up
     * ids in that layout. The title view is shown only when ObjTool.isNotNull(title) holds;
     * otherwise it is set to GONE so it takes no space.
     */
    public void initViews() {
        this.messageView = (TextView) findViewById(R.id.message);
        this.titleView = (TextView) findViewById(R.id.title);
        this.confirmButton = (Button) findViewById(R.id.button_ok);
        this.cancelButton = (Button) findViewById(R.id.button_cancle);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        if (!showCancel) {
            cancelButton.setVisibility(View.GONE);
        }
        if (ObjTool.isNotNull(title)) {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        this.messageView.setText(message);
        // Example: passing Gravity.LEFT to the six-argument constructor left-aligns the message,
        // while the default 0 skips this call.
        if (gravity != 0) this.messageView.setGravity(gravity);
    }

    public void setConfirmButton(Button confirmButton) {
        this.confirmButton = confirmButton;
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public void setCancelButton(Button cancelButton) {
        this.cancelButton = cancelButton;
    }

    /**
     * Looks the cancel button up only while the field is still null, for example when called
     * before initViews has run.
     */
    public Button getCancelButton() {
        if (cancelButton == null) cancelButton = (Button) findViewById(R.id.button_cancle);
        return cancelButton;
    }

    /**
     * Does not dismiss the dialog itself; the listener gets the clicked button, checks its id and
     * decides whether to close the dialog.
     */
    public void onClick(View view) {
        listener.onViewClick(view);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_exchange_sure_submit);
        initViews();
    }

    public interface ButtonClickListener {
        void onViewClick(View view);
    }

    public interface ViewCallback {
        void onViewClick(View view);
    }
}
