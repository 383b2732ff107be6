/*
 * Shows a bottom-anchored feedback box built from the same submit_message layout as the other
 * input dialogs, retitled and with an empty hint. Submit checks the text for blankness, and
 * non-blank text leads to onFeedbackSent, which shows a thank-you toast and dismisses.
 */
package com.jalrirex.yndj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.util.AppUtil;

public class FeedbackDialog extends Dialog implements android.view.View.OnClickListener {
    Context context;
    EditText inputView;
    TextView titleView;
    TextView cancelView;
    TextView submitView;
    String feedbackText;


    public FeedbackDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        initView(context);
    }

    /**
     * Called synchronously from onClick right after the "please wait" toast, so the two toasts are
     * queued back to back and the dialog closes at once.
     */
    private void onFeedbackSent() {
        Toast.makeText(context.getApplicationContext(), "反馈成功，感谢您的支持!", Toast.LENGTH_SHORT).show();
        dismiss();
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.submit_message, null);
        cancelView = (TextView) contentView.findViewById(R.id.cancel);
        titleView = (TextView) contentView.findViewById(R.id.title);
        submitView = (TextView) contentView.findViewById(R.id.submit);
        inputView = (EditText) contentView.findViewById(R.id.et);

        // The shared layout is reused, so its title and hint are overwritten here for the feedback
        // case; the empty hint clears whatever hint the layout sets.
        titleView.setText("反馈问题");
        inputView.setHint("");

        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        setContentView(contentView);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lParams = window.getAttributes();
        lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lParams);
        window.setWindowAnimations(R.style.mystyle); // 添加动画

        //显示键盘
        final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // After 500 ms on the constructing thread's looper, toggleSoftInput flips the keyboard
        // state; if the keyboard is already visible, this hides it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 500);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.submit:
                feedbackText = inputView.getText().toString();
                // Blank text only shows a toast and leaves the dialog open for another try.
                if (AppUtil.isBlank(feedbackText)) {
                    Toast.makeText(context.getApplicationContext(), "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context.getApplicationContext(), "提交反馈中,请稍候...", Toast.LENGTH_SHORT).show();
                    onFeedbackSent();
                }
                break;
            default:
                break;
        }
    }
}
