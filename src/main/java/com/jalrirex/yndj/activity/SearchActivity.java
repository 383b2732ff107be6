/*
 * Runs a keyword search over one of six result kinds chosen by the "type" intent extra, and shows
 * the hits in a pull-to-refresh list with load-more paging. onCreate reads the type and category,
 * and initViews builds only the adapter that type needs. The search button, pull-down refresh and
 * reload all end in search(), which resets paging, clears the list and fetches page 1. Type 4 goes
 * through SearchApi.searchAll and surveyCallback, and every other type goes through searchProducts
 * and contentCallback. The page, isRefreshing and isLoadingMore fields are shared by both
 * callbacks, so either one can close the gesture that started the request and roll the page back
 * on failure.
 */
package com.jalrirex.yndj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.ZiguangAdapter;
import com.jalrirex.yndj.adapter.ContentCardAdapter;
import com.jalrirex.yndj.adapter.ContentListAdapter2;
import com.jalrirex.yndj.adapter.ContentRecyclerAdapter;
import com.jalrirex.yndj.adapter.SurveyListAdapter;
import com.jalrirex.yndj.adapter2.NoticeAdapter2;
import com.jalrirex.yndj.api.SearchApi;
import com.jalrirex.yndj.api.UserApi;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.OnlineSurveyBean;
import com.jalrirex.yndj.bean.template.CommonListData;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.ptr.LoadMoreFooterFactory;
import com.jalrirex.yndj.ptr.PtrCustomRefreshHeader;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import okhttp3.Call;

/**
 * 说明：搜索模块
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener, LoadingView.OnReloadListener {
	EditText searchInput;
	TextView searchButton;
	View backButton;

	/**
	 * Selects the result kind: values 0 to 5 each map to one adapter, and any other value leaves
	 * every adapter null. It is set from the intent in onCreate before initViews reads it.
	 */
	int searchType = 0;
	private PtrClassicFrameLayout refreshLayout;
	private ListView listView;
	ContentRecyclerAdapter contentAdapter;
	private LoadingView loadingView;
	ZiguangAdapter articleAdapter;
	ContentCardAdapter specialAdapter;
	SurveyListAdapter surveyAdapter;
	ContentListAdapter2 seriesAdapter;
	NoticeAdapter2 newsAdapter;
	/**
	 * Last page requested. search() sets it to 0 and each load pre-increments it, so a new search
	 * asks for page 1; failure callbacks decrement it so the next load asks for the same page
	 * again.
	 */
	private int page = 1;
	/**
	 * These flags tell a callback which gesture to finish: refreshComplete for pull-down, or
	 * loadMoreComplete or setLoadMoreFail for load-more. Each response clears only one of them,
	 * checking refresh first.
	 */
	private boolean isRefreshing = false;
	private boolean isLoadingMore = false;
	private String keyword = "";
	/**
	 * Category taken from the "catid" extra and passed unchanged to both search calls; it is null
	 * when the extra is absent.
	 */
	String catId;

	private void initViews(){

		searchInput = (EditText) findViewById(R.id.headTitle);
		searchButton = (TextView) findViewById(R.id.headRight);
		searchButton.setOnClickListener(this);
		backButton = findViewById(R.id.headLeft);
		backButton.setOnClickListener(this);

		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);
		// Starts hidden; later it is shown by onReload as a spinner, or by a failure callback as
		// an error.
		loadingView.hide();

		// 下拉刷新组件设置
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
		refreshLayout.disableWhenHorizontalMove(true);// 到了底部时自动加载更多
		refreshLayout.setLoadMoreEnable(true);

		PtrCustomRefreshHeader header = new PtrCustomRefreshHeader(mContext);

		LoadMoreFooterFactory loadMoreFooter = new LoadMoreFooterFactory();

		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
		refreshLayout.setFooterView(loadMoreFooter);

		// Pulling down sets isRefreshing before running the same search as the button, so the
		// callback knows to call refreshComplete.
		refreshLayout.setPtrHandler(new PtrDefaultHandler(){

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isRefreshing = true;
				initData();
			}
		});
		// Reaching the bottom sets isLoadingMore and fetches the next page without clearing, so
		// new hits are appended.
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){

			@Override
			public void loadMore() {
				isLoadingMore = true;
				SearchActivity.this.loadMore();
			}
		});

		listView = (ListView) findViewById(R.id.channel_question_lv);
		listView.setOnItemClickListener(this);
		// Only the adapter for the current searchType is created and every other adapter field
		// stays null, so later code must branch on the same type before touching an adapter.
		if (searchType == 0) {
			contentAdapter = new ContentRecyclerAdapter(SearchActivity.this);
			listView.setAdapter(contentAdapter);
		} else if (searchType == 1) {
			specialAdapter = new ContentCardAdapter(SearchActivity.this);
			listView.setAdapter(specialAdapter);
		} else if (searchType == 2) {
			articleAdapter = new ZiguangAdapter(SearchActivity.this);
			listView.setAdapter(articleAdapter);
		} else if (searchType == 4) {
			surveyAdapter = new SurveyListAdapter(SearchActivity.this, 1);
			listView.setAdapter(surveyAdapter);
		}
		else if (searchType == 3) {
			seriesAdapter = new ContentListAdapter2(SearchActivity.this, 0);
			listView.setAdapter(seriesAdapter);
		}
		else if (searchType == 5) {
			newsAdapter = new NoticeAdapter2(SearchActivity.this);
			listView.setAdapter(newsAdapter);
		}
	}

	private void search() {
		// A keyword that ObjTool.isNotNull rejects sends no request and only shows a short toast.
		if(ObjTool.isNotNull(keyword)){

			// Reset so that the pre-increment in loadContent or loadSurvey requests page 1.
			page = 0;
			// The survey request is sent before its adapter is cleared; surveyCallback also clears
			// that adapter itself when page is 1.
			if(searchType == 4){
				loadSurvey();
				surveyAdapter.clear();
			}else{
				if (searchType == 0) {
					contentAdapter.clear();
				} else if (searchType == 1) {
					specialAdapter.clear();
				} else if (searchType == 2) {
					articleAdapter.clear();
				} else if (searchType == 3) {
					seriesAdapter.clear();
				}
				if(searchType== 5){
					newsAdapter.clear();
				}
				loadContent();
			}
		}else{
			Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u5b57", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadContent() {
		// Pre-increment: from search() this goes from 0 to 1, and from load-more with page 1 it
		// asks for page 2.
		page++;
		// AppConfig.retryCount is passed in the count position and reused by contentCallback to
		// detect the last page. The field list names the content attributes requested for each
		// item.
		SearchApi.getInstance().searchProducts(keyword, catId,
				AppConfig.retryCount, page, AppConfig.sortTypes[0],
				"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl",
				contentCallback);

	}

	JsonCallback<SingleResult<ConListData>> contentCallback = new JsonCallback<SingleResult<ConListData>>(){

		@Override
		public void onSuccess(SingleResult<ConListData> result) {
			loadingView.hide();
			if (isRefreshing) {
				isRefreshing = false;
				refreshLayout.refreshComplete();
			} else if (isLoadingMore) {
				isLoadingMore = false;
				refreshLayout.loadMoreComplete(true);
			}
			if (result != null){
				// Hits are appended to the adapter of the current type. Type 4 never reaches here
				// because its requests use surveyCallback.
				if(ObjTool.isNotNull(result.getData().getLists())){
					if (searchType == 0) {
						contentAdapter.addItems(result.getData().getLists());
					} else if (searchType == 1) {
						specialAdapter.addItems(result.getData().getLists());
					} else if (searchType == 2) {
						articleAdapter.addItems(result.getData().getLists());
					} else if (searchType == 4) {
						// 问卷类型的结果由 surveyCallback 处理
					} 
					else if (searchType == 3) {
						seriesAdapter.addItems(result.getData().getLists());
					} 
					else if (searchType == 5) {
						newsAdapter.addItems(result.getData().getLists());
					} 
				}else if(page==1){
					showToast("\u6ca1\u6709\u76f8\u5173\u6570\u636e");
				}
				// Fewer items than the requested count means this was the last page, so load-more
				// is turned off. For example, with a count of 10, a page of 7 ends paging. This
				// also runs for an empty or null list.
				if(result.getData().getLists() == null || result.getData().getLists().size() < AppConfig.retryCount){
					refreshLayout.loadMoreComplete(false);
				}
			}    		
		}

		@Override
		public void onFailure(Call call, Exception e) {
			loadingView.showError();
			// Undo the pre-increment so the next attempt requests the page that failed.
			page--;
			if (isRefreshing) {
				isRefreshing = false;
				refreshLayout.refreshComplete();
			} else if (isLoadingMore) {
				isLoadingMore = false;
				refreshLayout.setLoadMoreFail();
			}
			LogUtils.e("e==" + e.getMessage());
			showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b");
		}};

		private void loadSurvey() {
			page ++;
			// Same keyword, category, count and fields as loadContent, but sent through searchAll
			// and answered by surveyCallback.
			SearchApi.getInstance().searchAll(keyword,catId, AppConfig.retryCount,  page, AppConfig.sortTypes[0],
					"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl",
					surveyCallback);		
		}
		//问卷调查列表返回回调
		JsonCallback<SingleResult<CommonListData<OnlineSurveyBean>>> surveyCallback = new JsonCallback<SingleResult<CommonListData<OnlineSurveyBean>>>() {

			@Override
			public void onSuccess(SingleResult<CommonListData<OnlineSurveyBean>> result) {
				loadingView.hide();
				if (isRefreshing) {
					isRefreshing = false;
					refreshLayout.refreshComplete();
				} else if (isLoadingMore) {
					isLoadingMore = false;
					refreshLayout.loadMoreComplete(true);
				}

				if (result != null ) {
					// Page 1 clears the adapter here, so a refresh response replaces the list
					// instead of appending to it.
					if(page == 1){
						surveyAdapter.clear();
					}
					if(ObjTool.isNotNull(result.getData().getLists())){
						surveyAdapter.addItems(result.getData().getLists());
						// A survey page with fewer than 10 items is treated as the last one. This
						// threshold is fixed and does not follow the requested count.
						if(result.getData().getLists().size()<10){
							refreshLayout.loadMoreComplete(false);
						}
					}else{
						// The toast appears only when nothing is shown at all; an empty page
						// always turns load-more off.
						if(surveyAdapter.getCount() == 0){
							showToast("\u6ca1\u6709\u76f8\u5173\u6570\u636e");
						}
						refreshLayout.loadMoreComplete(false);
					}
				} 
			}

			@Override
			public void onFailure(Call call, Exception e) {
				loadingView.showError();
				page--;
				if (isRefreshing) {
					isRefreshing = false;
					refreshLayout.refreshComplete();
				} else if (isLoadingMore) {
					isLoadingMore = false;
					refreshLayout.setLoadMoreFail();
				}
				LogUtils.e("e==" + e.getMessage());
				showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b");
			}
		};
		/**
		 * Called by the load-more listener. Unlike search(), it neither clears an adapter nor
		 * resets page, so results are appended.
		 */
		public void loadMore() {
			if(searchType == 4){
				loadSurvey();
			}else{
				loadContent();
			}
		}
		@Override
		public void onReload() {
			// Shows the spinner, then after 200 ms calls autoRefresh. That runs onRefreshBegin,
			// which sets isRefreshing and performs a full search.
			loadingView.showLoading();
			refreshLayout.postDelayed(new Runnable() {

				@Override
				public void run() {
					refreshLayout.autoRefresh(true);
				}
			}, 200);	
		}
		@Override
		public void initData() {
			search();
		}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.headLeft:
				exit();
				break;
			// The keyword is read only when this button is pressed, so pull-to-refresh and reload
			// repeat the last submitted keyword, not whatever is currently typed.
			case R.id.headRight:
				hideKeybaord(view);
				keyword = searchInput.getText().toString();
				search();
			default:
				break;
			} 
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_search);
			pageName = "\u641c\u7d22";
			// A missing "type" extra falls back to 0, the first content adapter.
			searchType = getIntent().getIntExtra("type", 0);
			catId = getIntent().getStringExtra("catid");
			initViews();

		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			// Each type reads the row from its own adapter. Type 4 yields null, so tapping a
			// survey row does nothing here.
			ContentStruct content = null;
			if (searchType == 0) {
				content = contentAdapter.getContent(position);
			} else if (searchType == 1) {
				content = specialAdapter.getCard(position);
			} else if (searchType == 2) {
				content = articleAdapter.getStruct(position);
			} else if (searchType == 4) {
				content = null;
			} 
			else if (searchType == 3) {
				content  = seriesAdapter.getStruct(position);
			} 
			else if (searchType == 5) {
				content  = (ContentStruct) newsAdapter.getItem(position);
			} 
			if (content != null){
				ContentRouter.reportContentView(mContext,content,"","");

				// For notice rows (type 5) whose read flag is "0", a detail request is sent with
				// no callback, and the row's unread icon is hidden directly through its view
				// holder.
				if("0".equals(content.getIs_read()) && searchType ==5){
					UserApi.getInstance().fetchMessageDetail( content.getId(),  content.getCatid(), null);
					NoticeAdapter2.NoticeHolder mNoticeHolder = (NoticeAdapter2.NoticeHolder)view.getTag();
					mNoticeHolder.unreadIcon.setVisibility(View.INVISIBLE);

				}
			}
		}
		@Override
		protected void onResume() {
			super.onResume();

			// On each return to the screen, the adapter for the current type redraws its rows from
			// their data.
			if(searchType == 4){
				surveyAdapter.notifyDataSetChanged();
			}else{
				if (searchType == 0) {
					contentAdapter.notifyDataSetChanged();
				} else if (searchType == 1) {
					specialAdapter.notifyDataSetChanged();
				} else if (searchType == 2) {
					articleAdapter.notifyDataSetChanged();
				} else if (searchType == 3) {
					seriesAdapter.notifyDataSetChanged();
				} 
				if(searchType== 5){
					newsAdapter.notifyDataSetChanged();
				}
			}
		}

	}
