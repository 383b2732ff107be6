/*
 * Shows one content channel as a pull-to-refresh list with a search header and an image gallery
 * header above the content rows. loadCatData sets the channel and gallery category ids and, when
 * nothing is loaded yet or the cache is older than 30 minutes, first draws lists parsed from files
 * saved by earlier requests. It then starts an automatic refresh. The refresh reloads the gallery
 * and page 1 of the list from ContentApi, and each load-more request fetches page pageNo. The
 * three response callbacks share dataList, galleryList and pageNo with the adapters, and write
 * each gallery response and each page-1 list response back to the cache files that loadCatData
 * reads.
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
import com.jalrirex.yndj.adapter2.ContentAdapter2;
import com.jalrirex.yndj.activity.SearchActivity;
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
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChannelViewTiNengliNew extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnReloadListener {
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private ContentAdapter2 listAdapter;
    private RecyclerAdapterWithHF headerAdapter;
    private View searchHeader ;
    private  LoadingView loadingView ;
    private LinearLayoutManager layoutManager;
    private AutoSwitchGallery galleryView ;
    /**
     * Gallery items, replaced as a whole from the gallery cache file or from a gallery response;
     * it is passed to galleryView through showGallery.
     */
    private List<ContentStruct> galleryList = new ArrayList<>() ;
    /**
     * The same list object is handed to ContentAdapter2 in initView, so the callbacks change it in
     * place and then call notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<ContentStruct> dataList = new ArrayList<>() ;
    /**
     * Set only after a successful refresh; while false, every loadCatData call reloads from the
     * cache files and starts a refresh.
     */
    public boolean dataLoaded = false;
    /**
     * Page number for the next list request: reset to 1 when a refresh begins, then set to the
     * server's current page plus one after a response that leaves more pages to load.
     */
    private int pageNo = 1 ;
    /**
     * Time of the cached list, read from preferences under catId, in the same unit as the adjusted
     * millisecond clock it is subtracted from in loadCatData.
     */
    private String catId = "", cacheTimestamp ;
    /**
     * galleryCatId picks the gallery's category and may be empty, in which case the gallery header
     * is removed; the two JSON strings hold the cache file contents read in loadCatData.
     */
    private String galleryCatId = "", cachedGalleryJson = "", cachedListJson = "";
    /**
     * Index of the last clicked row within dataList, with the header rows already subtracted.
     */
    private int selectedIndex = -1;
    /**
     * Milliseconds since cacheTimestamp, computed in loadCatData; when it is over 1800000 (30
     * minutes), the channel is reloaded even if data was already loaded.
     */
    public long cacheAge = 0;

    public ChannelViewTiNengliNew(Context context) {
        super(context);
        initView(context);
    }

    public ChannelViewTiNengliNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChannelViewTiNengliNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }



    /**
     * 通过接口拿数据源
     */
   private  void initAnimations() {
       // Asks for five gallery items, page 1, sorted by the first AppConfig sort type; the answer
       // goes to galleryCallback. With no gallery category, the gallery header is taken out of the
       // wrapping adapter.
       if (ObjTool.isNotNull(galleryCatId)){
           ContentApi.getInstance().getConListPage(galleryCatId,5,1,AppConfig.sortTypes[0],
                   "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl",
                   galleryCallback);
       }else{
           headerAdapter.removeHeader(galleryView);
       }
    }

    private void scrollToPosition(int pos) {
        // Positions here are those of the wrapping adapter, header rows included. For example,
        // with rows 0 to 5 on screen and pos 1, the second branch scrolls by the top of child 1,
        // bringing that row to the top of the list.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (pos <= firstVisibleItemPosition) {
            // target is at or above the first visible item
            recyclerView.smoothScrollToPosition(pos);
        } else if (pos <= lastVisibleItemPosition) {
            // target is visible: scroll by its offset from the top
            int top = recyclerView.getChildAt(pos - firstVisibleItemPosition).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            // target is below the last visible item
            recyclerView.smoothScrollToPosition(pos);
        }
    }

    /**
     * Handles the gallery request: a code of 0 saves the whole response as JSON under
     * listContentDir plus galleryCatId and shows the items, while a null response, another code or
     * a network failure hides the gallery.
     */
    JsonCallback<SingleResult<ConListData>> galleryCallback = new JsonCallback<SingleResult<ConListData>>() {
        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            if (response == null) {
                galleryView.setVisibility(GONE);
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    try {
                        FileTool.writeFileSdcardFile(AppConfig.listContentDir + galleryCatId, JSON.toJSONString(response));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A success without data or items leaves the gallery list and its visibility
                    // unchanged.
                    if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                        galleryList.clear();
                        galleryList.addAll(response.getData().getLists());
                        showGallery(galleryList);
                    }
                } else {
                    galleryView.setVisibility(GONE);
                }
            }

        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            galleryView.setVisibility(GONE);
        }
    };

    /**
     * Handles a pull-to-refresh or automatic refresh of page 1. It ends the refresh animation
     * first, so the header closes on every outcome, and replaces dataList with the new items.
     */
    JsonCallback<SingleResult<ConListData>> refreshCallback = new JsonCallback<SingleResult<ConListData>>() {

        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            refreshLayout.refreshComplete();
            loadingView.hide();
            if (response == null) {
                loadingView.showError();
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    // Only page 1 is written to the cache file, the same file loadCatData reads on
                    // the next visit.
                    if (pageNo == 1){
                        try {
                            FileTool.writeFileSdcardFile(AppConfig.listContentDir + catId, JSON.toJSONString(response));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    dataLoaded = true;
                    // Without data or items the rows already shown remain; getLists() then throws
                    // inside the try below, the exception is caught and the load-more state stays
                    // as it was.
                    if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                        dataList.clear();
                        dataList.addAll(response.getData().getLists());
                        listAdapter.notifyDataSetChanged();
                        loadingView.hide();
                        scrollToPosition(1);
                    }
                    try {
                        // The size is compared with AppConfig.retryCount, the same value
                        // loadBottomData sends as the per-page count: a shorter page is the last.
                        if (response.getData().getLists().size() < AppConfig.retryCount) {
                            refreshLayout.loadMoreComplete(false);
                        } else {
                            // For example, when the server reports it is on page 1, the next
                            // load-more asks for page 2.
                            pageNo = response.getPagebar().getNowpage() + 1;
                            refreshLayout.loadMoreComplete(true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loadingView.showError();
                }
            }
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            // A failed refresh shows the error view and still scrolls to position 1, just as a
            // refresh with items does.
            refreshLayout.refreshComplete();
            loadingView.showError();
            scrollToPosition(1);
        }
    };

    /**
     * Handles load-more requests: new items are added after the existing rows, and load-more is
     * turned off once the server's current page has reached its page count.
     */
    JsonCallback<SingleResult<ConListData>> loadMoreCallback = new JsonCallback<SingleResult<ConListData>>() {

        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            // This runs before the response is checked, so a null response or a nonzero code ends
            // the footer's loading state with more pages still allowed.
            refreshLayout.loadMoreComplete(true);
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                   if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                        dataList.addAll(response.getData().getLists());
                        listAdapter.notifyDataSetChanged();
                        loadingView.hide();
                    }
                    try {
                        // For example, page 3 of 3 turns load-more off, while page 2 of 3 sets
                        // pageNo to 3.
                        if(response.getPagebar().getNowpage() >= response.getPagebar().getPages()){
                            refreshLayout.loadMoreComplete(false);
                        } else {
                            pageNo = response.getPagebar().getNowpage() + 1;
                            refreshLayout.loadMoreComplete(true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            // pageNo is left unchanged, so the next attempt asks for the same page again.
            refreshLayout.setLoadMoreFail();
        }
    };

    /**
     * 通过接口拿数据源
     */
    private void loadBottomData(JsonCallback<SingleResult<ConListData>> callback) {
        // Requests page pageNo of the channel list; the result goes to whichever callback the
        // caller passes, refreshCallback for a refresh or loadMoreCallback for a further page.
        // With no category id, the error view and a short message are shown and nothing is
        // requested.
        if (ObjTool.isNotNull(catId)) {
            LogUtils.e("+++++++++++++++请求次数loadBtmConData+++"+pageNo);
            ContentApi.getInstance().getConListPage(catId,AppConfig.retryCount,pageNo,AppConfig.sortTypes[0],
                    "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl",
                    callback);
        } else {
            loadingView.showError();
            AppTool.tsMsg(context.getApplicationContext(), "栏目ID为空，无法获取数据");
        }
    }
    /**
     * 展示sjztp
     */
    private void showGallery(List<ContentStruct> dataList) {
        // An empty or null list hides the gallery; otherwise the items are handed to galleryView
        // together with the inherited categoryId.
        if (ObjTool.isNotNull(dataList)){
            galleryView.setVisibility(VISIBLE);
            galleryView.setData(dataList, categoryId, "大图推荐");
        }else{
            galleryView.setVisibility(GONE);
        }
    }

    /**
     * Builds the view tree once for every constructor: refresh header and footer, the refresh and
     * load-more handlers, and the RecyclerView wrapped in RecyclerAdapterWithHF with two headers
     * added.
     */
    private void initView(final Context context) {
        this.context = context;
        // Default value for the inherited field until loadCatData sets the caller's category id.
        categoryId = "眼界";
        View view = LayoutInflater.from(context).inflate(R.layout.view_channel_new, this);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.list_view_frame);
        // Keeps a horizontal swipe, such as one across the gallery, from starting a
        // pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        final PtrCustomRefreshHeader header = new PtrCustomRefreshHeader(context);
        final LoadMoreFooterFactory footer = new LoadMoreFooterFactory();
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setFooterView(footer);
        // Every refresh, whether pulled by hand or started by autoRefresh, reloads the gallery and
        // page 1 of the list.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initAnimations();
                pageNo = 1;
                loadBottomData(refreshCallback);
                // refreshCallback may have turned load-more off after a short last page, so a new
                // refresh turns it back on.
                if (!refreshLayout.isLoadMoreEnable()) {
                    refreshLayout.setLoadMoreEnable(true);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadBottomData(loadMoreCallback);
            }
        });
        // content view
        recyclerView = (RecyclerView) view.findViewById(R.id.channel_rv);
        recyclerView .setFocusable(false);
        galleryView = new AutoSwitchGallery(context);
        galleryView.setFocusable(true);
        galleryView.setFocusableInTouchMode(true);
        // Clicking the search header opens SearchActivity with type 1 and the current channel's
        // catId.
        searchHeader = LayoutInflater.from(context).inflate(R.layout.header_search, null);
        searchHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), SearchActivity.class);
                i.putExtra("type", 1);
                i.putExtra("catid", catId);
                getContext().startActivity(i);
            }
        });
        listAdapter = new ContentAdapter2(context, dataList, 1);
        headerAdapter = new RecyclerAdapterWithHF(listAdapter);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerAdapter);
        // Added in this order, the search header sits above the gallery, and both sit above the
        // content rows.
        headerAdapter.addHeader(searchHeader);
        headerAdapter.addHeader(galleryView);
        listAdapter.setListener(new ContentAdapter2.OnContentClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // headerAdapter.getHeadSize() is subtracted so the position indexes dataList rather than the
                // wrapping adapter.
                position = position - headerAdapter.getHeadSize();
                // The clicked item is passed to ContentRouter together with its title and the
                // source label 列表.
                selectedIndex = position;
                ContentStruct content = dataList.get(position);
                if (content != null) {
                    ContentRouter.reportContentView(ChannelViewTiNengliNew.this.context, content, content.getTitle(), "列表");
                }
            }
        });
    }

    public void refreshItem(ContentStruct content) {
        listAdapter.notifyDataSetChanged();
    }

    public void loadCatData(String catId, String catid,String categoryName,String categoryId) {
        LogUtils.e("+++++++++++++++loadData请求次数, catid: "+catId);
        this.catId = catId;
        this.galleryCatId = catid;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        // Uses the current server time when no timestamp is stored under this catId, so the age
        // for a channel seen for the first time is close to zero.
        cacheTimestamp = ObjTool.isNotNull(PrefsHelper.getStringPref(catId)) ? PrefsHelper.getStringPref(catId):(TimeDiff.currentServerTime()+"");
        // The local clock plus TimeDiff's offset multiplied by 1000, minus the stored time. For
        // example, a time stored 1,800,001 ms ago exceeds the limit and causes a reload, while one
        // stored exactly 1,800,000 ms ago does not.
        cacheAge = System.currentTimeMillis()+ TimeDiff.getTimeDiff()*1000L- StringTool.strIntoLong(cacheTimestamp);
        if (!dataLoaded ||cacheAge> 1800000) {
            loadingView.showLoading();
            // Reads the files that galleryCallback and refreshCallback write, so the last results
            // appear before the network answers.
            cachedListJson = FileTool.readFile(AppConfig.listContentDir + catId);
            cachedGalleryJson = FileTool.readFile(AppConfig.listContentDir + galleryCatId);
            if (ObjTool.isNotNull(((SingleResult) JsonCache.parseCachedData(ApiEndpoints.listsPath2, cachedGalleryJson)).getData())) {
                galleryList.clear();
                galleryList.addAll(((ConListData) ((SingleResult) JsonCache.parseCachedData(ApiEndpoints.listsPath2, cachedGalleryJson)).getData()).getLists());
            }
            if (ObjTool.isNotNull(((SingleResult) JsonCache.parseCachedData(ApiEndpoints.listsPath2, cachedListJson)).getData())) {
                dataList.clear();
                dataList.addAll(((ConListData) ((SingleResult) JsonCache.parseCachedData(ApiEndpoints.listsPath2, cachedListJson)).getData()).getLists());
            }
            // The refresh starts 200 ms later through autoRefresh, which runs onRefreshBegin.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh(true);
                }
            }, 200);
            // Draws the cached gallery and rows, then hides the loading view until the refresh
            // callbacks update them.
            showGallery(galleryList);
            listAdapter.notifyDataSetChanged();
            loadingView.hide();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onReload() {
        // Called by LoadingView when reload is requested; it starts the same delayed automatic
        // refresh as loadCatData.
        loadingView.showLoading();
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 200);
    }
}
