/*
 * Shows one channel as a pull-to-refresh RecyclerView, with a search bar and an auto-switching
 * gallery as headers. loadChannel stores the ids, shows cached gallery and list data read from
 * files under AppConfig.listContentDir, then posts a delayed autoRefresh. The refresh handler
 * reloads the gallery by topCatId, and reloads the list either by listCatId through
 * getConListByUuid or by catId page by page. pageCallback replaces the list, loadMoreCallback
 * appends later pages and listRefreshCallback replaces the uuid list; all of them share contents
 * and nextPage. Fresh first pages are written back to the cache files that loadChannel reads.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.SearchActivity;
import com.jalrirex.yndj.adapter2.ContentAdapter;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.ApiEndpoints;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.util.PrefsHelper;
import com.jalrirex.yndj.callback.JsonCache;
import com.jalrirex.yndj.callback.TimeDiff;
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
 * 推荐之单独列表模板 .
 *
 */
public class ChannelViewNew extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnReloadListener {

    /**
     * Covers the list while it loads, and shows an error state whose reload action calls onReload.
     */
    private LoadingView loadingView;

    private CustomPullToRefresh pullToRefresh;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private RecyclerAdapterWithHF wrapperAdapter;
    private ContentAdapter contentAdapter;


    private AutoSwitchGallery gallery;

    /**
     * Never reassigned, because contentAdapter was built on it. Callbacks clear or extend it in
     * place and then notify the adapter.
     */
    private List<ContentStruct> contents = new ArrayList<>();

    /**
     * Items for the gallery header. They are refilled from cache in loadChannel or from
     * galleryCallback.
     */
    private List<ContentStruct> galleryItems = new ArrayList<>();

    private View searchHeader;

    /**
     * Set after a code-0 response in pageCallback or listRefreshCallback. Together with cacheAge,
     * it lets loadChannel skip a repeat load.
     */
    public boolean dataLoaded = false;
    /**
     * The page the next catId request asks for. It is reset to 1 on refresh, then set to nowpage +
     * 1 by each response that still has pages left.
     */
    private int nextPage = 1;
    private String catId = "";

    /**
     * Timestamp string for catId from PrefsHelper, or TimeDiff.currentServerTime() when none is
     * stored. loadChannel subtracts it from the adjusted clock.
     */
    private String cacheTimeStamp;
    private String galleryCache = "";
    private String listCache = "";
    private boolean cacheEnabled = false;
    /**
     * Milliseconds since cacheTimeStamp, as computed in loadChannel.
     */
    public long cacheAge = 0;

    /**
     * Category whose first page fills the gallery. When it is empty, the gallery header is
     * removed.
     */
    private String topCatId = "";
    /**
     * When set, the list is fetched by this id through getConListByUuid instead of by paging
     * catId, and the gallery header is removed.
     */
    private String listCatId = "";
    private TextView changeButton = null;

    public ChannelViewNew(Context context) {
        super(context);
        initView(context);
    }

    public ChannelViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChannelViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Default value passed as categoryId to reportContentView and the gallery, until
        // loadChannel replaces it with memberId.
        this.categoryId = "眼界";
        View view = LayoutInflater.from(context).inflate(R.layout.view_channel_new1, this);

        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);

        pullToRefresh = (CustomPullToRefresh) view.findViewById(R.id.list_view_frame);

        // Horizontal drags, such as swiping the gallery, do not start a pull.
        pullToRefresh.disableWhenHorizontalMove(true);
        pullToRefresh.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            // Every refresh, whether started by a pull or by autoRefresh, reloads the gallery and
            // then the list, using whichever id loadChannel stored.
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                //刷新轮播
                loadGallery();
                //加载数据
                if (ObjTool.isNotNull(listCatId)) {
                    loadContentList(listRefreshCallback, listCatId, "1");
                }
                else {
                    // Catid paging restarts at page 1, so pageCallback replaces the list and
                    // caches it.
                    nextPage = 1;
                    loadCatData(pageCallback);
                }
                // listRefreshCallback and the last page both turn load-more off. Each new refresh
                // turns it back on.
                if (!pullToRefresh.isLoadMoreEnable()) {
                    pullToRefresh.setLoadMoreEnable(true);
                }

            }
        });

        //设置LoadMorecallBack
        pullToRefresh.setOnLoadMoreListener(new com.chanven.lib.cptr.loadmore.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more always pages through catId with the current nextPage, and
                // loadMoreCallback appends the result.
                loadCatData(loadMoreCallback);
            }
        });


        recyclerView = (RecyclerView) view.findViewById(R.id.channel_rv);
        recyclerView.setFocusable(false);

        gallery = new AutoSwitchGallery(context);
        gallery.setFocusable(true);
        gallery.setFocusableInTouchMode(true);

        // Inflated without a parent and added below as the first header. A tap opens
        // SearchActivity with type 0 for the current catId.
        searchHeader = LayoutInflater.from(context).inflate(R.layout.header_search, null);
        searchHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("catid", catId);
                getContext().startActivity(intent);
            }
        });


        contentAdapter = new ContentAdapter(context, contents, 1);
        wrapperAdapter = new RecyclerAdapterWithHF(contentAdapter);


        layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter);

        // Header order sets the positions: search at adapter position 0, gallery at 1, and list
        // items after getHeadSize().
        wrapperAdapter.addHeader(searchHeader);
        wrapperAdapter.addHeader(gallery);

        contentAdapter.setOnItemClickListener(new ContentAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Adapter positions include the headers. With both headers attached, position 2
                // maps to contents.get(0); with the gallery removed, it maps to contents.get(1).
                int pos = position - wrapperAdapter.getHeadSize();
                ContentStruct content = contents.get(pos);
                if (content != null) {
                    ContentRouter.reportContentView(context, content, categoryId, "");
                }
            }
        });

        changeButton = (TextView) view.findViewById(R.id.huanyihuan);
        changeButton.setOnClickListener(this);
    }

    /**
     * Targets at or above the first visible row, or below the last visible row, use
     * smoothScrollToPosition. A visible target is instead scrolled by its view's top offset, so it
     * lands at the top edge.
     */
    private void scrollToPosition(int position) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // getChildAt indexes visible children, so subtracting firstItem picks the target's
            // view. For example, first visible 0 and target 1 give child 1.
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(position);

        }
    }

    private boolean canLoadMore() {
        return true;
    }

    /**
     * 刷新轮播图
     */
    private void loadGallery() {
        // Without topCatId there is no gallery request, and the header is removed from the
        // adapter.
        if (ObjTool.isNotNull(topCatId)) {
            // Requests page 1 of topCatId, in the same slot where loadCatData passes nextPage,
            // using the same field list as the channel list.
            ContentApi.getInstance().getConListPage(topCatId, 5, 1,
                    AppConfig.sortTypes[0], "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", galleryCallback);
        } else {
            wrapperAdapter.removeHeader(gallery);
        }


    }

    /**
     * Writes the raw response to the topCatId cache file that loadChannel reads, then replaces
     * galleryItems. A null response, a non-zero code or a failure hides the gallery; a success
     * without lists leaves it as it was.
     */
    JsonCallback<SingleResult<ConListData>> galleryCallback = new JsonCallback<SingleResult<ConListData>>() {

        @Override
        public void onSuccess(SingleResult<ConListData> listSingleResult) {
            final SingleResult<ConListData> response =  listSingleResult;
            if (response == null) {
                gallery.setVisibility(View.GONE);
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                try {
                    FileTool.writeFileSdcardFile(AppConfig.listContentDir + topCatId, JSON.toJSONString(response));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                    galleryItems.clear();
                    galleryItems.addAll(response.getData().getLists());
                    bindGallery(galleryItems);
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
     * 刷新列表内容
     */
    private void loadCatData(JsonCallback<SingleResult<ConListData>> loadCallback) {
        // An empty catId shows the error state and a toast, and no request is made.
        if (ObjTool.isNotNull(catId)) {
            LogUtils.e("+++++++++++++++请求次数loadBtmConData+++" + nextPage);
            // nextPage is read at call time, so a refresh must reset it before this call, and the
            // callbacks advance it afterwards.
            ContentApi.getInstance().getConListPage(catId, AppConfig.retryCount, nextPage, AppConfig.sortTypes[0],
                    "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", loadCallback);
        } else {
            loadingView.showError();
            AppTool.tsMsg(context.getApplicationContext(), "栏目ID为空，无法获取数据");
        }
    }

    private void loadContentList(JsonCallback<SingleResult<ConListData>> callback, String uuid, String page) {
        if (ObjTool.isNotNull(uuid)) {
            // page is passed as a string: the refresh handler passes "1" and loadChannel passes
            // "".
            ContentApi.getInstance().getConListByUuid(uuid, page, callback);
        } else {
            loadingView.showError();
        }
    }

    /**
     * 绑定gallery
     *
     * @param records 列表集
     */
    private void bindGallery(List<ContentStruct> records) {
        // An empty or null list hides the gallery instead of binding nothing.
        if (ObjTool.isNotNull(records)) {
            gallery.setVisibility(VISIBLE);
            gallery.setData(records, categoryId, "大图推荐");
        } else {
            gallery.setVisibility(GONE);
        }
    }


    /**
     * 延迟触发刷新
     */
    public void initAnimations() {
        // Posts autoRefresh(true) 200 ms later on the pull-to-refresh view, which starts the same
        // refresh path used by loadChannel, onClick and onReload.
        pullToRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefresh.autoRefresh(true);
            }
        }, 200);

    }


    /**
     * srcData is not read; the whole list is redrawn from contents.
     */
    public void onContentChanged(ContentStruct srcData) {
        contentAdapter.notifyDataSetChanged();

    }

    /**
     * 加载数据
     *
     * @param catId        栏目ID
     * @param memberId     栏目名
     * @param cacheEnabled 是否加载缓存数据
     */
    public void loadChannel(String catId,String topCatId, String catName, String memberId, String memberCatId, boolean cacheEnabled) {
        LogUtils.e("+++++++++++++++loadData请求次数, catid: " + catId);
        this.catId = catId;
        this.topCatId=topCatId;
        this.categoryName = catName;
        this.categoryId = memberId;
        this.listCatId = memberCatId;
        this.cacheEnabled = cacheEnabled;
        //设置当前时间


        cacheTimeStamp = ObjTool.isNotNull(PrefsHelper.getStringPref(catId)) ? PrefsHelper.getStringPref(catId) : TimeDiff.currentServerTime() + "";
        // Example: a stamp of 1,000,000, an offset of 2 and a clock of 1,500,000 ms give 1,500,000
        // + 2,000 − 1,000,000 = 502,000 ms. The offset is multiplied by 1000, so it counts as
        // seconds.
        cacheAge = System.currentTimeMillis() + TimeDiff.getTimeDiff() * 1000L - StringTool.strIntoLong(cacheTimeStamp);
        // Returns early only when a load has already succeeded and the age is at most 1,800,000 ms
        // (30 minutes). Otherwise the channel is shown from cache and refreshed.
        if (dataLoaded&&cacheAge<= 1800000) {
            return;
        }

        loadingView.showLoading();
        // In member-list mode, the gallery header is removed and the huanyihuan button is shown;
        // tapping it triggers another refresh.
        if (ObjTool.isNotNull(memberCatId)) {
            changeButton.setVisibility(VISIBLE);
            wrapperAdapter.removeHeader(gallery);
            listCache = FileTool.readFile(AppConfig.listContentDir + memberCatId);
            // Contents are copied only when the cached text, the parsed result, its data and its
            // lists are all non-null. Each check parses the text again with the interestPath
            // parser.
            if (ObjTool.isNotNull(listCache) && ObjTool.isNotNull(JsonCache.parseCachedData(ApiEndpoints.interestPath,listCache))&&ObjTool.isNotNull((((SingleResult<ConListData>) JsonCache.parseCachedData(ApiEndpoints.interestPath,listCache))).getData())&&ObjTool.isNotNull((((SingleResult<ConListData>) JsonCache.parseCachedData(ApiEndpoints.interestPath,listCache))).getData().getLists())  ) {
                contents.clear();
                contents.addAll((((SingleResult<ConListData>) JsonCache.parseCachedData(ApiEndpoints.interestPath,listCache))).getData().getLists());
            }
            // The delayed refresh calls loadContentList with page "1", in addition to the direct
            // request below with page "".
            pullToRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefresh.autoRefresh(true);
                }
            }, 200);
            // Any cached items are shown, and the loading view is hidden, before the network
            // answers.
            contentAdapter.notifyDataSetChanged();
            loadingView.hide();
            loadContentList(listRefreshCallback, memberCatId, "");
        } else {
            changeButton.setVisibility(GONE);
            // In catId mode, the caches are read from files keyed by catId and topCatId, the same
            // names pageCallback and galleryCallback write.
            listCache = FileTool.readFile(AppConfig.listContentDir + catId);
            galleryCache = FileTool.readFile(AppConfig.listContentDir + topCatId);
            // Cached data replaces galleryItems, and below contents, only when the parsed result
            // carries data.
            if (ObjTool.isNotNull((((SingleResult<ConListData>) JsonCache.parseCachedData(ApiEndpoints.listsPath2, galleryCache))).getData())) {
                galleryItems.clear();
                galleryItems.addAll((((SingleResult<ConListData>) JsonCache.parseCachedData(ApiEndpoints.listsPath2, galleryCache))).getData().getLists());
            }
            if (ObjTool.isNotNull((((SingleResult<ConListData>) JsonCache.parseCachedData(ApiEndpoints.listsPath2, listCache))).getData())) {
                contents.clear();
                contents.addAll((((SingleResult<ConListData>) JsonCache.parseCachedData(ApiEndpoints.listsPath2, listCache))).getData().getLists());
            }
            pullToRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefresh.autoRefresh(true);
                }
            }, 200);
            // bindGallery hides the gallery when no cached gallery items were restored.
            bindGallery(galleryItems);
            contentAdapter.notifyDataSetChanged();
            loadingView.hide();
        }

    }

    JsonCallback<SingleResult<ConListData>> listRefreshCallback = new JsonCallback<SingleResult<ConListData>>() {
        // Ends both the refresh and load-more; passing false turns load-more off. It then caches
        // the response under listCatId and replaces contents.
        @Override
        public void onSuccess(SingleResult<ConListData> listSingleResult) {
            final SingleResult<ConListData> response =  listSingleResult;
            pullToRefresh.refreshComplete();
            pullToRefresh.loadMoreComplete(false);
            if (response == null) {
                loadingView.showError();
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                try {
                    FileTool.writeFileSdcardFile(AppConfig.listContentDir + listCatId, JSONHelper.toJSON(response));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Set on any code-0 response, even one whose lists are empty.
                dataLoaded = true;
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                    contents.clear();
                    contents.addAll(response.getData().getLists());
                    contentAdapter.notifyDataSetChanged();
                    loadingView.hide();

                }
            } else {
                // 加载数据错误
                loadingView.showError();
            }
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            // On failure the refresh ends and the error state is shown; the load-more state is
            // left as it was.
            pullToRefresh.refreshComplete();
            loadingView.showError();
        }
    };

    /**
     * 加载列表模板
     */
    JsonCallback<SingleResult<ConListData>> pageCallback = new JsonCallback<SingleResult<ConListData>>() {
        // Handles catId pages after a refresh. It hides the loading view first; the branches below
        // may show the error state again.
        @Override
        public void onSuccess(SingleResult<ConListData> listSingleResult) {
            final SingleResult<ConListData> response = listSingleResult;
            pullToRefresh.refreshComplete();
            loadingView.hide();
            if (response == null) {
                loadingView.showError();
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                // Only page one is cached, and that is what loadChannel restores from the catId
                // file.
                if (nextPage == 1) {
                    try {
                        FileTool.writeFileSdcardFile(AppConfig.listContentDir + catId, JSON.toJSONString(response));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                dataLoaded = true;
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                    contents.clear();
                    contents.addAll(response.getData().getLists());
                    contentAdapter.notifyDataSetChanged();
                    loadingView.hide();

                    // Brings adapter position 1 into view; with both headers attached, that is the
                    // gallery.
                    scrollToPosition(1);
                }
                try {
                    // Example: nowpage 2 of 5 pages sets nextPage to 3 and keeps load-more on,
                    // while nowpage 5 of 5 turns it off. A missing pagebar throws into the catch,
                    // and the load-more state stays unchanged.
                    if (response.getPagebar().getNowpage() >= response.getPagebar().getPages()) {
                        pullToRefresh.loadMoreComplete(false);
                    }
                    else {
                        nextPage =response.getPagebar().getNowpage()+1;
                        pullToRefresh.loadMoreComplete(true);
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
            pullToRefresh.refreshComplete();
            loadingView.showError();
            // A failed refresh also scrolls back to adapter position 1.
            scrollToPosition(1);
        }
    };

    JsonCallback<SingleResult<ConListData>> loadMoreCallback = new JsonCallback<SingleResult<ConListData>>() {
        @Override
        public void onSuccess(SingleResult<ConListData> listSingleResult) {

            final SingleResult<ConListData> response = listSingleResult;

            // Load-more is marked complete and left enabled first. The pagebar check below turns
            // it off after the last page.
            pullToRefresh.loadMoreComplete(true);


            // A null response or a non-zero code only ends the load; no error state is shown.
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {


                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                    // Appends without clearing, so each page extends the list that pageCallback
                    // started.
                    contents.addAll(response.getData().getLists());
                    // 更新数据
                    contentAdapter.notifyDataSetChanged();
                    loadingView.hide();
                }
                try {
                    if (response.getPagebar().getNowpage() >= response.getPagebar().getPages()) {
                        pullToRefresh.loadMoreComplete(false);
                    }
                    else {
                        nextPage =response.getPagebar().getNowpage()+1;
                        pullToRefresh.loadMoreComplete(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }


        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            // nextPage is not changed on failure, so a retry asks for the same page.
            pullToRefresh.setLoadMoreFail();
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The only handled id. It starts a fresh refresh through the same handler as a pull.
            case R.id.huanyihuan:
                pullToRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefresh.autoRefresh(true);
                    }
                }, 200);


                break;
        }
    }

    @Override
    public void onReload() {
        // The loading state stays until a refresh callback hides it or shows the error.
        loadingView.showLoading();
        pullToRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefresh.autoRefresh(true);
            }
        }, 200);
    }
}
