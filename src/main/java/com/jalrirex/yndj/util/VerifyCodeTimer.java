/*
 * Drives a verification-code button: it asks the server to send a code to a phone number and, once
 * the server answers with code 0, disables the button and runs the countdown this timer was built
 * with. onTick shows the remaining seconds on the button and onFinish re-enables it with reset
 * text, so no new code can be requested until the countdown ends. Register and change-number
 * requests share this flow and differ only in the UserApi call and in how a nonzero code is shown.
 */
package com.jalrirex.yndj.util;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.UserApi;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import okhttp3.Call;

public class VerifyCodeTimer extends CountDownTimer {

	/**
	 * The button is both the control whose state the timer changes and the source of the Context
	 * used for toasts.
	 */
	private final Button button;

	public VerifyCodeTimer(long millisInFuture, long countDownInterval,Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	public void requestRegisterCode(String phone) {
		// An empty or null phone shows a prompt and sends no request.
		if (!TextUtils.isEmpty(phone)) {
			AppTool.tsMsg(button.getContext().getApplicationContext(), "\u6b63\u5728\u83b7\u53d6\u9a8c\u8bc1\u7801");
			UserApi.getInstance().sendRegisterCode(phone,
					new JsonCallback<SingleResult<String>>() {

						@Override
						public void onSuccess(SingleResult<String> response) {
							// The server message is shown whenever a response arrives; the
							// countdown starts only when the code is 0, leaving the button enabled
							// on any other code.
							if(ObjTool.isNotNull(response)) {
								AppTool.tsMsg(button.getContext()
										.getApplicationContext(), response.getMessage());

								if (response.getCode() == 0) {
									button.setEnabled(false);
									start();
								}
							}
					
						}

						@Override
						public void onFailure(Call call, Exception e) {
							// Network or parse failures show a fixed toast and leave the button
							// enabled so the user can retry.
							AppTool.tlMsg(CustomApplication.appContext
									.getApplicationContext(), "\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25");
						}
					});
		} else {
			AppTool.tsMsg(button.getContext().getApplicationContext(), "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
		}
	}

	public void requestChangeCode(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			AppTool.tsMsg(button.getContext().getApplicationContext(), "\u6b63\u5728\u83b7\u53d6\u9a8c\u8bc1\u7801");
			UserApi.getInstance().sendChangeCode(phone,
					new JsonCallback<SingleResult<String>>() {

						@Override
						public void onSuccess(SingleResult<String> response) {
							
							if(ObjTool.isNotNull(response)) {
								AppTool.tsMsg(button.getContext()
										.getApplicationContext(), response.getMessage());

								if (response.getCode() == 0) {
									button.setEnabled(false);
									start();
								} else {
									AppTool.tlMsg(CustomApplication.appContext
											.getApplicationContext(), response.getMessage());
								}
							}
						
						}

						@Override
						public void onFailure(Call call, Exception e) {
							AppTool.tlMsg(CustomApplication.appContext
									.getApplicationContext(), "\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25");
						}
					});
		} else {
			AppTool.tsMsg(button.getContext().getApplicationContext(), "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
		}
	}

	@Override
	public void onFinish() {
		// The text size is reset from R.dimen.text_size_16 before the final label is set.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getResources()
				.getDimensionPixelSize(R.dimen.text_size_16));
		button.setText("\u91cd\u65b0\u9a8c\u8bc1");
		button.setEnabled(true);

	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59800 ms left shows as 59 seconds.
		button.setText((millisUntilFinished / 1000)
				+ "\u79d2\u540e\u91cd\u65b0\u53d1\u9001");
	}

}
