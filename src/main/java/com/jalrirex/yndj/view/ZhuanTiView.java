/*
 * Shows a topic page: a header with the parent item's title, date, menu name, thumbnail and
 * description, followed by one section per child category holding either a two-column grid or a
 * list of content items. openTopic first renders any cached JSON stored under the topic id, then
 * shows the loading view and requests fresh data. loadCallback then binds the header, rebuilds the
 * sections and notifies LoadOverListener. Pull-down refresh repeats the request, and the loading
 * view's reload reruns the whole openTopic flow. Item taps route through ContentRouter, and list
 * taps also bump the displayed hit count.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.ContentMixedAdapter;
import com.jalrirex.yndj.adapter.VideoListAdapter;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.api.MenuTopicApi;
import com.jalrirex.yndj.bean.CategoryStruct;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.ParentInfo;
import com.jalrirex.yndj.bean.ZhuanTiInfo;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.ContentTypeUtil;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.util.PrefsHelper;
import com.jalrirex.yndj.callback.JsonCache;
import com.jalrirex.yndj.callback.TimeDiff;
import com.jalrirex.yndj.callback.UserSession;
import com.lee.pullrefresh.PullToRefreshBase;
import com.lee.pullrefresh.PullToRefreshScrollView;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;

import java.util.List;

/**
 * 专题 页面
 */
public class ZhuanTiView extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnReloadListener {

	/**
	 * Holds the latest data, first from the cache in openTopic and later replaced by each
	 * successful response.
	 */
	private ZhuanTiInfo topicInfo = null;
	boolean isLoaded = false;

	private String thumb;
	private String topicId = "";
	private String channel = "";

	private String cachedJson = "";

	public long localTimeOffset = 0;

	private LoadingView loadingView;
	private LoadOverListener loadOverListener;
	private String serverTime;

	private LinearLayout listContainer;

	private ImageView thumbView;

	private TextView titleView;

	private TextView infoView;

	private TextView describeView;

	private boolean optionV2;

	/**
	 * Chooses reportPushContentView over reportContentView for item taps in both grid and list
	 * sections.
	 */
	private boolean isNewPage;

	private View contentView;

	protected PullToRefreshScrollView refreshScrollView;

	private int minListSize = 4;

	public ZhuanTiView(Context context) {
		super(context);
		initView(context);
	}

	public ZhuanTiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ZhuanTiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// categoryId starts as this label and is replaced by the param passed to openTopic; it is
		// forwarded to ContentRouter on each item tap.
		categoryId = "专题";
		View view = LayoutInflater.from(context).inflate(
				R.layout.zhuanti_view, this);
		
		refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefresh);
		// Only pull-down is enabled; the pull-up handler below does nothing.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				isLoaded = true;
				// A refresh reuses loadCallback, which ends the refresh animation whatever the
				// outcome.
				loadTopic(loadCallback);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
		listContainer = (LinearLayout) view.findViewById(R.id.zhuanti_linearlayout);
		thumbView = (ImageView) view.findViewById(R.id.iv);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		infoView = (TextView) view.findViewById(R.id.tv_info);
		describeView = (TextView) view.findViewById(R.id.tv_describe);
		contentView = view.findViewById(R.id.content_layout);

		loadingView = (LoadingView) view.findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);
	}
	
	/**
	 * Without a topic id only a toast is shown and no request is sent, so the callback is not
	 * called.
	 */
	private void requestTopic(JsonCallback<SingleResult<ZhuanTiInfo>> callback) {
		
		String id = topicId;
		if (ObjTool.isNotNull(id)) {
			// The field-name strings and minListSize, as the string "4" by default, are passed
			// straight through to MenuTopicApi.
			MenuTopicApi.getInstance().getTopicDetail(callback, id, channel, 
					"catid,catname,child,description,image,itv_setting,itv_other,full_path", 
					"catid,catname,child,description,image,itv_setting,itv_other,full_path", 
					minListSize+"", 
					"isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl");
		} else {			
			AppTool.tsMsg(context.getApplicationContext(), "栏目ID为空，无法获取数据");
		}
	}

	/**
	 * Hides the content and shows the spinner; showContent or loadingView.showError later replaces
	 * this state.
	 */
	public void initAnimations() {
		loadingView.showLoading();

		contentView.setVisibility(GONE);
		loadingView.setVisibility(VISIBLE);
	}

	JsonCallback<SingleResult<ZhuanTiInfo>> loadCallback = new JsonCallback<SingleResult<ZhuanTiInfo>>() {

		@Override
		public void onSuccess(SingleResult<ZhuanTiInfo> response) {
			// Stopping the refresh first ends the pull animation on every success path, including
			// a null response and error codes.
			refreshScrollView.onRefreshComplete();
			if (response == null) {
				loadingView.showError();
				LogUtils.e("--------->response==null");
				return;
			}
			
			// Only code 0 counts as success; any other code switches the loading view to its error
			// state.
			if (response.getCode() == 0) {
				isLoaded = true;
				topicInfo = response.getData();
				
				// The listener sees the new data before the header and sections are rebuilt.
				if (loadOverListener != null) {
					loadOverListener.onLoadOver(topicInfo);
				}
				// The response must carry parent info, since bindParentInfo reads it without a
				// null check; cached data rendered in openTopic never passes through this method.
				bindParentInfo(topicInfo.getParentinfo());
				renderCategories(topicInfo);
			}else {				
				loadingView.showError();
			}
		}

		@Override
		public void onFailure(okhttp3.Call arg0, Exception arg1) {
			loadingView.showError();
			refreshScrollView.onRefreshComplete();
		}
	};
	
	public void bindParentInfo(ParentInfo parentInfo) {
		
		titleView.setText(parentInfo.getTitle());
		// Built as the creation time, four spaces, then "发布:" and the menu name.
		String parentinfo = parentInfo.getCreatetime()+"    发布:"+parentInfo.getMenu_name();
		infoView.setText(parentinfo);
		ImageLoader.getInstance().displayImage(context, thumbView,
				parentInfo.getThumb(), R.drawable.img_default_baibaoxiang);
		describeView.setText(parentInfo.getDescription());
	}

	/**
	 * Sections are rebuilt only when the info, its children and getNow() are all non-null;
	 * otherwise the old sections stay, and both paths end in showContent.
	 */
	public void renderCategories(final ZhuanTiInfo topicInfo) {
		if (ObjTool.isNotNull(topicInfo)
				&& ObjTool.isNotNull(topicInfo.getChildren())
				&& ObjTool.isNotNull(topicInfo.getNow())) {

			// Clearing first keeps sections from piling up when cached data and then the network
			// response are rendered one after the other.
			listContainer.removeAllViews();
			for (int i = 0; i < topicInfo.getChildren().size(); i++) {
				// Children without an item list are skipped entirely, with no spacer or header.
				if (ObjTool.isNotNull(topicInfo.getChildren().get(i)) && 
						ObjTool.isNotNull(topicInfo.getChildren().get(i).getLists())) {
					// A gray spacer of full screen width and dp20 height separates each section
					// from the one above.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(context), 
							context.getResources().getDimensionPixelOffset(R.dimen.dp20));
					TextView textView = new TextView(context);
					
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_14));
					textView.setBackgroundColor(context.getResources().getColor(R.color.gray_background));

					listContainer.addView(textView, params);
					
					final List<ContentStruct> contentSturcts = topicInfo.getChildren().get(i).getLists();
					// Each child is cast to CategoryStruct to read its name and its itv_other
					// options.
					final CategoryStruct topVersionStruct = (CategoryStruct) topicInfo.getChildren().get(i);
					
					LinearLayout linearLayout = new LinearLayout(context);
					// The header row is a tenth of the screen width tall; on a 1080 px wide screen
					// that is 108 px, and the title inside is 1080 / 12 = 90 px tall.
					LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(context), PhoneUtil.getDMWidth(context) / 10);
					linearLayoutParams.setMargins(0, 0, 0, PhoneUtil.px2dip(context, getResources().getDimensionPixelOffset(R.dimen.dp10)));
					linearLayout.setLayoutParams(linearLayoutParams);
					linearLayout.setGravity(Gravity.CENTER_VERTICAL);
					linearLayout.setBackgroundResource(R.color.cwzx_zhuanti);
					
					TextView markView = new TextView(context);
					markView.setBackgroundColor(getResources().getColor(R.color.cwzx_read));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.dp3), 
							context.getResources().getDimensionPixelOffset(R.dimen.dp20));
					lp.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dp10), 0);
					markView.setLayoutParams(lp);
					
					TextView tittleView = new TextView(context);
					// Title width is five sixths of what remains after subtracting the px2dip
					// value of dp13 from the screen width.
					tittleView.setWidth(((PhoneUtil.getDMWidth(context)) - 
							PhoneUtil.px2dip(context, getResources().getDimensionPixelOffset(R.dimen.dp13))) * 5 / 6);
					tittleView.setHeight(PhoneUtil.getDMWidth(context) / 12);
					tittleView.setGravity(Gravity.CENTER_VERTICAL);
					tittleView.setText(topVersionStruct.getCatname());
					tittleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_18));
					tittleView.setTextColor(getResources().getColor(R.color.cwzx_black));
					
					linearLayout.addView(markView);
					linearLayout.addView(tittleView);
					
					if (ObjTool.isNotNull(topVersionStruct.getLists())
							&& topVersionStruct.getLists().size() >= minListSize) {
					}
					
					listContainer.addView(linearLayout);
					
					if (ObjTool.isNotNull(topVersionStruct)) {
						// list_style "1" shows the items as a two-column grid
						boolean isList = false;
						// The first matching entry stops the scan; with no itv_other options, or
						// none matching, the section falls back to a NoScrollListView.
						if (ObjTool.isNotNull(topVersionStruct.getItv_other())) {
							for (ItvOther itvOther : topVersionStruct.getItv_other()) {
								if ("list_style".equals(itvOther.getType()) && "1".equals(itvOther.getValue())) {
									isList = true;
									break;
								}
							}
						}
						
						if (isList) {
							NoScrollGridView gridView = new NoScrollGridView(context);
							gridView.setNumColumns(2);						
							gridView.setBackgroundResource(R.drawable.transparent_drawable);
							gridView.setCacheColorHint(getResources().getColor(R.color.transparent));
							gridView.setGravity(Gravity.CENTER);
							// One spacing value serves as the gap between cells and as padding on
							// all four sides.
							int padding = PhoneUtil.px2dip(context, getResources().getDimensionPixelOffset(R.dimen.dp10));
							gridView.setHorizontalSpacing(padding);
							gridView.setVerticalSpacing(padding);
							gridView.setPadding(padding, padding, padding, padding);
							gridView.setSelector(R.drawable.transparent_drawable);
							final VideoListAdapter recommendVideoAdapter = new VideoListAdapter(context, contentSturcts);
							gridView.setAdapter(recommendVideoAdapter);
							gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									// position indexes contentSturcts directly, the same list the
									// adapter was built from.
									ContentStruct contentStruct = (ContentStruct) contentSturcts.get(position);
									if (isNewPage) {
										ContentRouter.reportPushContentView(context, contentStruct, categoryId, "列表");
									} else {
										ContentRouter.reportContentView(context, contentStruct, categoryId, "列表");
									}

								}
							});
							listContainer.addView(gridView);
						} else {
							final NoScrollListView lsv = new NoScrollListView(context);
							final ContentMixedAdapter siaAdapter = new ContentMixedAdapter(contentSturcts, context, 0, topVersionStruct.getCatname());
							lsv.setAdapter(siaAdapter);

							lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0, View view,
										int position, long id) {
									final ContentStruct siacontent = (ContentStruct) contentSturcts.get(position);
									if (isNewPage) {
										ContentRouter.reportPushContentView(context, siacontent, categoryId, "列表");
									} else {
										ContentRouter.reportContentView(context, siacontent, categoryId, "列表");
									}

									// Supported switch types bump the hit count at once. Others
									// bump it only after recordClick returns result 1 or 6.
									// A null response or an error leaves the count unchanged.
									if (ContentTypeUtil.isSupportedContentType(siacontent.getSwitch_type())) {
										siacontent.setHits(siacontent.getHits() + 1);
										siaAdapter.notifyDataSetChanged();
									} else {
										ContentApi.
										getInstance().
										recordClick(new JsonCallback<SingleResult<String>>() {
											@Override
											public void onSuccess(SingleResult<String> response) {
												if (response == null) {
													LogUtils.e("--------->response==null");
													return;
												}
												if (response.getResult() == 1 || response.getResult() == 6) {
													siacontent.setHits(siacontent.getHits() + 1);
													siaAdapter.notifyDataSetChanged();
												}
											}

											@Override
											public void onFailure(okhttp3.Call arg0, Exception arg1) {
											}
										}, siacontent.getCatid(), siacontent.getId(), UserSession.getAuth());
									}
								}
							});
							listContainer.addView(lsv);
						}
					}
				}
			}
			this.showContent();
		}else {
			this.showContent();
		}
    }
	
	public void loadTopic(JsonCallback<SingleResult<ZhuanTiInfo>> callback) {
		
		requestTopic(callback);
	}
	
	/**
	 * Order matters: the fields are set first because requestTopic and the tap handlers read them;
	 * cached data is rendered, then initAnimations covers it with the loading view until
	 * loadCallback calls showContent or shows an error.
	 */
	public void openTopic(String topidId, String channel, String title, String param) {
		
		this.topicId = topidId;
		this.channel = channel;
		this.categoryName = title;
		this.categoryId = param;
		// The cache file is named by the topic id inside AppConfig.listContentDir.
		cachedJson = FileTool.readFile(AppConfig.listContentDir + topidId);
		
		// A saved preference under the topic id wins; otherwise the current server time is used.
		serverTime = (ObjTool.isNotNull(PrefsHelper.getStringPref(topidId)))? 
				PrefsHelper.getStringPref(topidId) : TimeDiff.currentServerTime()+"";
		
		// The offset is local time plus the time difference times 1000, minus serverTime; with
		// local time 1,000,000 ms, a difference of 5 and serverTime 900,000 it is 1,000,000 +
		// 5,000 - 900,000 = 105,000.
		localTimeOffset = System.currentTimeMillis() +
				TimeDiff.getTimeDiff()  * 1000L -
				StringTool.strIntoLong(serverTime);
		
		// Parsed through JsonCache with ApiEndpoints.categoryIndexPath; the unchecked cast assumes
		// a SingleResult of ZhuanTiInfo comes back.
		SingleResult<ZhuanTiInfo> result = (SingleResult<ZhuanTiInfo>) JsonCache.parseCachedData(ApiEndpoints.categoryIndexPath, cachedJson);
		topicInfo = result.getData();
		renderCategories(topicInfo);
		initAnimations();
		loadTopic(loadCallback);
	}
	
	/**
	 * Stores thumb, optionV2 and isNewPage, then runs the same flow as openTopic.
	 */
	public void openTopicWithOptions(String topicId, String channel, String thumb, 
			String title, String param, boolean optionV2, boolean isNewPage) {
		
		this.thumb = thumb;
		this.optionV2 = optionV2;
		this.isNewPage = isNewPage;
		openTopic(topicId, channel, title, param);
	}

	public void showContent(){
		contentView.setVisibility(VISIBLE);
		loadingView.setVisibility(GONE);
	}

	/**
	 * Reopens with the last id, channel, title and param, so the cache is read again before the
	 * network request.
	 */
	@Override
	public void onReload() {
		initAnimations();
		openTopic(topicId, channel, categoryName, categoryId);
	}
	
	private com.jalrirex.yndj.view.share.SharePopupWindow shareDialog;

	@Override
	public void onClick(View arg0) {
	}

	public interface LoadOverListener {
		void onLoadOver(ZhuanTiInfo topicInfo);
	}

	/**
	 * Replaces any earlier listener; only the success path of loadCallback calls it.
	 */
	public void setLoadOverListener(LoadOverListener loadOverListener) {
		this.loadOverListener = loadOverListener;
	}
}
