/*
 * Shows the comment list for one piece of content, whose ids, title and topic flag arrive as
 * intent extras. init runs initHeader, initListView and initData in that order, so the list view
 * exists before initData asks it to load comments. Every touch is fed to a GestureDetector that
 * uses this activity as its listener, and only onFling acts: a long enough left-to-right swipe
 * calls exit, as does a tap on the header's left button.
 */
package com.jalrirex.yndj.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.view.XCommentPListView;
import com.ocean.util.PhoneUtil;

/**
 * 评论列表
 *
 */
public class CommentListActivity extends BaseActivity implements GestureDetector.OnGestureListener,View.OnTouchListener{

	/**
	 * The detector is built with this activity as its listener, so the onDown, onFling and other
	 * callbacks below receive its gestures.
	 */
	private GestureDetector gestureDetector = new GestureDetector(this);
	private LinearLayout mainLayout = null;
	private XCommentPListView commentListView;
	private String catId;
	private String conId;
	private String conTitle;
	private boolean isTopic = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_commlist);
		init();
	}
	
	void init() {
		mContext = this;
		initHeader();
		initListView();
		initData();
	}
	
	public void initListView(){
		commentListView = (XCommentPListView)findViewById(R.id.com_lv);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev); 
		return true;
	}

	@Override
	public void initData() {
		// These extras are null (false for isTopic) when the starting intent did not set them, and
		// they are passed as they are to loadComments.
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		conTitle = getIntent().getStringExtra("conTitle");
		isTopic = getIntent().getBooleanExtra("isTopic",false);
		header.headTitleTv.setText("评论");
		header.headRightTv.setVisibility(View.GONE);
		header.headTitleTv.setTextColor(getResources().getColor(R.color.cwzx_black));
		header.headLeftTv.setBackgroundDrawable(null);
		header.headLeftTv.setOnClickListener(this);
		
		commentListView.loadComments(catId,conId,conTitle,isTopic,"评论");
		mainLayout = (LinearLayout) findViewById(R.id.main); 
		mainLayout.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headLeft:
			exit();
			break;
		}
	}
	
	
	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// Converts the horizontal travel both ways from pixels to dp. For a swipe that moves right
		// by 200dp, the first value is -200 (not above 150) and the second is 200 (above 150), so
		// exit runs. A leftward or short swipe fails the test.
		int mPhoneScreenWidth = PhoneUtil.px2dip(mContext, e1.getX() - e2.getX());
		int mPhoneScreenWidth1 = PhoneUtil.px2dip(mContext, e2.getX() - e1.getX());
		if ((mPhoneScreenWidth <= 150) && (mPhoneScreenWidth1 > 150)) {// 从左向右滑动
			exit();
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down makes onTouch return true for the first event, so mainLayout
		// keeps receiving the rest of the gesture and a fling can be detected.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,	float distanceY) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
