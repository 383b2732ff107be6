/*
 * Shows a paged notice list with a search bar header, filled first from a cached JSON file and
 * then from UserApi. loadData must be called after construction to set the channel id. When the
 * view has not loaded yet, or its cache is older than 30 minutes, it shows the cached first page
 * and schedules a pull-to-refresh. The refresh callback replaces contentList and rewrites the
 * cache, and load-more appends pages using pageNum, which both callbacks advance from the
 * response's pagebar. Tapping an unread notice reports the view, requests its detail and marks the
 * row read locally.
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
import com.jalrirex.yndj.adapter2.NoticeAdapter;
import com.jalrirex.yndj.api.UserApi;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.NoticeEntity;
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
 * 通知列表
 */

public class ChannelViewNotice extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnReloadListener {

    private LoadingView loadingView;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private NoticeAdapter contentAdapter;
    private RecyclerAdapterWithHF wrapperAdapter;
    private View searchHeader;
    private String cacheTimestamp;

    /**
     * Rows shared with contentAdapter; the callbacks and the click handler change this list in
     * place and then notify the adapter.
     */
    private List<ContentStruct> contentList = new ArrayList<>();

    /**
     * Becomes true after any code-0 refresh response; together with cacheAge it decides whether
     * loadData reloads.
     */
    public boolean loaded = false;
    /**
     * Next page to request: 1 after each pull-down, and nowpage + 1 after a response that reports
     * more pages.
     */
    private int pageNum = 1;
    private String catId = "";                  //栏目id
    private String cacheContent = "";           //内容展示缓存
    /**
     * Milliseconds since the stored fetch time, computed in loadData; more than 1800000 (30
     * minutes) forces a reload.
     */
    public long cacheAge = 0;                   //缓存时间

    public ChannelViewNotice(Context context) {
        super(context);
        initView(context);
    }

    public ChannelViewNotice(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChannelViewNotice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A helper method to specify an item position in adapter.
     *
     * @param position index to scroll
     */
    private void scrollToPosition(int position) {
        // Positions include the single search header, so position 1 is the first notice. A target
        // outside the visible range is reached by smooth-scrolling; a target inside it is scrolled
        // by that row's top offset. Example: first visible 0 and row 1 with its top at 96 px
        // scroll by 96.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int top = recyclerView.getChildAt(position - firstItem).getTop();

            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }

    }

    /**
     * 加载数据
     */
    private void loadBottomData(JsonCallback<SingleResult<NoticeEntity>> callback) {
        // Without a channel id no request is made; the view shows its error state and a toast
        // instead.
        if (ObjTool.isNotNull(catId)) {
            LogUtils.e("+++++++++++++++请求次数loadBtmConData+++" + pageNum);
            // pageNum is read now, so the page requested is whatever the last successful callback
            // set.
            UserApi.getInstance().fetchNoticeList(pageNum, AppConfig.retryCount, catId, callback);
        } else {
            loadingView.showError();
            AppTool.tsMsg(context.getApplicationContext(), "栏目ID为空，无法获取数据");
        }
    }

    private void initView(final Context context) {
        this.context = context;
        // Default label until loadData supplies the categoryId that is used when a click is
        // reported.
        this.categoryId = "眼界";

        // list
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_channel_new, this);

        loadingView = (LoadingView) convertView.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);

        refreshLayout = (PtrClassicFrameLayout) convertView.findViewById(R.id.list_view_frame);
        refreshLayout.disableWhenHorizontalMove(true);

        PtrCustomRefreshHeader header = new PtrCustomRefreshHeader(context);
        LoadMoreFooterFactory footer = new LoadMoreFooterFactory();
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setFooterView(footer);

        refreshLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A pull-down restarts paging at page 1 and switches load-more back on in case it
                // was turned off; unlike the article channel, it makes no gallery request.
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
                // Asks for pageNum, which the previous successful response left at nowpage + 1.
                loadBottomData(loadMoreCallback);
            }
        });

        recyclerView = (RecyclerView) convertView.findViewById(R.id.channel_rv);
        recyclerView.setFocusable(false);

        //搜索
        searchHeader = LayoutInflater.from(context).inflate(R.layout.header_search, null);
        searchHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), SearchActivity.class);
                // The search always uses type 5 and catid "2", whatever the current catId is.
                i.putExtra("type", 5);
                i.putExtra("catid", "2");
                getContext().startActivity(i);
            }
        });

        contentAdapter = new NoticeAdapter(context, contentList);
        wrapperAdapter = new RecyclerAdapterWithHF(contentAdapter);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);
        // With only one header, an adapter position is the data index plus 1.
        wrapperAdapter.addHeader(searchHeader);
        contentAdapter.setOnItemClickListener(new NoticeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: a tap at wrapper position 3 gives contentList index 2.
                int pos = position - wrapperAdapter.getHeadSize(); //减去header

                ContentStruct cnTopic = contentList.get(pos);

                if (cnTopic != null) {
                    ContentRouter.reportContentView(context, cnTopic, categoryId, "");
                    //未读消息标记为已读
                    if ("0".equals(cnTopic.getIs_read())) {
                        UserApi.getInstance().fetchMessageDetail(cnTopic.getId(), cnTopic.getCatid(), null);
                        cnTopic.setIs_read("1");
                        contentList.set(pos, cnTopic);
                        contentAdapter.notifyItemChanged(pos);
                    }
                }
            }
        });
    }

    public void refreshItem(ContentStruct ct) {
        // Redraws every row; the passed item is not looked up.
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * 加载关键数据和第一次列表展示数据
     * @param catId         栏目id
     */
    public void loadData(String catId, String categoryId) {

        LogUtils.e("+++++++++++++++loadData请求次数, catid: " + catId);
        this.catId = catId;
        this.categoryId = categoryId;

        //缓存
        cacheTimestamp = ObjTool.isNotNull(PrefsHelper.getStringPref(catId)) ?  PrefsHelper.getStringPref(catId) : (TimeDiff.currentServerTime() + "");
        // Age is the local clock plus the server offset (seconds times 1000) minus the stored
        // time. Example: a stored 5,000,000 and an adjusted now of 6,000,000 give 1,000,000 ms.
        // That is under 30 minutes, so an already loaded view is left alone.
        cacheAge = System.currentTimeMillis() + TimeDiff.getTimeDiff() * 1000L - StringTool.strIntoLong(cacheTimestamp);

        if (!loaded || cacheAge > 1800000L) {
            loadingView.showLoading();

            //数据获取
            // 优先获取缓存
            cacheContent = FileTool.readFile(AppConfig.listContentDir + catId);

            // The cache is parsed as ConListData, and its rows replace contentList whenever parsed
            // data is present.
            SingleResult<ConListData> contentRes = (SingleResult) JsonCache.parseCachedData(ApiEndpoints.listsPath2, cacheContent);
            if (ObjTool.isNotNull(contentRes.getData())) {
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

            contentAdapter.notifyDataSetChanged();
            loadingView.hide();
        }
    }

    /**
     * 下拉刷新数据
     */

    JsonCallback<SingleResult<NoticeEntity>> refreshCallback = new JsonCallback<SingleResult<NoticeEntity>>() {

        @Override
        public void onSuccess(SingleResult<NoticeEntity> response) {
            // The spinner and loading view are stopped first, so each outcome ends the pull.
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

                // Set for any code-0 response, even one without rows.
                loaded = true;
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull((response.getData().getLists()))) {
                    contentList.clear();
                    contentList.addAll(response.getData().getLists());
                    contentAdapter.notifyDataSetChanged();
                    loadingView.hide();

                    scrollToPosition(1);
                }

                try {
                    // Example: nowpage 1 of 4 sets pageNum to 2 and keeps load-more on, while
                    // nowpage 4 of 4 tells the footer no pages remain. A missing pagebar throws;
                    // the exception is caught and changes nothing.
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

            // On failure the current rows stay, and the list moves to position 1, the first
            // notice.
            scrollToPosition(1);
        }
    };

    /**
     * 上拉加载更多数据
     */
    JsonCallback<SingleResult<NoticeEntity>> loadMoreCallback = new JsonCallback<SingleResult<NoticeEntity>>() {

        @Override
        public void onSuccess(SingleResult<NoticeEntity> response) {
            // The footer is reset to "more" first, and the pagebar check may turn it off. Null or
            // non-zero responses stop here with the footer still on.
            refreshLayout.loadMoreComplete(true);

            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {

                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull((response.getData().getLists()))) {
                    // Appends the new page after the existing rows.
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
            // retries the same page.
            refreshLayout.setLoadMoreFail();
        }
    };

    @Override
    public void onReload() {
        // Retry from the error view runs the refresh path after 200 ms, restarting at page 1.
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
