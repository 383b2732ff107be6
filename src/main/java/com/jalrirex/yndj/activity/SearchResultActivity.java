/*
 * Shows paged search results for the keyword in the "searchValue" extra, with three sort choices
 * and a list that can be pulled from both ends. init wires the header, list and sort group, then
 * loads page 1. Pull-down and reload reset page to 1 and go through loadSearchResults, which
 * records the keyword in SearchHistory; pull-up and sort changes call requestPage directly.
 * firstPageCallback replaces the shared results list and nextPageCallback appends to it. Because
 * the adapter wraps that same list, refreshList only has to notify it. Pages hold 10 items, and
 * pull-up is switched off once fewer than page×10 results are held.
 */
package com.jalrirex.yndj.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.ContentListAdapter;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.bean.ContentListResult;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.SearchHistory;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.view.LoadingView;
import com.jalrirex.yndj.view.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 类描述:搜索结果页面
 *
 */
public class SearchResultActivity extends BaseActivity implements LoadingView.OnReloadListener {
	
	private RadioGroup sortRadioGroup; //排序单选组
	private PullToRefreshListView listView;
	private ContentListAdapter resultAdapter;
	
	private String searchValue; //关键字
	private View contentLayout;
	private LoadingView loadingView;
	/**
	 * A sort button re-queries only when its AppConfig.sortFields entry differs from this value,
	 * compared case-insensitively.
	 */
	private String sortKey = "id"; //排序key
	/**
	 * Backing list created here and handed to the adapter, so it must be changed in place and
	 * never reassigned.
	 */
	private ArrayList<ContentStruct> results = new ArrayList<ContentStruct>();
	/**
	 * One-based page number. Pull-up increments it before requesting, and nextPageCallback
	 * decrements it again on an error code or failure.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_result);
        StatusBarUtil.setStatusBarColor(this, StatusBarUtil.ACCENT_RED);
        init();
	}
	
	/** 初始化入口*/
	private void init(){
		mContext = SearchResultActivity.this;
		pageName = getResources().getString(R.string.SearchResultActivity);		
		initHeader();
		initViews();
		// initData must run before the load, because it reads searchValue and attaches the sort
		// listener.
		initData();	
		loadSearchResults(firstPageCallback);
	}
	
	public void initViews(){
		sortRadioGroup = (RadioGroup) findViewById(R.id.seach_type_rg);
		listView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		
		// Starts allowing both pull directions; the callbacks narrow this to pull-down only once
		// the results run out.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new RefreshListener(listView));
		listView.setOnItemClickListener(new ResultItemClickListener());
		resultAdapter = new ContentListAdapter(results,mContext);
		listView.setAdapter(resultAdapter);

		contentLayout = findViewById(R.id.content_layout);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);
	}
	
	class RefreshListener implements OnRefreshListener2<ListView>{
		private PullToRefreshListView pullListView;

		public RefreshListener(PullToRefreshListView pullListView) {
			this.pullListView = pullListView;
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(mContext.getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Pull-down always restarts from page 1, and firstPageCallback then replaces the whole
			// list.
			page = 1;
			loadSearchResults(firstPageCallback);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			page++;
			requestPage(nextPageCallback);
		}
	}
	
	class ResultItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// The position is shifted down by one before indexing results, so tapping row 1 opens
			// results[0]. The page name and keyword are passed along with the item.
			ContentRouter.reportContentView(mContext, results.get(position-1),pageName,searchValue);
		}
	}
	
	JsonCallback<SingleResult<ContentListResult>>  firstPageCallback = new JsonCallback<SingleResult<ContentListResult>>() {

		@Override
		public void onSuccess(SingleResult<ContentListResult> response) {
			dismissProgressDialog();
			listView.onRefreshComplete();
			if (response == null) {
				loadingView.showError();
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					// The old list is cleared only when the server reports code 0; an error code
					// leaves the previous results in place and shows the error view.
					results.clear();
					if(ObjTool.isNotNull(response) && ObjTool.isNotNull(response.getData()) &&
							ObjTool.isNotNull(response.getData().getLists())){
						results.addAll(response.getData().getLists());
					}
					refreshList();
					
					// With page 1 and 7 results, 7 < 10 switches pull-up off. With page 2 and 20
					// results, both directions stay enabled.
					if(results.size() <page*10){
						listView.setMode(Mode.PULL_FROM_START);
					}else{
						listView.setMode(Mode.BOTH);
					}
				} else {
					loadingView.showError();
					AppTool.tsMsg(mContext.getApplicationContext(), response.getMessage()+"");
				}
			}
		}

		@Override
		public void onFailure(Call call, Exception e) {
			loadingView.showError();
			listView.onRefreshComplete();
			AppTool.tsMsg(mContext.getApplicationContext(), "\u83b7\u53d6\u6570\u636e\u5931\u8d25");
		}

	};
	JsonCallback<SingleResult<ContentListResult>>  nextPageCallback = new JsonCallback<SingleResult<ContentListResult>>() {

		@Override
		public void onSuccess(SingleResult<ContentListResult> response) {
			listView.onRefreshComplete();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					if(ObjTool.isNotNull(response) && ObjTool.isNotNull(response.getData()) &&
							ObjTool.isNotNull(response.getData().getLists())){
						results.addAll(response.getData().getLists());
					}
					refreshList();
					// Unlike the first-page callback, this never switches pull-up back on; only a
					// first-page load restores BOTH.
					if(results.size() <page*10){
						listView.setMode(Mode.PULL_FROM_START);
					}							
				} else {
					// An error code rolls back the page so another pull-up asks for the same page.
					page--;
					AppTool.tsMsg(mContext.getApplicationContext(), response.getMessage()+"");	
				}
			}
		}
		@Override
		public void onFailure(Call call, Exception e) {
			listView.onRefreshComplete();
			// A failed next page also rolls back the page, so the results already shown stay as
			// they are.
			page--;
			AppTool.tsMsg(mContext.getApplicationContext(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e");
		}

	};
	
	/**
	 * 查询搜索结果
	 */
	void loadSearchResults(JsonCallback<SingleResult<ContentListResult>> callback){
		// An empty keyword shows a toast and closes the screen, because there is nothing to
		// search.
		if(ObjTool.isNotNull(searchValue)){
			showLoading();
			// The keyword is recorded again on every call, including pull-down refreshes and
			// reloads.
			SearchHistory.addHistory(searchValue);
			requestPage(callback);
		}else{
			AppTool.tsMsg(mContext.getApplicationContext(), "\u5173\u952e\u5b57\u4e0d\u80fd\u4e3a\u7a7a");
			finish();
		}

	}
	
	public void refreshList() {
		resultAdapter.notifyDataSetChanged();
		showContent();
	}
	
	void requestPage(JsonCallback<SingleResult<ContentListResult>> callback){
		// The fixed page size of 10 must match the 10 used in the mode checks of both callbacks.
		ContentApi.getInstance().searchContent(searchValue, sortKey, page, 10, 
				"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime," +
				"description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl," +
				"videourl",callback);
	}
	
	public void showLoading(){
		loadingView.showLoading();
		contentLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}
	public void showContent(){
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}
	
	@Override
	public void onReload() {
		page = 1;
		loadSearchResults(firstPageCallback);
	}

	@Override
	public void initData() {
		searchValue = (String) getIntent().getStringExtra("searchValue");
		Drawable drawable= getResources().getDrawable(R.drawable.back_white);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
		header.headLeftTv.setOnClickListener(this);
		header.headTitleTv.setText("\u641c\u7d22\u7ed3\u679c");

		sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rd_zx:
					// A sort change resets to page 1 and replaces the list through
					// firstPageCallback, but skips the loading view and the history entry that
					// loadSearchResults adds.
					if(!sortKey.equalsIgnoreCase(AppConfig.sortFields[0])){
						sortKey = AppConfig.sortFields[0];
						page = 1;
						requestPage(firstPageCallback);
					}
					break;
				case R.id.rd_rq:
					if(!sortKey.equalsIgnoreCase(AppConfig.sortFields[1])){
						sortKey = AppConfig.sortFields[1];
						page = 1;
						requestPage(firstPageCallback);
					}
					break;
				case R.id.rd_hp:
					if(!sortKey.equalsIgnoreCase(AppConfig.sortFields[2])){
						sortKey = AppConfig.sortFields[2];
						page = 1;
						requestPage(firstPageCallback);
					}
					break;

				default:
					break;
				}
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.headLeft:
			finish();
			break;

		default:
			break;
		}
	}
}
