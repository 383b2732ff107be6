/*
 * Shows a small topic page whose content comes from a ZhuanTiSmallView filled with values from the
 * launching Intent. onCreate sets the layout, then readIntentExtras reads menu_id, title, pageName
 * and catId and builds the header, the views and the data in that order. The activity registers as
 * the view's load listener, so when loading ends onLoadOver replaces pageName and the header title
 * with the loaded category name. A click on the view with id headLeft finishes the activity.
 */
package com.jalrirex.yndj.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.view.ZhuanTiSmallView;

/** 
 * 小专题页面
 */
public class ZhuanTiSmallActivity extends BaseActivity implements ZhuanTiSmallView.LoadOverListener {

	private String catId;
	
	private String menuId = "";
	
	private String title = "";
	
	private ZhuanTiSmallView smallView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanti_small_layout);
		// Must run after setContentView, because initViews looks up the topic view in the inflated
		// layout.
		readIntentExtras();
	}
	
	/**
	 * 读取 Intent 参数并初始化界面
	 */
	private void readIntentExtras(){
		mContext = this;
		// The launching Intent must carry an extras bundle, since getExtras() is dereferenced
		// directly for every field.
		menuId = getIntent().getExtras().getString("menu_id");
		title = getIntent().getExtras().getString("title");
		pageName = getIntent().getExtras().getString("pageName");
		// TextUtils.isEmpty also covers null, so a missing or empty extra falls back to the
		// default page name.
		if(pageName == null || TextUtils.isEmpty(pageName)){
			pageName = "小专题";
		}
		catId = getIntent().getExtras().getString("catId");
		// Order matters: initViews assigns smallView, and initData dereferences it, so initData
		// has to come last.
		initHeader();
		initViews();
		initData();
	}
	
	@Override
	public void initData() {
		header.headTitleTv.setText(title);
		header.headLeftTv.setOnClickListener(this);
		// isPush defaults to false when the Intent lacks it.
		smallView.setData(catId,menuId,"",pageName,getIntent().getBooleanExtra("isPush", false));
	}

	public void initViews() {
		Drawable drawable = getResources().getDrawable(R.drawable.btn_goback1); 
		// setCompoundDrawables draws using the drawable's own bounds, so they are set here from
		// the two dimension resources.
		drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dp9_5), getResources().getDimensionPixelOffset(R.dimen.dp17));
		header.headLeftTv.setCompoundDrawables(drawable, null, null, null);
		smallView = (ZhuanTiSmallView) findViewById(R.id.zhuanti_small);
		smallView.setLoadOverListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headLeft:
			finish();
			break;
		}
	}

	@Override
	public void onLoadOver(ConListData conListData) {
		// The title only changes when the loaded data has a non-null category name; otherwise the
		// Intent title stays.
		if(conListData!=null && conListData.getNowcat()!=null &&  conListData.getNowcat().getCatname()!=null){
			pageName = conListData.getNowcat().getCatname();
			header.headTitleTv.setText(conListData.getNowcat().getCatname());
		}
	}

	
}
