/*
 * Bottom popup for entering feedback, reusing the comment layout with its title replaced. Submit
 * rejects blank text with a toast. Otherwise it shows a progress toast and then, in the same call,
 * a thanks toast before closing, so no result is awaited and the two toasts appear back to back.
 * Cancel just closes the popup.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.util.AppUtil;

public class FeedbackPopupWindow extends PopupWindow implements
		android.view.View.OnClickListener {
	TextView cancelButton;
	TextView submitButton;
	EditText feedbackEdit;
	TextView titleView;
	Context context;
	String feedbackText;

	public FeedbackPopupWindow(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private void showSuccessAndDismiss() {
		Toast.makeText(context, "反馈成功，感谢您的支持!", Toast.LENGTH_SHORT).show();
		this.dismiss();
	}

	private void initView(Context context) {
		View view = View.inflate(context, R.layout.submit_message, null);
		cancelButton = (TextView) view.findViewById(R.id.cancel);
		titleView = (TextView) view.findViewById(R.id.title);
		submitButton = (TextView) view.findViewById(R.id.submit);
		feedbackEdit = (EditText) view.findViewById(R.id.et);
		// The shared layout's title is overwritten here, which lets one layout file serve both the
		// comment and feedback popups.
		titleView.setText("反馈问题");
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		this.setContentView(view);
		// Focusable so the EditText can take keyboard input inside the popup.
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard while the popup is built; with resize mode set next, the
		// window shrinks to stay above the keyboard instead of being covered.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			this.dismiss();
			break;
		case R.id.submit:
			feedbackText = feedbackEdit.getText().toString();
			if (AppUtil.isBlank(feedbackText)) {
				Toast.makeText(context.getApplicationContext(), "反馈内容不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context.getApplicationContext(), "提交反馈中,请稍候...",
						Toast.LENGTH_SHORT).show();

				showSuccessAndDismiss();
			}
			break;

		default:
			break;
		}
	}
}
