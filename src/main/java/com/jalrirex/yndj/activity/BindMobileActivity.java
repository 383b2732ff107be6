/*
 * Binds a mobile number to an account. The user requests an SMS code for the typed number and then
 * submits the code, which is verified together with the stored number and the password passed in
 * the start intent. A response code of "0" opens HomeActivity and saves the returned user info on
 * a worker thread.
 */
package com.jalrirex.yndj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.UserApi;
import com.jalrirex.yndj.bean.LoginResponse;
import com.jalrirex.yndj.callback.TimeDiff;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.config.TaskExecutor;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.util.VerifyCodeTimer;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import okhttp3.Call;

public class BindMobileActivity extends ActionBarActivity implements View.OnClickListener {
	private EditText phoneEdit,codeEdit;
	private Button getCodeButton,resetButton;
	/**
	 * Captured when a code is requested, not at verification, so editing the number afterwards
	 * does not change what is verified; it stays null if no code was requested.
	 */
	private String mobile;
	/**
	 * Password from the start intent's pwd extra; null if the intent had no extras.
	 */
	private String pwd;
	/**
	 * Kept apart from BaseActivity's start time; onResume sets it and onPause sends it.
	 */
	private String startTime;
	/**
	 * 初始化view
	 */
	private void initViews(){
		phoneEdit = (EditText)findViewById(R.id.et_moblie);
		getCodeButton = (Button)findViewById(R.id.btn_getcode);
		resetButton = (Button)findViewById(R.id.btn_reset);
		codeEdit = (EditText)findViewById(R.id.et_code);
		RelativeLayout headView = (RelativeLayout)findViewById(R.id.head_view);
		headView.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	/**
	 * 验证短信验证码
	 */
	private void verifyCode(){
		String code = codeEdit.getText().toString();
		// An empty code only shows a prompt and sends nothing.
		if(!TextUtils.isEmpty(code)){
			AppTool.tsMsg(mContext.getApplicationContext(), "正在验证");
			UserApi.getInstance().verifyCode(code, mobile, pwd, new JsonCallback<LoginResponse>(){
				@Override
				public void onFailure(Call call, Exception exception) {

				}

				@Override
				public void onSuccess(final LoginResponse response) {
					if(ObjTool.isNotNull(response)){
						AppTool.tsMsg(mContext.getApplicationContext(), response.message);
						// Only code "0" counts as success; any other code shows the server message
						// and stays on this screen.
						if("0".equals(response.code)){
							final Intent intent = new Intent(mContext,HomeActivity.class);
							intent.putExtra("isClose", true);
							startActivity(intent);
							// The session is saved on TaskExecutor to keep it off the UI thread,
							// and HomeActivity is started without waiting for the save.
							TaskExecutor.execute(new Runnable() {

								@Override
								public void run() {
									UserSession.saveUserInfo(response.data);
								}
							});
						}else{
                            AppTool.tsMsg(mContext.getApplicationContext(), response.message);
                        }
					}
				}
			});

		}else{
			AppTool.tsMsg(mContext.getApplicationContext(), "请填写验证码");
		}
	}

	/**
	 * Requires initViews to have run first, since it sets listeners on the buttons found there.
	 */
	@Override
	public void initActionBar(){
		super.initActionBar();
		titleView.setText("手机绑定");
		getCodeButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}

	public void sendCode(){
		mobile = phoneEdit.getText().toString();
		// A new VerifyCodeTimer is made on each tap, with 60000, 1000 and the code button, and it
		// sends the request for the captured number.
		VerifyCodeTimer verifyCodeTimer = new VerifyCodeTimer(60000,1000,getCodeButton);
		verifyCodeTimer.requestRegisterCode(mobile);
	}

	@Override
	public void onClick(View view){
		switch (view.getId()){
			case R.id.btn_getcode:
				sendCode();
				break;
			case R.id.btn_reset:
				verifyCode();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile);
		pageName = "绑定手机页";
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			pwd = bundle.getString("pwd");
		}
		// initViews must run before initActionBar, which uses the buttons.
		initViews();
		initActionBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MATool.onPauseCdtv(mContext,pageName,startTime, UserSession.getUserId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTime = StringTool.toUnixTime(String.valueOf(TimeDiff.currentServerTime()));
		MATool.onResumeCdtv(mContext);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MATool.onStopCdtv(mContext);
	}
}
