/*
 * Shows a paged list of content found by searching for the keyword from the intent, ten items per
 * page. Pulling down the header sets page to 1 and replaces the list through refreshCallback.
 * Reaching the bottom or pulling the footer moves to the next page and appends through
 * loadMoreCallback. bindList rebuilds the adapter from the shared contents list each time, and a
 * tap opens a news, gallery or video screen according to the item's content type.
 */
package com.jalrirex.yndj.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.ConListAdapter;
import com.jalrirex.yndj.api.ContentApi2;
import com.jalrirex.yndj.bean.ContentListResult;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.TimeDiff;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshView;
import com.handmark.pulltorefresh.library.ScrollBottomScrollView;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RelationVideoActivity extends BaseActivity implements
		ScrollBottomScrollView.ScrollBottomListener {
	/** 下拉刷新 */
	private PullToRefreshView refreshView = null;
	/** 滚动监听 */
	private ScrollBottomScrollView scrollView = null;
	/**ListView*/
	private NoScrollListView listView;
	/**ListView适配器*/
	private ConListAdapter adapter;
	/**
	 * One-based page index shared by both callbacks; the header refresh resets it to 1, the footer
	 * raises it before the request, and loadMoreCallback lowers it again on failure.
	 */
	private int page = 1;
	/** 搜索关键字 */
	private String keyword;
	/**
	 * Replaced whole by a refresh and extended by a load-more; item clicks look up positions in
	 * it, so it must match the adapter's data.
	 */
	private List<ContentStruct> contents = new ArrayList<ContentStruct>();

	private Handler handler = new Handler();

	@Override
	public void onClick(View v) {
	}

	private void logContentView(ContentStruct vedio){
		ContentView c=new ContentView();
		c.setCat_id(vedio.getCatid());
		c.setContent_id(vedio.getId());
		c.setContent_title(vedio.getTitle());
		c.setContent_type(vedio.getContenttype());
		c.setIs_push("0");
		c.setSwitch_type(vedio.getSwitchType());
		// Keeps the first 10 characters of the time value's decimal string, e.g. a 13-digit value
		// keeps its leading 10 digits; substring throws if the string is shorter than 10.
		c.setView_time(String.valueOf(TimeDiff.currentServerTime()).substring(0, 10));
		MATool.getInstance().sendActionLog(mContext, pageName, "content_view", JSONHelper.toJSON(c));
	}
	
	/*******************************
	 * Content Loading
	 *******************************/

	/**
	 * 获取内容列表数据
	 * 
	 * @param callback
	 *            结果回调
	 */

	private void requestContents(JsonCallback<SingleResult<ContentListResult>> callback) {

		// The page size is fixed at 10, and the sort field is always the first entry of
		// AppConfig.sortFields; the last argument lists the fields the server should return for
		// each item.
		ContentApi2.getInstance().searchContent(
				callback,
				keyword,
				AppConfig.sortFields[0],
				page,
				10,
				"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl");

	}

	JsonCallback<SingleResult<ContentListResult>> refreshCallback = new JsonCallback<SingleResult<ContentListResult>>() {
		@Override
		public void onFailure(Call call, Exception e) {
			dismissProgressDialog();
			refreshView.onHeaderRefreshComplete();
			AppTool.tsMsg(mContext.getApplicationContext(), "无相关内容");
		}

		@Override
		public void onSuccess(SingleResult<ContentListResult> response) {
			dismissProgressDialog();
			refreshView.onHeaderRefreshComplete();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					// A missing data object or list leaves the current contents and adapter as
					// they are.
					if (ObjTool.isNotNull(response) && ObjTool.isNotNull(response.getData())
							&& ObjTool.isNotNull(response.getData().getLists())) {
						contents = (ArrayList<ContentStruct>) response.getData().getLists();
						bindList();
					}
				} else {
					AppTool.tsMsg(mContext.getApplicationContext(), "无相关内容");
				}
			}
		}
	};
	JsonCallback<SingleResult<ContentListResult>> loadMoreCallback = new JsonCallback<SingleResult<ContentListResult>>() {
		@Override
		public void onFailure(Call call, Exception e) {
			dismissProgressDialog();
			refreshView.onFooterRefreshComplete();
			// Puts the page back so that the next footer refresh asks for the same page again.
			page--;
		}

		@Override
		public void onSuccess(SingleResult<ContentListResult> response) {
			dismissProgressDialog();
			refreshView.onFooterRefreshComplete();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					if (ObjTool.isNotNull(response) && ObjTool.isNotNull(response.getData())
							&& ObjTool.isNotNull(response.getData().getLists())) {
						// Appends instead of replacing, then bindList builds a new adapter over
						// the whole list.
						contents.addAll((ArrayList<ContentStruct>) response.getData().getLists()) ;
						bindList();
					}
				}
			}
		}
	};

	/**
	 * 初始化页面参数
	 */
	@SuppressWarnings("deprecation")
	private void initFromIntent() {
		mContext = this;
		keyword = getIntent().getStringExtra("keyword");
		pageName = "视频相关";
		initHeader();
		initViews();
		initData();
	}

	/**
	 * 初始化页面视图
	 */
	public void initViews() {
		// 刷新核心控件
		refreshView = (PullToRefreshView) findViewById(R.id.scroll_v);
		scrollView = (ScrollBottomScrollView) findViewById(R.id.scrollview);
		scrollView.setScrollBottomListener(this);
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				page = 1;
				requestContents(refreshCallback);
			}
		});
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page is raised before the request is sent, so loadMoreCallback asks for the
				// next page.
				page = page + 1;
				requestContents(loadMoreCallback);
				// About 2000 ms after the request starts, scrollView.resetFlag() runs, whether or
				// not the response has arrived.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView.resetFlag();
					}
				}, 2000);
			}
		});
		listView = (NoScrollListView) findViewById(R.id.channel_lv);
	}

	public void bindList() {
		// A new adapter and a new click listener are set on every refresh or load-more.
		adapter = new ConListAdapter(contents, mContext, 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContentStruct con = contents.get(position);
				// Content types "2" and "3" open their screens and finish this one; every other
				// type opens the video screen, keeps this list open and logs a content_view event.
				if (con.getContenttype().equals("2")){//图文跳转
					Intent intent = new Intent(mContext, NewsDetailActivity.class);	
					intent.putExtra("catID", con.getCatid());	
					intent.putExtra("conID", con.getId());
					startActivity(intent);
					finish();
				} else if(con.getContenttype().equals("3")){//组图跳转
					Intent intent = new Intent(mContext, PicsWatchGalleryActivity.class);	
					intent.putExtra("catID", con.getCatid());	
					intent.putExtra("conID", con.getId());
					startActivity(intent);
					finish();
				}else {//视频跳转
					Intent intent = new Intent(mContext, VideoDBActivity.class);	
					intent.putExtra("catID", con.getCatid());	
					intent.putExtra("conID", con.getId());	
					intent.putExtra("conTitle", con.getTitle());
					startActivity(intent);
					logContentView(con);
				}
			}
		});
	}

	/**
	 * 内容数据初始化
	 */
	@Override
	public void initData() {
		Drawable img = getResources().getDrawable(R.drawable.back_white);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
		header.headLeftTv.setText("返回");
		header.headLeftTv.setVisibility(View.VISIBLE);
		header.headTitleTv.setText(keyword);

		// The first load uses the same path as a pull-down refresh, with a progress dialog that
		// refreshCallback dismisses.
		page = 1;
		showProgressDialog();
		requestContents(refreshCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_relation_video);
		initFromIntent();
	}

	@Override
	public void scrollBottom() {
		// Hands the scroll-to-bottom event to the footer refresh, the same as a manual pull at the
		// footer.
		refreshView.footerRefreshing();
	}
}
