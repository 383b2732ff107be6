/*
 * Shows a channel's article list, filled first from cached JSON files and then from the server,
 * with a search bar and a rotating picture gallery as list headers. loadData must be called after
 * construction to set the channel and gallery ids. When the view has not loaded yet, or its cache
 * is older than 30 minutes, it puts the cached rows on screen and schedules a pull-to-refresh.
 * Each refresh resets pageNum to 1 and requests the gallery and the first list page. The gallery,
 * refresh and load-more callbacks then rewrite the shared lists, the cache files and pageNum, and
 * pull-up paging appends the next page using that pageNum.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.SearchActivity;
import com.jalrirex.yndj.adapter2.ArticleAdapter;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.ptr.LoadMoreFooterFactory;
import com.jalrirex.yndj.ptr.PtrCustomRefreshHeader;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.util.PrefsHelper;
import com.jalrirex.yndj.callback.JsonCache;
import com.jalrirex.yndj.callback.TimeDiff;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 带搜索头和轮播图的频道列表
 */

public class ChannelViewNewBaiBaoXiang extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnReloadListener {

    private LoadingView loadingView;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ArticleAdapter contentAdapter;
    private RecyclerAdapterWithHF wrapperAdapter;
    private AutoSwitchGallery gallery;   //轮播岛
    private View searchHeader;
    /**
     * Fetch time in milliseconds, as a string, read from preferences under catId, or the current
     * server time when none is stored; loadData parses it to a long to compute cacheAge.
     */
    private String cacheTimestamp;

    /**
     * Backing rows for contentAdapter, which is built from this list; the callbacks clear and
     * refill it in place and then notify the adapter.
     */
    private List<ContentStruct> contentList = new ArrayList<>();
    private List<ContentStruct> galleryList = new ArrayList<>();

    /**
     * Set true by any code-0 refresh response; loadData uses it together with cacheAge to decide
     * whether to reload.
     */
    public boolean loaded = false;
    /**
     * Page to request next: reset to 1 on each pull-down, and moved to nowpage + 1 by a callback
     * whose response says more pages remain.
     */
    private int pageNum = 1;
    private String catId = "";                  //栏目id
    private String galleryCache = "";           //轮播岛缓存
    private String contentCache = "";           //内容展示缓存
    /**
     * Milliseconds since the stored fetch time, computed in loadData; a value above 1800000 (30
     * minutes) forces a reload even after a successful load.
     */
    public long cacheAge = 0;                   //缓存时间

    private String galleryId = "";              //轮播岛id

    public ChannelViewNewBaiBaoXiang(Context context) {
        super(context);
        initView(context);
    }

    public ChannelViewNewBaiBaoXiang(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChannelViewNewBaiBaoXiang(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 请求轮播图数据，无轮播id时移除轮播头
     */
    private void initAnimations() {
        // Requests the first page of the gallery channel, passing 5 where loadBottomData passes
        // AppConfig.retryCount. With no gallery id the gallery header is removed from the adapter,
        // which also lowers the getHeadSize value that the item click handler subtracts.
        if (ObjTool.isNotNull(galleryId)) {
            ContentApi.getInstance().getConListPage(galleryId, 5, 1, AppConfig.sortTypes[0], "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", galleryCallback);
        } else {
            wrapperAdapter.removeHeader(gallery);
        }
    }

    /**
     * A helper method to specify an item position in adapter.
     *
     * @param position index to scroll
     */
    private void scrollToPosition(int position) {
        // Positions are wrapper-adapter positions, with headers included. A target above or below
        // the visible window is reached by smoothScrollToPosition. A target inside the window is
        // scrolled by its top offset so it lands at the top edge. Example: first visible 0, last 5
        // and position 1 with its top at 240 px gives smoothScrollBy(0, 240).
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Subtracting firstItem turns the adapter position into a child index, because
            // getChildAt counts only the children currently laid out.
            int top = recyclerView.getChildAt(position - firstItem).getTop();

            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }

    }

    /**
     * 加载数据
     */
    private void loadBottomData(JsonCallback<SingleResult<ConListData>> callback) {
        // Without a channel id no request is made; the loading view switches to its error state
        // and a toast is shown instead.
        if (ObjTool.isNotNull(catId)) {
            LogUtils.e("+++++++++++++++请求次数loadBtmConData+++" + pageNum);
            // pageNum is read when the request is sent, so the page asked for is whatever the last
            // successful callback set.
            ContentApi.getInstance().getConListPage(catId, AppConfig.retryCount, pageNum, AppConfig.sortTypes[0], "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", callback);
        } else {
            loadingView.showError();
            AppTool.tsMsg(context.getApplicationContext(), "栏目ID为空，无法获取数据");
        }
    }

    /**
     * 设置轮播图数据
     */
    private void showGallery(List<ContentStruct> data) {
        // When ObjTool.isNotNull rejects the data, the gallery is hidden (GONE) but stays a
        // header, so the header count does not change.
        if (ObjTool.isNotNull(data)) {

            gallery.setVisibility(VISIBLE);
            gallery.setData(data, categoryId, "大图推荐");
        } else {
            gallery.setVisibility(GONE);
        }
    }

    private void initView(final Context context) {
        // categoryId starts as a fixed label until loadData replaces it; the click handler and
        // showGallery read whatever value is current.
        this.context = context;
        this.categoryId = "眼界";

        // list
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_channel_new, this);

        loadingView = (LoadingView) convertView.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);

        refreshLayout = (PtrClassicFrameLayout) convertView.findViewById(R.id.list_view_frame);
        // Horizontal drags do not start a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);

        PtrCustomRefreshHeader header = new PtrCustomRefreshHeader(context);
        LoadMoreFooterFactory footer = new LoadMoreFooterFactory();
        refreshLayout.setHeaderView(header);
        // The header is also registered as a UI handler so it receives the pull and refresh state
        // changes it draws.
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setFooterView(footer);

        refreshLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A pull-down reloads the gallery and restarts paging at page 1; load-more is
                // switched back on in case it was turned off.
                initAnimations();
                pageNum = 1;
                loadBottomData(refreshCallback);
                if (!refreshLayout.isLoadMoreEnable()) {
                    refreshLayout.setLoadMoreEnable(true);
                }
            }
        });


        //上拉加载更多数据
        refreshLayout.setOnLoadMoreListener(new com.chanven.lib.cptr.loadmore.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests the current pageNum, which the last successful response set to nowpage
                // + 1.
                loadBottomData(loadMoreCallback);
            }
        });

        recyclerView = (RecyclerView) convertView.findViewById(R.id.channel_rv);
        recyclerView.setFocusable(false);
        gallery = new AutoSwitchGallery(context);
        gallery.setFocusable(true);
        gallery.setFocusableInTouchMode(true);


        //搜索
        searchHeader = LayoutInflater.from(context).inflate(R.layout.header_search, null);
        searchHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // catId is read at tap time, so the search (type 2) is scoped to the channel most
                // recently passed to loadData.
                Intent i = new Intent(getContext(), SearchActivity.class);
                i.putExtra("type", 2);
                i.putExtra("catid", catId);
                getContext().startActivity(i);
            }
        });

        contentAdapter = new ArticleAdapter(context, contentList);
        wrapperAdapter = new RecyclerAdapterWithHF(contentAdapter);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);
        // The search bar is added first and the gallery second. While the gallery header is
        // present, adapter position 0 is the search bar and position 1 is the gallery, which is
        // what scrollToPosition(1) targets.
        wrapperAdapter.addHeader(searchHeader);
        wrapperAdapter.addHeader(gallery);
        contentAdapter.setOnItemClickListener(new ArticleAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Click positions include the headers, and subtracting the current header count
                // gives the contentList index. The count is 2, or 1 once the gallery header has
                // been removed. Example: a tap at position 4 with two headers opens contentList
                // item 2.
                int pos = position - wrapperAdapter.getHeadSize(); //减去header

                ContentStruct cnTopic = contentList.get(pos);

                if (cnTopic != null) {
                    ContentRouter.reportContentView(context, cnTopic, categoryId, "");
                }
            }
        });
    }

    /**
     * 加载关键数据和第一次列表展示数据
     * @param catId         栏目id
     * @param galleryId     轮播id
     */
    public void loadData(String catId, String galleryId, String categoryName, String categoryId) {

        LogUtils.e("+++++++++++++++loadData请求次数, catid: " + catId);
        this.catId = catId;
        this.galleryId = galleryId;
        this.categoryName = categoryName;
        this.categoryId = categoryId;

        //缓存
        cacheTimestamp = ObjTool.isNotNull(PrefsHelper.getStringPref(catId)) ?  PrefsHelper.getStringPref(catId) : (TimeDiff.currentServerTime() + "");
        // Age is the local clock plus the server offset (TimeDiff seconds times 1000) minus the
        // stored time. Example: a stored 1,000,000,000 and an adjusted now of 1,002,000,000 give
        // 2,000,000 ms. That is above the 1,800,000 ms limit, so the list reloads.
        cacheAge = System.currentTimeMillis() + TimeDiff.getTimeDiff() * 1000L - StringTool.strIntoLong(cacheTimestamp);

        // A view that already loaded keeps its rows and skips the cache read and the auto-refresh
        // until its age passes 30 minutes.
        if (!loaded || cacheAge > 1800000L) {
            loadingView.showLoading();

            //数据获取
            // 优先获取缓存
            contentCache = FileTool.readFile(AppConfig.listContentDir + catId);
            galleryCache = FileTool.readFile(AppConfig.listContentDir + galleryId);

            // A list is replaced only when the parsed cache has data with a list, so a missing or
            // empty cache leaves the earlier rows in place.
            SingleResult<ConListData> galleryRes = (SingleResult) JsonCache.parseCachedData(ApiEndpoints.listsPath2, galleryCache);
            if (ObjTool.isNotNull(galleryRes.getData()) && ObjTool.isNotNull(galleryRes.getData().getLists())) {
                galleryList.clear();
                galleryList.addAll(galleryRes.getData().getLists());
            }
            SingleResult<ConListData> contentRes = (SingleResult) JsonCache.parseCachedData(ApiEndpoints.listsPath2, contentCache);
            if (ObjTool.isNotNull(contentRes.getData()) && ObjTool.isNotNull(contentRes.getData().getLists())) {
                contentList.clear();
                contentList.addAll(contentRes.getData().getLists());
            }
            //调用自刷新
            refreshLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshLayout.autoRefresh(true);

                }
            }, 200);
            showGallery(galleryList);
            contentAdapter.notifyDataSetChanged();
            loadingView.hide();
        }
    }

    /**
     * 加载轮播数据
     */
    JsonCallback<SingleResult<ConListData>> galleryCallback = new JsonCallback<SingleResult<ConListData>>() {

        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            // A null response, a non-zero code or a request failure hides the gallery. A code-0
            // response is first written to the gallery cache file, so a later loadData can show it
            // before the network answers.
            if (response == null) {
                gallery.setVisibility(View.GONE);
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {

                //写入本地
                try {
                    FileTool.writeFileSdcardFile(AppConfig.listContentDir + galleryId, JSON.toJSONString(response));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A code-0 response without items leaves the previous gallery items and their
                // visibility unchanged.
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {

                    galleryList.clear();
                    galleryList.addAll(response.getData().getLists());
                    showGallery(galleryList);
                }

            } else {
                gallery.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            gallery.setVisibility(View.GONE);
        }
    };

    /**
     * 下拉刷新数据
     */

    JsonCallback<SingleResult<ConListData>> refreshCallback = new JsonCallback<SingleResult<ConListData>>() {

        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            // The refresh spinner and loading view are stopped before any branch, so every outcome
            // ends the pull.
            refreshLayout.refreshComplete();  //结束刷新动作
            loadingView.hide();

            if (response == null) {
                loadingView.showError();
                LogUtils.e("--------->response==null");

            } else if (response.getCode() == 0) {

                //写入本地
                if (pageNum == 1) {
                    try {
                        FileTool.writeFileSdcardFile(AppConfig.listContentDir + catId, JSON.toJSONString(response));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // loaded becomes true for any code-0 response, even one with no rows.
                loaded = true;
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull((response.getData().getLists()))) {
                    contentList.clear();
                    contentList.addAll(response.getData().getLists());
                    contentAdapter.notifyDataSetChanged();
                    loadingView.hide();

                    // After new rows replace the list, the view scrolls to adapter position 1,
                    // which is the gallery while that header is present.
                    scrollToPosition(1);
                }

                try {
                    // The pagebar drives paging. Example: nowpage 2 of 5 pages sets pageNum to 3
                    // and keeps load-more on, while nowpage 5 of 5 tells the footer no pages
                    // remain. A missing pagebar throws; the exception is caught and changes
                    // nothing.
                    if (response.getPagebar().getNowpage() >= response.getPagebar().getPages()) {
                        refreshLayout.loadMoreComplete(false);
                    } else {
                        pageNum = response.getPagebar().getNowpage() + 1;
                        refreshLayout.loadMoreComplete(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                loadingView.showError();
            }
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            refreshLayout.refreshComplete();  //结束刷新动作
            loadingView.showError();

            // On failure the list keeps its current rows and scrolls to position 1.
            scrollToPosition(1);
        }
    };

    /**
     * 上拉加载更多数据
     */
    JsonCallback<SingleResult<ConListData>> loadMoreCallback = new JsonCallback<SingleResult<ConListData>>() {

        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            // The footer is first reset to "more available", and the pagebar check below may
            // switch it to "no more". Null responses and non-zero codes end here with the footer
            // still on.
            refreshLayout.loadMoreComplete(true);

            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {

                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull((response.getData().getLists()))) {
                    // New page rows are appended after the earlier pages, never replacing them.
                    contentList.addAll(response.getData().getLists());
                    contentAdapter.notifyDataSetChanged();
                    loadingView.hide();
                }

                try {
                    if (response.getPagebar().getNowpage() >= response.getPagebar().getPages()) {
                        refreshLayout.loadMoreComplete(false);
                    } else {
                        pageNum = response.getPagebar().getNowpage() + 1;
                        refreshLayout.loadMoreComplete(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            // The footer shows its failure state and pageNum is unchanged, so the next pull-up
            // asks for the same page again.
            refreshLayout.setLoadMoreFail();
        }
    };

    @Override
    public void onReload() {
        // Retry from the error view shows loading and, after 200 ms, runs the same auto-refresh as
        // loadData, which restarts paging at page 1.
        loadingView.showLoading();
        refreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.autoRefresh(true);

            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
    }
}
