/*
 * Provides a reusable bottom-anchored text prompt whose caller sets the title, initial text and
 * hint and receives the typed text through SubmitListener. Submit hands over the text, even when
 * it is empty, and then dismisses; cancel only dismisses.
 */
package com.jalrirex.yndj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.yndj.R;

public class InputDialog extends Dialog implements View.OnClickListener {

	private EditText inputView;

	private TextView titleView;
	private SubmitListener submitListener;

	public InputDialog(Context context) {
		super(context, R.style.mydialog);
		initView(context);
	}

	private void initView(Context context) {
		View contentView = View.inflate(context, R.layout.submit_message, null);
		setContentView(contentView);

		TextView cancelView = (TextView) contentView.findViewById(R.id.cancel);
		TextView submitView = (TextView) contentView.findViewById(R.id.submit);
		// These lookups go through the dialog rather than contentView, and they find the views
		// only because setContentView has already run above.
		titleView = (TextView) findViewById(R.id.title);
		inputView = (EditText) findViewById(R.id.et);

		cancelView.setOnClickListener(this);
		submitView.setOnClickListener(this);

		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lParams = window.getAttributes();
		lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lParams);
		window.setWindowAnimations(R.style.mystyle); // 添加动画

		// 显示键盘
		final InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		Handler handler = new Handler();
		// After 500 ms toggleSoftInput flips the keyboard state; if the keyboard is already up,
		// this hides it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}, 500);
	}

	public void setSubmitListener(SubmitListener submitListener) {
		this.submitListener = submitListener;
	}

	public interface SubmitListener {
		void onSubmit(String content);
	}

	/**
	 * This String overload writes to the layout's own title view rather than the window title that
	 * Dialog.setTitle(CharSequence) sets.
	 */
	public void setTitle(String title) {
		this.titleView.setText(title);

	}

	public void setInputText(String text) {
		this.inputView.setText(text);
		// Moving the cursor to the end lets the user keep typing after the given text; null or
		// empty text is skipped because there is nothing to move past.
		if (!TextUtils.isEmpty(text)) {
			this.inputView.setSelection(text.length());
		}
	}

	public void setHint(String hint) {
		this.inputView.setHint(hint);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.submit:
			// A listener must have been set with setSubmitListener before this runs; the text is
			// passed without any check, and then the dialog closes.
			submitListener.onSubmit(inputView.getText().toString());
			dismiss();
			break;
		default:
			break;
		}
	}
}
