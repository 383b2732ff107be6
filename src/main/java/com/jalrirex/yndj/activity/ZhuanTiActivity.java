/*
 * Shows a topic page. onCreate sets the layout, then initFromIntent reads the title, page name and
 * ids from the extras, sets up the header, finds the ZhuanTiView and asks it to open the topic.
 * When the view reports that loading is done, the topic's category name replaces the header title
 * and pageName. The header's left button finishes the activity.
 */
package com.jalrirex.yndj.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ZhuanTiInfo;
import com.jalrirex.yndj.view.ZhuanTiView;

public class ZhuanTiActivity extends BaseActivity implements AdapterView.OnItemClickListener, ZhuanTiView.LoadOverListener {

	private ZhuanTiView zhuanTiView = null;

	
	private String catId,conId;


	private String  titleText = "";
	private String menuId = "";

	/**
	 * getExtras() is used directly, so the activity must be started with extras. pageName falls
	 * back to "专题" when it is absent or empty.
	 */
	private void initFromIntent() {
		mContext = this;
		titleText = getIntent().getExtras().getString("title");
		pageName = getIntent().getExtras().getString("pageName");

		catId = getIntent().getExtras().getString("catId");
		conId = getIntent().getExtras().getString("conID");
		menuId = getIntent().getExtras().getString("menu_id");

		if(pageName == null || TextUtils.isEmpty(pageName)) {
			pageName = "专题";
		}

		initHeader();
		// Must run before initData, because this is where zhuanTiView is looked up and the load
		// listener is attached.
		setupHeaderBack();
		initData();
	}
	public void setupHeaderBack(){
		Drawable leftdr = getResources().getDrawable(R.drawable.btn_goback1);
		leftdr.setBounds(0, 0, getResources()
						.getDimensionPixelOffset(R.dimen.dp9_5),
				getResources().getDimensionPixelOffset(R.dimen.dp17));
		header.headLeftTv.setCompoundDrawables(leftdr, null,
				null, null);
		zhuanTiView = (ZhuanTiView) findViewById(R.id.zhuanti);
		zhuanTiView.setLoadOverListener(this);
	}
	@Override
	public void onLoadOver(ZhuanTiInfo zhuanti) {
		if(zhuanti != null){
			if(zhuanti.getNow() != null){
				if (zhuanti.getNow().getCatname() != null){
					pageName = zhuanti.getNow().getCatname();
					header.headTitleTv.setText(zhuanti.getNow().getCatname());
				}

			}
		}
	}


	@Override
	public void initData() {
		header.headTitleTv.setText(titleText);
		header.headLeftTv.setOnClickListener(this);
		// The two boolean flags default to false when their extras are missing; the empty string
		// fills the fourth argument.
		zhuanTiView.openTopicWithOptions(catId, conId, menuId, "", pageName, getIntent().getBooleanExtra("isZhengWu", false), getIntent().getBooleanExtra("isPush", false));
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		
	}

	@Override
	public void onClick(View src) {
		
		switch (src.getId()) {

		case R.id.headLeft:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanti_layout);
		initFromIntent();
	}


}
