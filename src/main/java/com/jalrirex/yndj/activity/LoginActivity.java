/*
 * Login screen. onCreate reads the isClose and MSG_KEY extras, may ask ActivityStack to finish all
 * activities, wires the account, password, register and forgot-password views, and shows the
 * passed message if there is one. A login click checks both fields for blanks, then runs
 * LoginTask. On success the user info is saved, and the app opens HomeActivity or, when the
 * account has no mobile number, BindMobileActivity with the password. A successful registration
 * started from here also leads to HomeActivity.
 */
package com.jalrirex.yndj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.LoginTask;
import com.jalrirex.yndj.bean.LoginResponse;
import com.jalrirex.yndj.config.TaskExecutor;
import com.jalrirex.yndj.util.ActivityStack;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.callback.UserSession;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText accountEdit;
    EditText pwdEdit;
    TextView findPwdView;
    Button loginButton;
    private String password;
    private boolean isClose;
    private View registView;

    /**
     * Request code that ties the result from RegActivity back to onActivityResult.
     */
    private static final int REQUEST_REGISTER = 0x11;
    private String msg = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base class's
        // onCreate runs.
        isNeedStatusBar = false;
        super.onCreate(savedInstanceState);
        // The full-screen flags are set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        isClose = getIntent().getBooleanExtra("isClose",false);
        // May be null when the extra is absent; initViews shows it only after ObjTool.isNotNull.
        msg = getIntent().getStringExtra("MSG_KEY");
        checkClose();
        initViews();
        pageName = "登录页";
    }

    /***
     * 检查是否是关闭动作
     */
    private void checkClose(){
        // A close launch posts a task to TaskExecutor that finishes every activity held by
        // ActivityStack.
        if(isClose){
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ActivityStack.getInstance().finishAll();
                }
            });
        }
    }
    private void initViews() {
        accountEdit = (EditText) findViewById(R.id.account);
        pwdEdit = (EditText) findViewById(R.id.pwd);
        findPwdView = (TextView) findViewById(R.id.findPwd);
        loginButton = (Button) findViewById(R.id.login);
        registView = findViewById(R.id.regist);
        findPwdView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registView.setOnClickListener(this);
        if(ObjTool.isNotNull(msg)){
            AppTool.tsMsg(mContext,msg);
        }

    }

    /**
     * Shows a progress dialog and runs LoginTask with the typed account and password;
     * onLoginResult always dismisses the dialog. Code "0" means success. Any other response shows
     * its message, and a null response shows nothing.
     */
    private void login() {
        showProgressDialog(this, "登录中,请稍后...");
        new LoginTask(accountEdit.getText().toString(), pwdEdit.getText().toString()) {
            @Override
            protected void onLoginResult(LoginResponse response) {
                dismissProgressDialog();
                if (response != null && "0".equals(response.code)) {
                    UserSession.saveUserInfo(response.data);
                    // On success response.data is read without a null check. With a mobile number
                    // present the user goes to HomeActivity and this screen finishes. Without one,
                    // BindMobileActivity gets the password set in onClick and this screen stays
                    // open.
                    if(ObjTool.isNotNull(response.data.getMobile())){
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        LoginActivity.this.finish();
                    }else{
                        Bundle mData = new Bundle();
                        mData.putString("pwd", password);
                        TranTool.toAct(LoginActivity.this, BindMobileActivity.class,mData);
                    }

                } else if (response != null) {
                    AppTool.tsMsg(mContext.getApplicationContext(),response.message);
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the registration request opens HomeActivity and closes the login
        // screen.
        if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK) {
            // regist success
            startActivity(new Intent(LoginActivity.this,HomeActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.regist:
                startActivityForResult(new Intent(LoginActivity.this,RegActivity.class), REQUEST_REGISTER);
                break;
            case  R.id.findPwd:
                startActivity(new Intent(LoginActivity.this,ResetPasswordActivity.class));
                break;
            case R.id.login:
                // The password is saved before the blank check so that login can pass it on to
                // BindMobileActivity.
                password = pwdEdit.getText().toString();
                if (AppUtil.isBlank(accountEdit.getText().toString())
                        || AppUtil.isBlank(password)) {
                    Toast.makeText(getApplicationContext(), "用户名或密码为空", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
                break;
        }
    }
}
