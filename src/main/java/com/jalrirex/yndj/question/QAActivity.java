/*
 * Hosts a QAListView for one question thread, reading the "ascription" and "main_id" extras in
 * onCreate. onResume hands them to setArgsAndRefresh, so the thread reloads every time the screen
 * returns, for example after SubmitQuestionActivity closes. A request-code-1 result of 1 on the
 * user's own question sets answered and returns result 1 to the caller.
 */
package com.jalrirex.yndj.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.BaseActivity;

public class QAActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout contentLayout;
	private QAListView listView;
	private String ascription;
	/**
	 * Static and set only in onActivityResult; nothing in this class clears it.
	 */
	public static boolean answered;
	private String mainId;

	public void initContent() {
		contentLayout = (FrameLayout) findViewById(R.id.content_layout);
		listView = new QAListView(this);
		contentLayout.addView(listView);

		initHeader();
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				if ("my".equals(ascription) && 1 == resultCode) {
					answered = true;
					setResult(1);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_question);
		pageName = "解答详情";
		ascription = getIntent().getStringExtra("ascription");
		mainId = getIntent().getStringExtra("main_id");
		initContent();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the foreground, so each resume triggers a
		// fresh load of the thread.
		listView.setArgsAndRefresh(pageName, mainId, ascription);
	}
}
