/*
 * Shows a column's home page: an auto-switching banner above a non-scrolling content list, inside
 * a scroll view with header and footer refresh. When subColumnId is set, content comes from the
 * channel request and is cached under subColumnId, and a switch button asks the server for a
 * different set. Otherwise content is paged from columnId and cached under that id, and each
 * initial load also fetches a banner list for channelCacheKey, cached under that key. loadData
 * first shows whatever the cache files hold and then starts a header refresh. LoadingView switches
 * between loading, error and content, and its reload button calls onReload.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.ConListAdapter;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.ContentTypeUtil;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.util.PrefsHelper;
import com.jalrirex.yndj.callback.JsonCache;
import com.jalrirex.yndj.callback.TimeDiff;
import com.jalrirex.yndj.callback.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshView;
import com.handmark.pulltorefresh.library.ScrollBottomScrollView;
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
 * Registers itself as LoadingView's reload listener and as the scroll view's bottom listener.
 * Reaching the bottom starts a footer refresh.
 */
public class XHomeView extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnReloadListener, ScrollBottomScrollView.ScrollBottomListener {

    private View contentLayout;
    private LoadingView loadingView;
    private PullToRefreshView refreshView = null;
    private ConListAdapter adapter;
    private ScrollBottomScrollView scrollView;
    private NoScrollListView channelList;
    /**
     * Banner items, taken from the channelCacheKey cache file or from refreshCallback.
     */
    private List<ContentStruct> cachedList = new ArrayList<ContentStruct>();
    /**
     * Items in the content list. Header and initial loads replace this reference, while load-more
     * appends to it.
     */
    private List<ContentStruct> contentList = new ArrayList<ContentStruct>();
    public boolean dataLoaded = false;
    private AutoSwitchGallery gallery;
    /**
     * Page number for the non-channel mode. A footer refresh raises it first, and loadMoreCallback
     * lowers it on a null reply, a non-zero code or a failure.
     */
    private int pageNo = 1;
    private String columnId = "";
    /**
     * Serves both as the column id for the banner request in requestFirstPage and as that banner's
     * cache file name.
     */
    private String channelCacheKey = "";
    private String cachedChannelContent = "";
    private String cachedContent = "";
    /**
     * When true, clicks on the first four rows (positions 0 to 3) are reported as top content.
     */
    private boolean showTopItems = false;
    public long timeDiff = 0L;
    private String lastUpdateTime;
    /**
     * A non-empty value switches the view into channel mode for every load, refresh and reload
     * path.
     */
    private String subColumnId = "";
    private TextView switchButton = null;
    private int pageSize = 20;
    /**
     * Created on the constructing thread. It is used to call resetFlag on the scroll view 2
     * seconds after each footer refresh.
     */
    private Handler handler = new Handler();

    public XHomeView(Context context) {
        super(context);
        initView(context);
    }

    public XHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void requestList(JsonCallback<SingleResult<ConListData>> jsonCallback) {
        // Without a column id the error state is shown instead of a request.
        if (ObjTool.isNotNull(columnId)) {
            LogUtils.e("+++++++++++++++请求次数loadBtmConData");
            // Requests 10 items of page pageNo. Whether they replace or extend contentList depends
            // on the callback passed in.
            ContentApi.getInstance().getConListPage(columnId, 10, pageNo, AppConfig.sortTypes[0], "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", jsonCallback);
        } else {
            loadingView.showError();
            AppTool.tsMsg(context.getApplicationContext(), "栏目ID为空，无法获取数据");
        }
    }

    /**
     * change is passed through to getConListByUuid: the switch button sends "1" and every other
     * caller sends "".
     */
    private void requestChannel(JsonCallback<SingleResult<ConListData>> jsonCallback, String id, String change) {
        if (ObjTool.isNotNull(id)) {
            ContentApi.getInstance().getConListByUuid(id, change, jsonCallback);
        } else {
            loadingView.showError();
        }
    }

    private void initView(Context context) {

        this.context = context;
        // Default category used by showBanner and click reports until loadData sets the real one.
        categoryId = "眼界";
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_homeview, this);

        contentLayout = contentView.findViewById(R.id.content_layout);

        loadingView = (LoadingView) contentView.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);

        refreshView = (PullToRefreshView) contentView.findViewById(R.id.scroll_v);
        scrollView = (ScrollBottomScrollView) contentView.findViewById(R.id.scrollview);
        scrollView.setScrollBottomListener(this);
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // In channel mode the channel list is fetched again. Otherwise page 1 is loaded
                // through initialLoadCallback, which also refreshes the banner.
                if (ObjTool.isNotNull(subColumnId)) {
                    requestChannel(headerRefreshCallback, subColumnId, "");
                } else {
                    pageNo = 1;
                    requestList(initialLoadCallback);
                }
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                if (ObjTool.isNotNull(subColumnId)) {
                    // In channel mode a footer refresh fetches the channel again through
                    // headerRefreshCallback, which replaces the list rather than appending to it.
                    requestChannel(headerRefreshCallback, subColumnId, "");
                } else {
                    pageNo++;
                    requestList(loadMoreCallback);
                }
                // Runs 2000 ms later whether or not the request has finished.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.resetFlag();
                    }
                }, 2000L);
            }
        });

        channelList = (NoScrollListView) contentView.findViewById(R.id.channel_lv);
        switchButton = (TextView)contentView.findViewById(R.id.huanyihuan);
        //轮播图
        gallery = (AutoSwitchGallery) contentView.findViewById(R.id.auto_gallery);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works only in channel mode. It starts the header refresh indicator and sends "1"
                // as the change argument.
                if (ObjTool.isNotNull(subColumnId)) {
                    refreshView.headerRefreshing();
                    requestChannel(headerRefreshCallback, subColumnId, "1");
                }
            }
        });
    }

    private void showBanner(List<ContentStruct> data) {
        // The banner is shown only when ObjTool.isNotNull accepts the list. Otherwise its
        // visibility is left unchanged.
        if (ObjTool.isNotNull(data)) {
            gallery.setVisibility(View.VISIBLE);
            gallery.setData(data, categoryId, "大图推荐");
        }
    }

    public void initAnimations() {
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    /**
     * Handles the banner request started by requestFirstPage. On code 0 it caches the whole
     * response under channelCacheKey and shows the banner. Other outcomes only end the header
     * refresh.
     */
    JsonCallback<SingleResult<ConListData>> refreshCallback = new JsonCallback<SingleResult<ConListData>>() {
        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            refreshView.onHeaderRefreshComplete();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                try {
                    FileTool.writeFileSdcardFile(AppConfig.listContentDir + channelCacheKey, JSON.toJSONString(response));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cachedList = response.getData().getLists();
                showBanner(cachedList);
            }

        }

        @Override
        public void onFailure(Call call, Exception error) {
            refreshView.onHeaderRefreshComplete();
        }
    };

    /**
     * Handles channel-mode loads. On code 0 it caches the response under subColumnId, marks the
     * view loaded and rebuilds the list from the new items. A null reply, a non-zero code or a
     * failure shows the error state.
     */
    JsonCallback<SingleResult<ConListData>> headerRefreshCallback = new JsonCallback<SingleResult<ConListData>>() {
        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            refreshView.onHeaderRefreshComplete();
            if (response == null) {
                loadingView.showError();
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                try {
                    FileTool.writeFileSdcardFile(AppConfig.listContentDir + subColumnId, JSONHelper.toJSON(response));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dataLoaded = true;
                contentList = response.getData().getLists();
                showContent(contentList);
            } else {
                loadingView.showError();
            }
        }

        @Override
        public void onFailure(Call call, Exception error) {
            refreshView.onHeaderRefreshComplete();
            loadingView.showError();
        }
    };

    /**
     * Handles the page-1 load of the non-channel mode. It first starts the banner request whatever
     * the outcome, then caches page 1 under columnId and shows its items.
     */
    JsonCallback<SingleResult<ConListData>> initialLoadCallback = new JsonCallback<SingleResult<ConListData>>() {
        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            requestFirstPage();
            refreshView.onHeaderRefreshComplete();
            if (response == null) {
                loadingView.showError();
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                if (pageNo == 1) {
                    try {
                        FileTool.writeFileSdcardFile(AppConfig.listContentDir + columnId, JSON.toJSONString(response));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                dataLoaded = true;
                contentList = response.getData().getLists();
                showContent(contentList);
            } else {
                loadingView.showError();
            }
        }

        @Override
        public void onFailure(Call call, Exception error) {
            refreshView.onHeaderRefreshComplete();
            loadingView.showError();
        }
    };

    JsonCallback<SingleResult<ConListData>> loadMoreCallback = new JsonCallback<SingleResult<ConListData>>() {
        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            refreshView.onFooterRefreshComplete();
            if (response == null) {
                pageNo--;
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                // Appends in place and rebuilds the adapter over the grown list. A failed page
                // steps pageNo back.
                contentList.addAll(response.getData().getLists());
                showContent(contentList);
            } else {
                pageNo--;
            }
        }

        @Override
        public void onFailure(Call call, Exception error) {
            refreshView.onFooterRefreshComplete();
            pageNo--;
        }
    };

    /**
     * Always true, so it never blocks the switch button or the interest marking on clicks.
     */
    private boolean canSwitch(){
        return true;
    }

    /**
     * Fetches page 1 (10 items) of the channelCacheKey column for the banner. Nothing is requested
     * when the key is empty.
     */
    private void requestFirstPage() {
        if (ObjTool.isNotNull(channelCacheKey)) {
            ContentApi.getInstance().getConListPage(channelCacheKey, 10, 1, AppConfig.sortTypes[0], "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", refreshCallback);
        }
    }

    public void loadData(String columnId, String cacheKey, String categoryName, String categoryId, String subColumnId, boolean showTopItems) {
        LogUtils.e("+++++++++++++++loadData请求次数, catid: " + columnId);
        this.columnId = columnId;
        this.channelCacheKey = cacheKey;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.subColumnId = subColumnId;
        this.showTopItems = showTopItems;
        //更新时间
        lastUpdateTime = ObjTool.isNotNull(PrefsHelper.getStringPref(columnId)) ? PrefsHelper.getStringPref(columnId) + "" : TimeDiff.currentServerTime() + "";
        timeDiff = System.currentTimeMillis() + TimeDiff.getTimeDiff() * 1000L - StringTool.strIntoLong(lastUpdateTime);
        //判断是否要加载数据
        if (!dataLoaded || timeDiff > 1800000L) {
            initAnimations();
            if (ObjTool.isNotNull(subColumnId)) {
                if(canSwitch()){
                    switchButton.setVisibility(View.VISIBLE);
                }
                // Channel mode has no paging, so pull-to-load-more is turned off.
                refreshView.setEnablePullLoadMoreDataStatus(false);
                cachedContent = FileTool.readFile(AppConfig.listContentDir + subColumnId);
                // The cached text is parsed with the interestPath shape. The list is taken only
                // when the parse result, its data and its lists are all non-null. Otherwise
                // contentList keeps its earlier value.
                if (ObjTool.isNotNull(cachedContent) && ObjTool.isNotNull(JsonCache.parseCachedData(ApiEndpoints.interestPath, cachedContent))) {
                    if(ObjTool.isNotNull(((SingleResult) JsonCache.parseCachedData(ApiEndpoints.interestPath, cachedContent)).getData()) && ObjTool.isNotNull(((ConListData) ((SingleResult) JsonCache.parseCachedData(ApiEndpoints.interestPath, cachedContent)).getData()).getLists())){
                        contentList = ((ConListData) ((SingleResult) JsonCache.parseCachedData(ApiEndpoints.interestPath, cachedContent)).getData()).getLists();
                    }
                }
                // Shows the cached or earlier list at once, then starts the header indicator and
                // the network request that replaces it.
                showContent(contentList);
                refreshView.headerRefreshing();
                requestChannel(headerRefreshCallback, subColumnId, "");
            } else {
                switchButton.setVisibility(View.GONE);
                cachedContent = FileTool.readFile(AppConfig.listContentDir + columnId);
                // Reads two caches: the content list under columnId and the banner list under
                // channelCacheKey. Both are parsed with the listsPath2 shape.
                cachedChannelContent = FileTool.readFile(AppConfig.listContentDir + channelCacheKey);
                if (ObjTool.isNotNull(((SingleResult) JsonCache.parseCachedData(ApiEndpoints.listsPath2, cachedChannelContent)).getData())) {
                    cachedList = ((ConListData) ((SingleResult) JsonCache.parseCachedData(ApiEndpoints.listsPath2, cachedChannelContent)).getData()).getLists();
                }
                if(ObjTool.isNotNull(((SingleResult) JsonCache.parseCachedData(ApiEndpoints.listsPath2, cachedContent)).getData())){
                    contentList = ((ConListData) ((SingleResult) JsonCache.parseCachedData(ApiEndpoints.listsPath2, cachedContent)).getData()).getLists();
                }
                showContent(contentList);
                showBanner(cachedList);
                refreshView.headerRefreshing();
                // Resets paging so that later footer refreshes continue from page 2.
                pageNo = 1;
            }
        }
    }

    /**
     * Each call builds a new adapter over data and a click listener that captures that same list.
     * When ObjTool.isNotNull rejects data, the error state is shown and the list is left
     * unchanged.
     */
    public void showContent(final List<ContentStruct> data) {
        if (ObjTool.isNotNull(data)) {
            adapter = new ConListAdapter(data, context, 0);
            channelList.setAdapter(adapter);
            channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes data directly, the list the listener captured when it was
                    // set.
                    final ContentStruct conData = data.get(position);
                    if (ObjTool.isNotNull(subColumnId) && canSwitch()) {
                        conData.setFromInterest(1);
                    }
                    // Example: with showTopItems true, a click on position 3 is reported as top
                    // content, while position 4 goes through reportContentView.
                    if (position <= 3 && showTopItems) {
                        ContentRouter.reportTopContentView(context, conData, categoryId, "列表");
                    } else {
                        ContentRouter.reportContentView(context, conData, categoryId, "列表");
                    }
                    // Supported switch types count the hit locally. Others record the click on the
                    // server, and here success means code 0.
                    if(ContentTypeUtil.isSupportedContentType(conData.getSwitch_type())){
                        conData.setHits(conData.getHits() + 1);
                        adapter.notifyDataSetChanged();
                    }else{
                        ContentApi.getInstance().recordClick(new JsonCallback<SingleResult<String>>() {
                            @Override
                            public void onSuccess(SingleResult<String> resultData) {
                                if (resultData == null) {
                                    LogUtils.e("--------->response==null");
                                } else if (resultData.getCode() == 0) {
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
            });
            hideLoading2();
        } else {
            loadingView.showError();
        }
    }

    public void hideLoading2() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onReload() {
        initAnimations();
        if (ObjTool.isNotNull(subColumnId)) {
            requestChannel(headerRefreshCallback, subColumnId, "");
        } else {
            pageNo = 1;
            requestList(initialLoadCallback);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void scrollBottom() {
        // Puts the refresh view into its footer-refreshing state when the scroll view reports that
        // it has reached the bottom.
        refreshView.footerRefreshing();
    }
}
