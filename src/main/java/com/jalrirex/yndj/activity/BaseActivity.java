/*
 * Common base for the app's screens. It registers each activity with ActivityStack on creation and
 * removes it on finish, and it reports page visits to MATool and JPush across resume, pause and
 * stop. It also provides a shared header, a loading dialog and toast helpers. onResume records a
 * start time from server time, and onPause sends it with pageName and the user id.
 */
package com.jalrirex.yndj.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.HolderHeader;
import com.jalrirex.yndj.callback.TimeDiff;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.util.ActivityStack;
import com.jalrirex.yndj.util.StatusBarUtil;
import com.jalrirex.yndj.view.dialog.LoadingDialog;
import com.ocean.util.StringTool;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Subclasses set this, and onPause sends it as the page name in its report.
	 */
	protected String pageName = "";
	protected String TAG = getClass().getName();
    protected OnClickInfo onClickInfo = new OnClickInfo();

	public LoadingDialog progressDialog;

    protected Context mContext;
	private View titileView;
	private String startTime = "";

	public HolderHeader header;// 头部控件，


    /**
     * 是否需要处理状态栏
     */
    protected  boolean isNeedStatusBar = true;

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
	        progressDialog.dismiss();
        }
    }

	/**
	 * Default action for the header's left view; subclasses can override it to do more before
	 * finishing.
	 */
	protected void exit() {
		this.finish();
	}

    /**
     * Removes the activity from ActivityStack after finishing, so the stack drops screens as they
     * close.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStack.getInstance().remove(this);
    }

    protected void hideKeybaord(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void initData() {

	}

	/**
	 * Must be called after setContentView, because the header views are looked up in the current
	 * layout. An alpha of 255 makes the header background fully opaque.
	 */
	protected void initHeader() {
		header = new HolderHeader();
		header.headLeftTv = (TextView) findViewById(R.id.headLeft);
		header.headTitleTv = (TextView) findViewById(R.id.headTitle);
		header.headRightTv = (TextView) findViewById(R.id.headRight);
		header.headRightTv2 = (TextView) findViewById(R.id.headRight2);
		header.hContainer = (RelativeLayout) findViewById(R.id.headRl);
        header.headTitleTv.setText("");
        header.headLeftTv.setText("");
        if (header.hContainer != null) {// 0~255 半透明度
            header.hContainer.getBackground().setAlpha(255);
        }
		header.headLeftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.getInstance().push(this);
        // A subclass that wants to skip the black status bar must set isNeedStatusBar before
        // super.onCreate runs. The color is applied only on Lollipop and later.
        if(isNeedStatusBar
		        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarColor(this, R.color.black);
        }
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MATool.onPauseCdtv(mContext,pageName,startTime, UserSession.getUserId());
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// startTime comes from server time rather than the device clock, and onPause's report
		// later sends it.
		startTime = StringTool.toUnixTime(String.valueOf(TimeDiff.currentServerTime()));
		JPushInterface.onResume(this);
		MATool.onResumeCdtv(mContext);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MATool.onStopCdtv(mContext);
	}


    public void showProgressDialog(){
        showProgressDialog(this,"数据加载中,请稍候...");
    }
	/**
	 * The dialog is built once, with the first context passed, and then reused; later calls only
	 * change its message and show it again.
	 */
	public void showProgressDialog(Context mContext, String msg) {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.createDialog(mContext);
		}
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	/**
	 * Posts to the UI thread, so it can be called from worker or network callbacks.
	 */
	public void showToast(final String text){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Logs the failing screen by the class name of from, together with only the exception's
	 * message.
	 */
	protected void trackError(Exception e, Context from) {
		MATool.getInstance().sendErrorLog(from.getClass().getName(), e.getMessage());
	}



}
