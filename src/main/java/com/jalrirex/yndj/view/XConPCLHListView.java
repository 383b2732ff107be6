/*
 * Shows a column's content items in a pull-to-refresh list that loads ten items per page. setup
 * stores the category and, once per view, loads page one through firstPageCallback. Pulling down
 * reloads page one; pulling up increments pageIndex and appends through nextPageCallback, which
 * rolls pageIndex back on error. Both callbacks feed the shared contentList into a single adapter
 * and turn off pull-up once fewer items than pageIndex times ten have arrived. Tapping a row
 * passes the matching item and category to ContentRouter.reportContentView.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.ClhonListAdapter;
import com.jalrirex.yndj.api.ConListApi;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.JsonCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class XConPCLHListView extends BaseFrameLayout {
	public String columnId;
	private PullToRefreshListView listView = null;
	private int pageIndex = 1;
	private List<ContentStruct> contentList = new ArrayList<ContentStruct>();
	private ClhonListAdapter adapter = null;
	/**
	 * Set after the first successful page; while it is true, setup makes no further fetches.
	 */
	public boolean loaded = false;

	public XConPCLHListView(Context context) {
        super(context);
        initView(context);
    }

    public XConPCLHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XConPCLHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
	
	JsonCallback<SingleResult<ConListData>> firstPageCallback = new JsonCallback<SingleResult<ConListData>>() {

		@Override
		public void onSuccess(SingleResult<ConListData> response) {
			// The loading view and refresh spinner are stopped before any check, so they end on
			// every outcome.
			hideView(innerView);
			listView.onRefreshComplete();
			if (response == null) {
				LogUtils.e("--------->response==null");
				return;
			}
			if (response.getCode() == 0) {
				loaded = true;
				// A first page replaces the list, so a pull-down refresh discards any pages loaded
				// earlier.
				contentList.clear();
				contentList.addAll(response.getData().getLists());
				initAnimations();
				// Fewer items than full pages means the end was reached: page 1 with 7 items gives
				// 7 < 10, so only pull-down stays on, while 10 items keeps pull-up as well.
				if (contentList.size() < pageIndex * 10) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			} else {
				AppTool.tsMsg(context.getApplicationContext(), ""+response.getMessage());
			}
		}

		@Override
		public void onFailure(okhttp3.Call call, Exception e) {
			hideView(innerView);
			listView.onRefreshComplete();
			AppTool.tsMsg(context.getApplicationContext(), "获取数据失败");
		}
	};
	
	JsonCallback<SingleResult<ConListData>> nextPageCallback = new JsonCallback<SingleResult<ConListData>>() {

		@Override
		public void onSuccess(SingleResult<ConListData> response) {
			listView.onRefreshComplete();
			if (response == null) {
				LogUtils.e("--------->response==null");
				return;
			}
			if (response.getCode() == 0) {
				contentList.addAll(response.getData().getLists());
				initAnimations();
				// For example, on page 3 with 26 items in total, 26 < 30 turns pull-up off; a full
				// page leaves the mode unchanged.
				if (contentList.size() < pageIndex * 10) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				// Undoes the increment made by onPullUpToRefresh, so the next pull-up asks for the
				// same page again.
				pageIndex--;
				AppTool.tsMsg(context.getApplicationContext(), ""+response.getMessage());
			}
		}

		@Override
		public void onFailure(okhttp3.Call call, Exception e) {
			listView.onRefreshComplete();
			pageIndex--;
			AppTool.tsMsg(context.getApplicationContext(), "加载更多数据失败");
		}
	};

	private void loadData(JsonCallback<SingleResult<ConListData>> callback) {

		if (ObjTool.isNotNull(columnId)) {
			// Requests ten items of page pageIndex, using the first configured sort type and the
			// listed response fields.
			ConListApi.getInstance().getConList(callback, columnId, 10,
					pageIndex, AppConfig.sortTypes[0],
					"isTopic,id,catid,title,switch_type,keywords,"
							+ "switch_value_android,thumb,updatetime,"
							+ "description,seriestotal,contenttype,pictureurls,"
							+ "full_path,is_weekaward,copyfrom,audiourl,videourl");
		} else {
			AppTool.tsMsg(context.getApplicationContext(), "栏目ID为空，无法获取数据");
		}
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_p_clh_conlist, this);
		listView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		innerView = view.findViewById(R.id.loading_view);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RefreshListener(listView));
		listView.setOnItemClickListener(new ItemClickListener());
	}

	public void initAnimations() {
		// Creates the adapter once over contentList; after that it only notifies the adapter about
		// changes to the list it was given.
		if (adapter == null) {
			adapter = new ClhonListAdapter(contentList, context);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public void setup(String columnId, String categoryId, String categoryName) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		if (!loaded) {
			this.columnId = columnId;
			pageIndex = 1;
			showWithAnimation(innerView);
			loadData(firstPageCallback);
		}
	}

	public List<ContentStruct> getConList() {
		return contentList;
	}

	public void setConList(List<ContentStruct> contentList) {
		this.contentList = contentList;
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position is shifted down by one before indexing contentList, so list position 1
			// maps to the first item.
			ContentRouter.reportContentView(context, contentList.get(position - 1), categoryId, categoryName);
		}
	}
	
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView listView;

		public RefreshListener(PullToRefreshListView listView) {
			this.listView = listView;
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Stamps the refresh header with the current date and time in abbreviated form before
			// reloading.
			String label = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Restarts at page 1; firstPageCallback then replaces the list instead of appending to
			// it.
			pageIndex = 1;
			loadData(firstPageCallback);
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Advances the page before the request; nextPageCallback decrements it again on
			// failure.
			pageIndex++;
			loadData(nextPageCallback);
		}
	}
}
