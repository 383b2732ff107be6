/*
 * Hosts a QuestionListView whose content depends on the "ascription" extra, set in onCreate and
 * passed to setup. The header title follows the same value. Every finish sets result 1 for the
 * caller. A result of 1 on request code 1 or 2 for "my_question" runs setup again to reload the
 * list.
 */
package com.jalrirex.yndj.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.BaseActivity;
import com.jalrirex.yndj.question.model.CommonData;

public class QuestionListActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout contentLayout;
	private String ascription;
	private QuestionListView listView;

	public void initContent() {
		contentLayout = (FrameLayout) findViewById(R.id.content_layout);
		listView = new QuestionListView(this);
		contentLayout.addView(listView);
		listView.setup(pageName, ascription);

		initHeader();
		// The ascription extra must be present, because equals is called on it.
		if (ascription.equals(CommonData.ALL_QUESTION)) {
			header.headTitleTv.setText("疑难解答");
		} else if (ascription.equals(CommonData.MY_QUESTION)) {
			header.headTitleTv.setText("我的提问");
		}
	}
 
	@Override
	public void initData() {
	}

	@Override
	public void finish() {
		// The caller always receives result 1, however this screen was closed.
		setResult(1);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				// Codes 1 and 2 are handled the same way: a result of 1 for the user's own list
				// reloads it through setup.
				if ("my_question".equals(ascription) && 1 == resultCode) {
					listView.setup(pageName, ascription);
				}
				break;
			case 2:
				if ("my_question".equals(ascription) && 1 == resultCode) {
					listView.setup(pageName, ascription);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_question);
		ascription = getIntent().getStringExtra("ascription");
		initContent();
		initData();
	}
}
