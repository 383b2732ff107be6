/*
 * Shows an online-survey channel as a pull-to-refresh RecyclerView whose rows are a search header,
 * an auto-switching banner gallery and a paged survey list. setChannel or onReload shows the
 * loading view and, 200 ms later, triggers autoRefresh. The refresh handler then loads the banner
 * (or drops the gallery header when channelId is empty), resets page to 1 and fetches the first
 * survey page through surveyCallback. Pulling up for more fetches the current page through
 * loadMoreCallback, which appends. Both survey callbacks advance page from the server's page bar
 * and switch load-more off once a page returns fewer than 10 surveys, the page size loadSurveys
 * requests.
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
import com.jalrirex.yndj.adapter2.SurveyAdapter;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.api.OnlineSurveyApi;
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
import com.jalrirex.yndj.callback.UserSession;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChannelViewOnlineSurvey extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnReloadListener {

    private PtrClassicFrameLayout refreshLayout;

    private LoadingView loadingView;

    private RecyclerView recyclerView;

    private View searchHeader;

    private SurveyAdapter listAdapter;

    private RecyclerAdapterWithHF headerAdapter;

    private LinearLayoutManager layoutManager;

    private AutoSwitchGallery gallery;

    /**
     * The survey callbacks change this list in place and then notify listAdapter; item clicks
     * index into it after subtracting the header count.
     */
    private List<OnlineSurveyBean> surveys = new ArrayList<>();

    /**
     * Holds the last banner list received; contentCallback replaces its contents before passing it
     * to showBanner.
     */
    private List<ContentStruct> banners = new ArrayList<>();

    /**
     * Next survey page to request. It is reset to 1 on each pull-down refresh and set to the
     * server's current page plus one after a full page of 10, e.g. nowpage 2 gives 3. Load-more
     * requests reuse it unchanged until a full page arrives.
     */
    private int page = 1;

    /**
     * Banner category fetched by initAnimations and used as the suffix of the banner cache file
     * name; setChannel fills it from its categoryId argument, and when it is empty the gallery
     * header is removed instead.
     */
    private String channelId = "";

    /**
     * Category passed to SearchActivity as the catid extra; setChannel fills it from its pageId
     * argument.
     */
    private String catId = "";

    /**
     * Each constructor builds the view tree through initViews, so refreshLayout, loadingView and
     * gallery exist before setChannel is called.
     */
    public ChannelViewOnlineSurvey(Context context)
    {
        super(context);
        initViews(context);
    }

    public ChannelViewOnlineSurvey(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChannelViewOnlineSurvey(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 加载轮播图
     */
    private void initAnimations() {
        // Requests the first page of 5 items of channelId with the fixed field list; the reply
        // goes to contentCallback. With no channel, the gallery is taken out of the header list so
        // the survey rows follow the search header.
        if (ObjTool.isNotNull(channelId)) {
            ContentApi.getInstance().getConListPage(channelId, 5, 1, AppConfig.sortTypes[0],
                    "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", contentCallback);
        } else {
            headerAdapter.removeHeader(gallery);
        }
    }


    /**
     * Handles the banner reply: a null response, a failure or a non-zero code hides the gallery. A
     * code-0 response is first written as JSON to a file named after channelId under
     * AppConfig.listContentDir; a write error is only printed, and the banner still updates when
     * the response carries a non-null list.
     */
    JsonCallback<SingleResult<ConListData>> contentCallback = new JsonCallback<SingleResult<ConListData>>() {
        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            if (null == response) {
                gallery.setVisibility(GONE);
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0){
                    try {
                        FileTool.writeFileSdcardFile(AppConfig.listContentDir + channelId, JSON.toJSONString(response));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                        banners.clear();
                        banners.addAll(response.getData().getLists());
                        showBanner(banners);
                    }
                } else {
                    gallery.setVisibility(GONE);
                }
            }
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            gallery.setVisibility(GONE);
        }
    };

    /**
     * Brings an adapter position into view, aligning it to the top when it is already on screen.
     * Rows at or above the first visible one, or below the last, go through
     * smoothScrollToPosition; a visible row is scrolled by its child's top offset, e.g. firstItem
     * 0 and position 1 reads child 1, and a top of 180 px scrolls the list up 180 px.
     */
    private void scrollToPosition(int position) {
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
     * 加载调研
     */
    private void loadSurveys(final JsonCallback<SingleResult<CommonListData<OnlineSurveyBean>>> callback) {
        // Always asks for 10 surveys of the current page; the less-than-10 test in both survey
        // callbacks relies on this size.
        OnlineSurveyApi.getInstance().getPublicList(10, page, callback);
    }


    /**
     * Null or empty data hides the gallery; otherwise the gallery shows it labelled with
     * categoryId, which setChannel sets from its categoryName argument.
     */
    private void showBanner(List<ContentStruct> data) {
        if (ObjTool.isNotNull(data)) {
            gallery.setVisibility(VISIBLE);
            gallery.setData(data, categoryId, "大图推荐");
        } else {
            gallery.setVisibility(GONE);
        }
    }

    private void initViews(Context context)
    {
        this.context = context;
        // categoryId starts with this default label until setChannel overwrites it.
        categoryId = "眼界";
        //绘制界面
        View root = LayoutInflater.from(context).inflate(R.layout.view_channel_new, this);
        loadingView = (LoadingView) root.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);

        refreshLayout = (PtrClassicFrameLayout) root.findViewById(R.id.list_view_frame);
        // A horizontal drag does not start a pull, so a sideways swipe, such as on the gallery, is
        // not taken as a refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        // header
        PtrCustomRefreshHeader header = new PtrCustomRefreshHeader(context);
        LoadMoreFooterFactory footerFactory = new LoadMoreFooterFactory();
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setFooterView(footerFactory);
        refreshLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The banner and the first survey page are requested together, and page is reset
                // to 1 before loadSurveys reads it. Load-more is switched back on because a short
                // last page turns it off in the callbacks.
                initAnimations();
                page = 1;
                loadSurveys(surveyCallback);

                if(!refreshLayout.isLoadMoreEnable()) {
                    refreshLayout.setLoadMoreEnable(true);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.chanven.lib.cptr.loadmore.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests the page left by the last full load; loadMoreCallback appends the
                // results.
                loadSurveys(loadMoreCallback);
            }
        });

        recyclerView = (RecyclerView) root.findViewById(R.id.channel_rv);
        recyclerView.setFocusable(false);

        gallery = new AutoSwitchGallery(context);

        gallery.setFocusable(true);
        gallery.setFocusableInTouchMode(true);

        searchHeader = LayoutInflater.from(context).inflate(R.layout.header_search, null);
        searchHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with type 4 and the channel's catId, which is empty until
                // setChannel runs.
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("catid", catId);
                getContext().startActivity(intent);
            }
        });

        listAdapter = new SurveyAdapter(context, surveys, 1);
        headerAdapter = new RecyclerAdapterWithHF(listAdapter);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerAdapter);
        // searchHeader is added first and gallery second, and the item click handler's header
        // offset and the scroll to position 1 after a refresh both count on these header rows.
        headerAdapter.addHeader(searchHeader);
        headerAdapter.addHeader(gallery);
        listAdapter.setListener(new SurveyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Surveys are added to headerAdapter after searchHeader and gallery, so the
                // adapter position is shifted by headerAdapter.getHeadSize() before indexing surveys; the
                // result must lie in 0..surveys.size()-1.
                int pos = position - headerAdapter.getHeadSize();
                OnlineSurveyBean survey = surveys.get(pos);
                ContentRouter.openInnerWeb(context, survey.getUrl(), survey.getTitle(), UserSession.getAuth());
            }
        });

    }

    //****************************************** callbacks ***************************************

    /**
     * 加载列表
     */
    JsonCallback<SingleResult<CommonListData<OnlineSurveyBean>>> surveyCallback = new JsonCallback<SingleResult<CommonListData<OnlineSurveyBean>>>() {
        @Override
        public void onSuccess(SingleResult<CommonListData<OnlineSurveyBean>> response) {
            // The refresh spinner stops and the loading view hides on every reply; a null response
            // or a non-zero code then shows the error view.
            refreshLayout.refreshComplete();
            loadingView.hide();
            if (null == response) {
                loadingView.showError();
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0){

                    if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                        // A refresh replaces the list rather than appending, then brings adapter
                        // position 1 to the top; a response without a list leaves the old rows in
                        // place.
                        surveys.clear();
                        surveys.addAll(response.getData().getLists());
                        listAdapter.notifyDataSetChanged();
                        loadingView.hide();
                        scrollToPosition(1);
                    }

                    try {
                        // Fewer than 10 rows marks the last page and turns load-more off;
                        // otherwise page becomes nowpage + 1, e.g. 1 becomes 2. Missing data, list
                        // or page bar throws here and also turns load-more off.
                        if(response.getData().getLists().size() < 10) {
                            refreshLayout.loadMoreComplete(false);
                        } else {
                            page = response.getPagebar().getNowpage() + 1;
                            refreshLayout.loadMoreComplete(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        refreshLayout.loadMoreComplete(false);
                    }
                } else {
                    loadingView.showError();
                }
            }
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            refreshLayout.refreshComplete();
            loadingView.showError();
        }
    };

    /**
     * 加载列表
     */
    JsonCallback<SingleResult<CommonListData<OnlineSurveyBean>>> loadMoreCallback = new JsonCallback<SingleResult<CommonListData<OnlineSurveyBean>>>() {
        @Override
        public void onSuccess(SingleResult<CommonListData<OnlineSurveyBean>> response) {
            // The load is first marked finished with more data assumed, so a null or non-zero
            // response leaves load-more on and page unchanged for another attempt.
            refreshLayout.loadMoreComplete(true);
            if (null == response) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0){

                    if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                        surveys.addAll(response.getData().getLists());
                        listAdapter.notifyDataSetChanged();
                        loadingView.hide();
                    }

                    try {
                        // Same page rule as surveyCallback; an exception here is only printed,
                        // leaving load-more enabled from the call above.
                        if(response.getData().getLists().size() < 10) {
                            refreshLayout.loadMoreComplete(false);
                        } else {
                            page = response.getPagebar().getNowpage() + 1;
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
            // A network failure shows the footer's fail state; page is unchanged, so the next
            // attempt asks for the same page.
            refreshLayout.setLoadMoreFail();
        }
    };

    /**
     * pageId is stored as catId for search, categoryId as channelId for the banner, and
     * categoryName as the gallery label. The refresh is posted on refreshLayout to run 200 ms
     * later rather than started at once.
     */
    public void setChannel(String pageId, String categoryId, String categoryName)
    {
        this.catId = pageId;
        this.channelId = categoryId;
        this.categoryId = categoryName;
        loadingView.showLoading();
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        },200);
    }

    @Override
    public void onReload() {
        // Called by the loading view's reload action; it repeats the delayed auto-refresh, so the
        // whole refresh path, banner included, runs again.
        loadingView.showLoading();
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        },200);
    }

    @Override
    public void onClick(View view) {
        // Only the view with id huanyihuan is handled, and it triggers the same delayed refresh.
        switch (view.getId()) {
            case R.id.huanyihuan:
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh(true);
                    }
                },200);
                break;
            default:
                break;
        }
    }
}
