/*
 * Drives the settings screen with three row actions: clear the cache, open a feedback web page,
 * and log out. onCreate sets the layout and then calls initActionBar, which binds the rows and
 * shows the current cache size computed by updateCacheSize.
 */
package com.jalrirex.yndj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.util.FileUtil;
import com.jalrirex.yndj.util.MediaBroadcast;
import com.ocean.util.TranTool;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 说明：用户设置 
 */
public class SettingActivity extends ActionBarActivity implements View.OnClickListener{
	
	LinearLayout rootLayout;
	RelativeLayout clearCacheItem;
	RelativeLayout feedBackItem;
	RelativeLayout logoutItem;
	TextView cacheSizeText;
	File cacheDir = CustomApplication.cacheDir;
	
	private void updateCacheSize(){
		// Adds the app cache directory and the external downloads folder, each converted from
		// bytes to MB. For example, 3,670,016 bytes plus 0 bytes gives 3.5, shown as "3.5MB".
		float cacheSize1 = FileUtil.getDirectorySize(cacheDir) / (1024 * 1024f);
		
		float cacheSize2 = FileUtil.getFolderSize(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)) / (1024 * 1024f);
		DecimalFormat df = new DecimalFormat("#0.##");
		cacheSizeText.setText(df.format(cacheSize1+cacheSize2)+"MB");
	}
	
	private void openFeedback(){

		Bundle b = new Bundle();
		b.putString("webUrl", ApiEndpoints.formGuideUrl);
		TranTool.toAct(mContext, WebInnerOpenActivity.class,b);
	}
	
	@Override
	public void initActionBar() {
		super.initActionBar();
		titleView.setText("\u7cfb\u7edf\u8bbe\u7f6e");
	
		rootLayout = (LinearLayout) findViewById(R.id.root);
		clearCacheItem = (RelativeLayout) findViewById(R.id.clearCache);
		cacheSizeText = (TextView) findViewById(R.id.cacheSize);
		
		feedBackItem = (RelativeLayout) findViewById(R.id.feedBack);
		
		logoutItem = (RelativeLayout) findViewById(R.id.logout);
		
		clearCacheItem.setOnClickListener(this);
		feedBackItem.setOnClickListener(this);
		logoutItem.setOnClickListener(this);
		updateCacheSize();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		this.initActionBar();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
	      case R.id.clearCache:
	    	    // Both locations are cleared before the size is recomputed, so the label reflects
	    	    // what is left afterwards.
	    	    FileUtil.deleteRecursively(cacheDir);
	    	    FileUtil.clearDownloads(mContext);
	    	    updateCacheSize();
	    	    // A duration of 0 is Toast.LENGTH_SHORT.
	    	    Toast.makeText(getApplicationContext(), "\u6e05\u7406\u5b8c\u6210", 0).show();
	      break;
	      case R.id.feedBack:
		    	 openFeedback();
	      break;
		  case R.id.logout:
			  // On logout, a widget-stop broadcast is sent, the login screen is started with
			  // "isClose" set, and then the stored session is cleared.
			  MediaBroadcast.sendWidgetStopBroadcast(mContext);
			  Intent i = new Intent(this,LoginActivity.class);
			  i.putExtra("isClose", true);
			  startActivity(i);
			  UserSession.clearSession();
	      break;
		}
	}
}
