/*
 * Runs phone-number registration: the user asks for an SMS code, then submits mobile, code and a
 * password typed twice. sendVerifyCode and submitRegistration read the form and call UserApi;
 * their callbacks run a countdown on the code button or go on to login. On a successful
 * registration autoLogin logs in with the stored mobile and password and then finishes the screen.
 * Two response codes open a dialog that can resubmit with forceRegister set or go to the login
 * screen. The active flag and the countdown timer are shared with onDestroy so that dialogs and
 * ticks stop once the screen is gone.
 */
package com.jalrirex.yndj.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.LoginTask;
import com.jalrirex.yndj.api.UserApi;
import com.jalrirex.yndj.bean.LoginResponse;
import com.jalrirex.yndj.bean.UserInfo;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.MixedCipher;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.view.ClearEditText;
import com.jalrirex.yndj.view.dialog.StyledDialog;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import okhttp3.Call;

public class RegActivity extends BaseActivity {
	/**
	 * Result of MixedCipher.encryptMixed over mobile and both passwords; it is rebuilt on every
	 * submit.
	 */
	private String signedParams = "";
	// 注册类型。0:默认 1:直接登录
	private int regType;

	private CheckBox agree_cb = null;
	private TextView submit_tv;
	private EditText pwdEditText;
	private EditText rePwdEditText;
	private EditText verifyCodeEditText;
	private ClearEditText mobileEditText;

	private String password;
	private String rePassword;
	private String verifyCode;
	private String mobile;
	/**
	 * Cleared in onDestroy; the dialog methods check it so that no dialog is built for a destroyed
	 * activity.
	 */
	private boolean active = true;

	/**
	 * 是否强制注册
	 * */
	private boolean forceRegister = false;
	private String inviteCode;
	private OnClickInfo clickInfo = new OnClickInfo();

	/**
	 * 获取验证码 计时默认60秒
	 * */
	private int countdownSeconds = 60;
	private TextView getCodeButton;
	/**
	 * Field initializers run in declaration order, so countdownSeconds is already 60 here and the
	 * timer lasts 60 000 ms with a 1000 ms tick; changing countdownSeconds later does not change
	 * this timer.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(countdownSeconds * 1000L, 1000L) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, e.g. 59 400 ms remaining gives 59.
			getCodeButton.setText(millisUntilFinished / 1000L + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			// Re-enables the button that sendVerifyCode disabled when the code was sent.
			getCodeButton.setEnabled(true);
			getCodeButton.setText("点击获取验证码");
		}
	};

	/**
	 * Order matters: initHeader must set up header before initData uses it, and findViews must run
	 * before initData attaches listeners.
	 */
	void init() {
		mContext = this;
		pageName = getResources().getString(R.string.RegActivity);
		initHeader();
		findViews();
		initData();
	}

	public void findViews() {
		pwdEditText = (EditText) findViewById(R.id.reg_pwd_et);
		rePwdEditText = (EditText) findViewById(R.id.reg_repwd_et);
		mobileEditText = (ClearEditText) findViewById(R.id.reg_mobile_et);
		// The formatted mobile field may contain spaces, so every reader of it strips spaces
		// before checking the length.
		mobileEditText.enableFormat();
		verifyCodeEditText = (EditText) findViewById(R.id.reg_yzm_et);
		submit_tv = (TextView) findViewById(R.id.reg_submit_tv);
		getCodeButton = (TextView) findViewById(R.id.getIdentifyingCode);
	}

	@Override
	public void initData() {
		header.headTitleTv.setText("手机快速注册");
		header.headLeftTv.setOnClickListener(this);
		submit_tv.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_submit_tv:
			submitRegistration();
			break;

		case R.id.headLeft:
			exit();
			break;

		case R.id.getIdentifyingCode:
			// After removing spaces the number must be exactly 11 characters and start with "1";
			// anything else shows a message and sends nothing.
			String moblie = mobileEditText.getText().toString().replace(" ", "");
			if (ObjTool.isNotNull(moblie)) {
				if (moblie.length() == 11 && moblie.startsWith("1"))
					sendVerifyCode(false);
				else
					AppTool.tsMsg(CustomApplication.appContext.getApplicationContext(), "请输入正确的手机号");
			} else {
				AppTool.tsMsg(CustomApplication.appContext.getApplicationContext(), "请输入手机号");
			}
			break;

		default:
			break;
		}
	}

	private void sendVerifyCode(boolean isForceRegister) {
		// Checks the length again and does nothing when it is not 11, so the button never shows a
		// message in that case.
		String checkedMobile = mobileEditText.getText().toString().replace(" ", "");

		if (checkedMobile.length() == 11) {
			showProgressDialog(RegActivity.this, "数据提交中....");
			UserApi.getInstance().sendRegisterCode(checkedMobile,
					new JsonCallback<SingleResult<String>>() {

						@Override
						public void onFailure(Call call, Exception e) {
							dismissProgressDialog();
							AppTool.tlMsg(mContext.getApplicationContext(), "获取数据失败");
						}

						@Override
						public void onSuccess(SingleResult<String> response) {
							dismissProgressDialog();
							if (response == null) {
								LogUtils.e("--------->response==null");
							} else {
								if (response.getCode() == 0) {
									// Only a code of 0 disables the button and starts the
									// countdown; any other code just shows the server message, so
									// the user can try again at once.
									getCodeButton.setEnabled(false);
									countDownTimer.start();
									AppTool.tlMsg(mContext.getApplicationContext(),
											response.getMessage());
								} else {
									AppTool.tlMsg(mContext.getApplicationContext(),
											response.getMessage());
								}
							}
						}
					});
		}
	}

	private void submitRegistration() {
		password = pwdEditText.getText().toString().trim();
		rePassword = rePwdEditText.getText().toString().trim();
		verifyCode = verifyCodeEditText.getText().toString().trim();
		mobile = mobileEditText.getText().toString().replace(" ", "");
		// Checks run in this order and stop at the first failure: empty mobile, invalid mobile,
		// empty code, password length, then whether the two passwords match.
		if (!ObjTool.isNotNull(mobile)) {
			AppTool.tlMsg(mContext.getApplicationContext(), "请输入手机号");
			return;
		}
		if (!StringTool.validateMoblie(mobile)) {
			AppTool.tlMsg(mContext.getApplicationContext(), "请输入正确的手机号");
			return;
		}

		if (!ObjTool.isNotNull(verifyCode)) {
			AppTool.tlMsg(mContext.getApplicationContext(), "请输入验证码");
			return;
		}

		// The length is measured after trim, so "  abc123  " counts as 6 characters and passes.
		if (password.length() < 6 || password.length() > 16) {
			AppTool.tlMsg(mContext.getApplicationContext(), "请输入6-16位字符密码（由数字、字母、符号组成）");
			return;
		}

		if (password.equals(rePassword)) {
			showProgressDialog(RegActivity.this, "数据提交中...");
			String[] data = new String[] { mobile, password, rePassword };
			signedParams = MixedCipher.encryptMixed(data);

			// forceRegister and inviteCode go out as they stand; inviteCode is never assigned in
			// this class.
			UserApi.getInstance()
					.register(signedParams, mobile, verifyCode, forceRegister, inviteCode, regCallback);
		} else {
			AppTool.tlMsg(mContext.getApplicationContext(), "两次密码不一致，请重新输入");
			return;
		}
	}

	JsonCallback<SingleResult<UserInfo>> regCallback = new JsonCallback<SingleResult<UserInfo>>() {
		@Override
		public void onFailure(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(mContext.getApplicationContext(), "获取数据失败");
		}

		@Override
		public void onSuccess(SingleResult<UserInfo> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {

				// On code 0 with regType 1 the user is not saved here, because autoLogin saves the
				// login response instead; otherwise the registration data is saved first and then
				// loginAfterRegister runs the same login.
				if (response.getCode() == 0) {
					if (regType == 1) {
						autoLogin();
					} else {
						AppTool.tlMsg(mContext.getApplicationContext(), response.getMessage());
						UserSession.saveUserInfo(response.getData());
						loginAfterRegister();
					}
				} else {
					// Only these two codes open the dialog; any other non-zero code shows the
					// message and logs a "注册失败" click event for this page.
					if (20303 == response.getCode() || 20304 == response.getCode()) {
						showReRegisterDialog(response.getCode(), response.getMessage());
					} else {
						if (ObjTool.isNotNull(response))
							AppTool.tsMsg(mContext.getApplicationContext(), response.getMessage());
						clickInfo.setLabel("注册失败");
						MATool.getInstance().sendActionLog(mContext.getApplicationContext(), pageName,
								"btn_click", JSONHelper.toJSON(clickInfo));

					}
				}
			}
		}
	};

	private void autoLogin() {
		// Uses the mobile and password fields set by submitRegistration, so it must only run after
		// a submit.
		new LoginTask(mobile, password) {
			@Override
			protected void onLoginResult(LoginResponse response) {
				RegActivity.this.dismissProgressDialog();
				// The login code is compared as the string "0"; RESULT_OK is set only when the
				// saved user has a mobile, and every branch finishes the screen.
				if (response != null && "0".equals(response.code)) {
					UserSession.saveUserInfo(response.data);
					if (ObjTool.isNotNull((response.data.getMobile()))) {
						RegActivity.this.setResult(Activity.RESULT_OK);
						RegActivity.this.finish();
					} else {
						RegActivity.this.finish();
					}
				} else {
					RegActivity.this.finish();
				}
			}
		}.execute();
	}

	/**
	 * 强制注册的对话框
	 */
	protected void showReRegisterDialog(final int errorType, String msg) {
		// Only code 20304 gets the "继续注册" label and resubmits with forceRegister true; for the
		// other code the positive button just closes the dialog.
		if (active) {
			String forceButtonString = errorType == 20304 ? "继续注册" : "换个手机号注册";

			StyledDialog.Builder builder = new StyledDialog.Builder(
					RegActivity.this);
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage(msg);
			builder.setPositiveButton(forceButtonString, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (errorType == 20304) {
						forceRegister = true;
						submitRegistration();
					}
				}
			});

			builder.setNegativeButton("直接登录", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Opens the login screen and closes this one.
					TranTool.toAct(mContext.getApplicationContext(), LoginActivity.class);
					finish();
				}
			});
			builder.create(false).show();
		}
	}

	protected void showAccountExistsDialog(final int errorType, String msg) {
		if (active) {
			// Here code 20304 requests a new verification code, and any other code clears the
			// mobile field so the user can type another number.
			String forceButtonString = errorType == 20304 ? "继续注册" : "换个手机号注册";
			StyledDialog.Builder builder = new StyledDialog.Builder(
					mContext.getApplicationContext());
			builder.setTitle(getResources().getString(R.string.notice_title));
			builder.setMessage(msg);
			builder.setPositiveButton(forceButtonString, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (errorType == 20304)
						sendVerifyCode(true);
					else
						mobileEditText.setText("");
				}
			});

			builder.setNegativeButton("直接登录", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					TranTool.toAct(mContext.getApplicationContext(), LoginActivity.class);
					finish();
				}
			});
			builder.create(false).show();
		}
	}

	/**
	 * 注册后的登录操作
	 * 
	 */
	protected void loginAfterRegister() {
		autoLogin();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg);
		// Must be read before init, because regCallback depends on it once a submit has run.
		regType = getIntent().getIntExtra("type", 0);
		init();
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer keeps onTick and onFinish from touching getCodeButton after the
		// view is gone.
		active = false;// 表示该activity已经被销毁，处理一些UI回调操作
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		super.onDestroy();
	}
	
}
