/*
 * Notice list screen. initActionBar finds the ChannelViewNotice and sets the title, then initData
 * registers a broadcast receiver and asks the view to load data with "2" and pageName. Each
 * received broadcast hands its "data" extra to onContentReceived, which does nothing here.
 * onDestroy unregisters the receiver.
 */
package com.jalrirex.yndj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.view.ChannelViewNotice;

/**
 * 消息公告
 */
public class NoticeMsgActivity extends ActionBarActivity{
	private ChannelViewNotice noticeView;
	private NoticeReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		initActionBar();
		initData();
	}

	@Override
	public void initActionBar(){
		super.initActionBar();
		noticeView = (ChannelViewNotice) findViewById(R.id.noticeview);
		titleView.setText("通知公告");
	}

	@Override
	public void initData() {
		receiver = new NoticeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The receiver reacts only to broadcasts with this action.
		intentFilter.addAction("com.jalrirex.yndj.operation.detail.brocast");
		registerReceiver(receiver, intentFilter);

		noticeView.loadData("2", pageName);
	}

	/**
	 * Empty here; being protected, a subclass can override it to handle the ContentStruct from
	 * each broadcast, which may be null.
	 */
	protected void onContentReceived(ContentStruct struct) {}

	@Override
	protected void onDestroy() {
		// The receiver is null if initData never ran, so unregistering only when it was created
		// avoids unregistering a receiver that was never registered.
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	private class NoticeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				ContentStruct struct = (ContentStruct) intent.getSerializableExtra("data");
				onContentReceived(struct);
			}
		}
	}
}
