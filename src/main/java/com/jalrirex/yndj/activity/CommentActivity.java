/*
 * Shows the user's own comments: onCreate inflates the layout, then initActionBar finds the
 * CommentView, asks it to load comments with empty category and content ids and isTopic false, and
 * sets the title. initData is left empty.
 */
package com.jalrirex.yndj.activity;

import android.os.Bundle;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.view.CommentView;

public class CommentActivity extends ActionBarActivity{
	private CommentView commentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		initActionBar();
		initData();
	}

	@Override
	public void initActionBar(){
		super.initActionBar();
		commentView = (CommentView) findViewById(R.id.commentView);
		commentView.loadComments("", "", "我的评论", false,"我的评论");
		titleView.setText("我的评论");
	}
	@Override
	public void initData() {
	}
}
