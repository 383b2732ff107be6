/*
 * Shows the content list of one category. It reads the category id, content id, name and page name
 * from the start intent, sets the header title, and hands the ids to CatConNoGalleryView to load.
 */
package com.jalrirex.yndj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.view.CatConNoGalleryView;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

public class CatConListActivity extends BaseActivity{

	private CatConNoGalleryView catConView;

	private String catId = "";
	private String conId = "";
	private String catName = "";
	private void loadList(){
		// Without a category id nothing loads; the screen hides any loading dialog, shows a
		// message and closes.
		if(ObjTool.isNotNull(catId)){
			catConView.bindData(catId,conId,pageName);
		}else{
			dismissProgressDialog();
			AppTool.tsMsg(mContext.getApplicationContext(),"栏目ID为空，无法获取数据");
			this.finish();
		}
	}

	/**
	 * The start intent must carry extras, because pageName is read from them directly. initHeader
	 * runs before initData, which replaces the header's left click with this activity's own
	 * handler.
	 */
	void initPage() {
		mContext = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		pageName = bundle.getString("pageName");

		initHeader();
		bindViews();
		initData();
	}

	public void bindViews() {
		catConView = ((CatConNoGalleryView)findViewById(R.id.catcon_view));
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		catId = getIntent().getStringExtra("catID");
		Bundle bundle = getIntent().getExtras();
		conId = bundle.getString("conID");
		catName = getIntent().getStringExtra("catName");
		header.headLeftTv.setOnClickListener(this);
		if(ObjTool.isNotNull(catName))
			header.headTitleTv.setText(catName);
		loadList();
	}

 		@Override
 		public void onClick(View v) {
 			switch (v.getId()) {
 			case R.id.headLeft:
 				this.finish();
 			}
 		}

	/**
	 * 入口方法
	 * @param savedInstanceState savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_catcon_list);
		initPage();
	}

}
