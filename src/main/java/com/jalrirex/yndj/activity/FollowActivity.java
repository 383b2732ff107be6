/*
 * Shows the user's favorites. onCreate calls initActionBar, which sets the title and finds the
 * FavoriteView, before initData, so favoriteView is not null when initData passes it the inherited
 * pageName.
 */
package com.jalrirex.yndj.activity;

import android.os.Bundle;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.view.FavoriteView;

public class FollowActivity extends ActionBarActivity{
	private FavoriteView favoriteView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		initActionBar();
		initData();
	}

	@Override
	public void initActionBar(){
		super.initActionBar();
		titleView.setText("我的收藏");
		favoriteView = (FavoriteView) findViewById(R.id.favoriteview);
	}
	
	@Override
	public void initData() {
		favoriteView.setTitle(pageName);
	}
}
