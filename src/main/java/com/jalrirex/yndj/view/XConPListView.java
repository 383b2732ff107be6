/*
 * Shows a pull-to-refresh list of content items for one column, fetched 10 at a time from
 * ContentApi. loadData and loadDataWithType store the column identifiers, work out how old the
 * column's stored update time is, and request page 1 only when nothing has loaded yet or that time
 * is over 30 minutes old. A pull-down resets the page and replaces conList through
 * refreshCallback. A pull-up advances the page and appends through loadMoreCallback. conList and
 * page are shared by both callbacks, the adapter built in showList and the item click handler.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.ConListAdapter;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.ContentTypeUtil;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.util.PrefsHelper;
import com.jalrirex.yndj.callback.TimeDiff;
import com.jalrirex.yndj.callback.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @see 内容下拉列表组件
 */
public class XConPListView extends BaseFrameLayout {

	//本地上下文环境
	private PullToRefreshListView listView = null;
	/**
	 * Page number starting at 1. A pull-down sets it back to 1, a pull-up raises it before the
	 * request, and a failed load-more lowers it again so the next pull-up asks for the same page.
	 */
	private int page = 1;

	/**
	 * Backing list of the adapter. refreshCallback clears and refills this same object, and
	 * loadMoreCallback appends to it, so the adapter sees new rows after notifyDataSetChanged.
	 */
	private List<ContentStruct> conList = new ArrayList<ContentStruct>();
	private ConListAdapter adapter = null;
	/**
	 * Set true after the first successful refresh. Together with timeDiff it decides whether a
	 * later loadData call requests again.
	 */
	public boolean loaded = false;

	/**
	 * Age of the column's update time in milliseconds, set by getLocData.
	 */
	private long timeDiff;
	public String columnId;
	private XHomeViewNew homeView = null;
	/**
	 * Mode chosen by loadDataWithType: 0 shows the embedded home view, 1 shows a pullable list,
	 * and any other value shows the list with pulling turned off.
	 */
	private int loadType = 2;
	private String cachedContent = "";
	private String updateTime = "";
	private TextView updateTimeView = null;


	public XConPListView(Context context) {
		super(context);
		initView(context);
	}

	public XConPListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XConPListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	* @see 请求内容列表
	*/
	private void requestList(JsonCallback<SingleResult<ConListData>> jsonCallback) {
		if (ObjTool.isNotNull(columnId)) {
			// Asks for 10 items of the current page, sorted by the first configured sort type and
			// limited to the listed fields. The callback passed in decides whether the page
			// replaces conList or extends it.
			ContentApi.getInstance().getConListPage(columnId, 10, page, AppConfig.sortTypes[0], "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", jsonCallback);
		} else {
			AppTool.tsMsg(context.getApplicationContext(), "栏目ID为空，无法获取数据");
		}
	}

	private void initView(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.view_p_conlist, this);
		listView = (PullToRefreshListView)contentView.findViewById(R.id.pullToRefreshListView);
		innerView = contentView.findViewById(R.id.loading_view_gengxing);
		updateTimeView = (TextView)innerView.findViewById(R.id.time);
		homeView = (XHomeViewNew)contentView.findViewById(R.id.homeViewNew);

		// BOTH turns on both pull-down refresh and pull-up load-more. refreshCallback later
		// narrows this to PULL_FROM_START when a page comes back short.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RefreshHandler(listView));
		listView.setOnItemClickListener(new ItemClickHandler());
	}

	private void getLocData(){
		// Uses the update time stored under columnId, or the current server time when none is
		// stored.
		updateTime = ObjTool.isNotNull(PrefsHelper.getStringPref(columnId)) ? PrefsHelper.getStringPref(columnId) + "" : TimeDiff.currentServerTime() + "";
		// Local clock shifted by the server offset (multiplied by 1000, so the offset is in
		// seconds) minus the update time. Example: with an offset of 5 and an update time
		// 1,000,000 ms before local now, timeDiff is 1,005,000, which is under the 30-minute
		// limit.
		timeDiff = System.currentTimeMillis() + TimeDiff.getTimeDiff() * 1000L - StringTool.strIntoLong(updateTime);
		updateTimeView.setText(StringTool.getStandardDate(updateTime) + "更新");
		cachedContent = FileTool.readFile(AppConfig.listContentDir + columnId);
	}

	public void loadData(String columnId, String categoryId, String categoryName) {

		this.categoryName = categoryName;
		this.categoryId =categoryId;
		this.columnId = columnId;
		//加载本次数据
		getLocData();
		//更新数据
		if (!loaded || timeDiff > 1800000L) {
			homeView.setVisibility(View.GONE);
			showWithAnimation(innerView);
			// A fresh load always starts from page 1, so refreshCallback replaces conList instead
			// of mixing pages.
			page = 1;
			requestList(refreshCallback);
		}
	}

	public void loadDataWithType(String columnId, String categoryId, String categoryName, int type, String json) {

		this.categoryName = categoryName;
		this.categoryId = categoryId;
		this.columnId = columnId;
		//加载本次数据
		loadType = type;
		getLocData();
		//更新数据
		if (!loaded || timeDiff > 1800000L) {
			if (loadType == 0) {
				innerView.setVisibility(View.GONE);
				homeView.setVisibility(View.VISIBLE);
				// The embedded view keeps its own loaded flag. It reloads only when that flag is
				// false or the data is stale, and receives json unchanged.
				if (!homeView.loaded || timeDiff > 1800000L) {
					homeView.loadData(columnId, json, categoryName, categoryId, "", false);
				}
				listView.setVisibility(View.GONE);
			} else if (loadType == 1) {
				homeView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				showWithAnimation(innerView);
				requestList(refreshCallback);
			} else {
				homeView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				showWithAnimation(innerView);
				// Turns off both pulls, so only the first page is ever shown in this mode.
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
				requestList(refreshCallback);
			}
		}
	}



	/**
	* @see  刷新请求回调
	*/
	JsonCallback<SingleResult<ConListData>> refreshCallback= new JsonCallback<SingleResult<ConListData>>() {
		@Override
		public void onSuccess(SingleResult<ConListData> response) {
			// Hides the loading indicator and ends the refresh animation before the response is
			// checked, so both happen on every outcome.
			hideView(innerView);
			listView.onRefreshComplete();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
				loaded = true;
				conList.clear();
				conList.addAll(response.getData().getLists());
				showList(conList);
				// A short page means there is nothing more to load. With page 1, a reply of 7
				// items (7 < 10) leaves only pull-down, while 10 items keeps pull-up as well.
				if(conList.size() < page*10){
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			} else {
				AppTool.tsMsg(context.getApplicationContext(), response.getMessage() + "");
			}
		}

		@Override
		public void onFailure(Call call, Exception error) {
			hideView(innerView);
			listView.onRefreshComplete();
			AppTool.tsMsg(context.getApplicationContext(), "刷新数据失败");
		}
	};

	/**
	* @see  加载更多请求回调
	*/
	JsonCallback<SingleResult<ConListData>> loadMoreCallback = new JsonCallback<SingleResult<ConListData>>() {
		@Override
		public void onSuccess(SingleResult<ConListData> response) {
			listView.onRefreshComplete();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
				if(page == 1){//翻到第二页不再缓存
					try {
						FileTool.writeFileSdcardFile(AppConfig.listContentDir + columnId, JSON.toJSONString(response));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				conList.addAll(response.getData().getLists());
				showList(conList);
			} else {
				AppTool.tsMsg(context.getApplicationContext(), response.getMessage() + "");
			}
		}

		@Override
		public void onFailure(Call call, Exception error) {
			listView.onRefreshComplete();
			// Undoes the increment made in onPullUpToRefresh.
			page--;
			AppTool.tsMsg(context.getApplicationContext(), "加载更多数据失败");
		}
	};

	/**
	 * The first call builds the adapter over data. Later calls only notify it, so they must pass
	 * the list the adapter already holds.
	 */
	public void showList(List<ContentStruct> data) {
		if (adapter == null) {
			adapter = new ConListAdapter(data, context, 0);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	* @see  点击列表子项跳转
	*/
	class ItemClickHandler implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// PullToRefreshListView adds its loading header to the inner list, so a clicked
			// position is one past the matching conList index.
			final ContentStruct conData = conList.get(position - 1);
			ContentRouter.reportContentView(context, conData, categoryId, categoryName);
			// For supported switch types the hit count goes up locally at once. Other types ask
			// the server to record the click, and the count goes up only when the result is 1 or
			// 6.
			if(ContentTypeUtil.isSupportedContentType(conData.getSwitch_type())){
				conData.setHits(conData.getHits() + 1);
				adapter.notifyDataSetChanged();
			}else{
				ContentApi.getInstance().recordClick(new JsonCallback<SingleResult<String>>() {
					@Override
					public void onSuccess(SingleResult<String> resultData) {
						if (resultData == null) {
							LogUtils.e("--------->response==null");
						} else if (resultData.getResult() == 1 || resultData.getResult() == 6) {
							conData.setHits(conData.getHits() + 1);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(Call call, Exception error) {
					}
				}, conData.getCatid(),conData.getId(), UserSession.getAuth());
			}
		}
	}
	/**
	* @see  刷新手柄
	*/
	class RefreshHandler implements PullToRefreshBase.OnRefreshListener2<ListView> {

		private PullToRefreshListView listView;
		public RefreshHandler(PullToRefreshListView listView) {
			this.listView =listView;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Label for the refresh header built from the current local date and time, in
			// abbreviated form.
			String label = DateUtils.formatDateTime(
					context.getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			page = 1;
			requestList(refreshCallback);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Advanced before the request. loadMoreCallback moves it back on failure.
			page ++;
			requestList(loadMoreCallback);
		}
	}

	public List<ContentStruct> getConList() {
		return conList;
	}

	public void setConList(List<ContentStruct> conList) {
		this.conList = conList;
	}

}
