/*
 * Resets a password for a mobile number. The "getcode" button starts a VerifyCodeTimer that asks
 * for a change code and counts down 60 000 ms in 1000 ms steps on that button. The commit button
 * sends the mobile and both new passwords through MixedCipher.encryptMixed, together with the
 * code, to UserApi.confirmChange. On success it finishes every activity in ActivityStack and this
 * one.
 */
package com.jalrirex.yndj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.UserApi;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.MixedCipher;
import com.jalrirex.yndj.util.ActivityStack;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.util.VerifyCodeTimer;
import com.ocean.util.AppTool;

import okhttp3.Call;

public class ResetPasswordActivity extends ActionBarActivity {
	private EditText mobileEditText;
	private Button getCodeButton;
	private EditText codeEditText;
	private EditText newPwdEditText;
	private EditText rePwdEditText;
	private Button commitButton;

	private String mobile;


	/**
	 * Returns silently when the mobile or either password is empty; the code is not checked, and
	 * neither input is trimmed, so spaces stay in what is sent.
	 */
	private void submitReset() {
		mobile = mobileEditText.getText().toString();
		String code = codeEditText.getText().toString();
		String pwd1 = newPwdEditText.getText().toString();
		String pwd2 = rePwdEditText.getText().toString();
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pwd1)
				|| TextUtils.isEmpty(pwd2)) {
			return;
		}

		String signedParams = MixedCipher.encryptMixed(new String[] { mobile,pwd1,pwd2});
		UserApi.getInstance().confirmChange(signedParams, code,
				new JsonCallback<SingleResult<String>>() {

					@Override
					public void onSuccess(SingleResult<String> response) {
						// A null response shows nothing, and a non-zero code shows the server
						// message and leaves the screen open.
						if (response != null) {
							if(response.getCode() == 0)
							{
								AppTool.tsMsg(mContext.getApplicationContext(), "密码重置成功，请重新登录");
								// On success this screen and every activity under the login screen
								// are finished, so the user has to log in again.
								ActivityStack.getInstance().finishAll();
								finish();
							}else
							{
								AppTool.tsMsg(mContext.getApplicationContext(), response.getMessage());
							}
						} 
					}
					
					@Override
					public void onFailure(Call call, Exception e) {
						AppTool.tsMsg(mContext.getApplicationContext(), "网络不给力");
					}
				});

	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		titleView.setText("密码重置");
		mobileEditText = (EditText) findViewById(R.id.moblie);
		getCodeButton = (Button) findViewById(R.id.getcode);
		codeEditText =(EditText) findViewById(R.id.code);
		newPwdEditText = (EditText) findViewById(R.id.pwd1);
		rePwdEditText = (EditText) findViewById(R.id.pwd2);
		commitButton = (Button) findViewById(R.id.commit);
		getCodeButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		initActionBar();
	}

	public void requestCode() {
		mobile = mobileEditText.getText().toString();
		// Each tap builds a new timer bound to getCodeButton and sends the mobile exactly as
		// typed.
		VerifyCodeTimer verifyCodeTimer = new VerifyCodeTimer(60000, 1000,	getCodeButton);
		verifyCodeTimer.requestChangeCode(mobile);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode:
			requestCode();
			break;
		case R.id.commit:
			submitReset();
			break;
		default:
			break;
		}

	}

}
