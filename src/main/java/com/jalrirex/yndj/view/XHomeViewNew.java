/*
 * Builds a channel home page: a pull-to-refresh scroll view holding a banner gallery over an item
 * list. loadData must be called after construction. It stores the ids, shows lists cached in
 * DataCache under an id plus "_", and refreshes from the network if this view has never loaded or
 * the cache timestamp is old. With a specialId every pull sends a uuid request whose reply
 * replaces the list. Without one, the pull-down handler fetches page 1 of catId and then the
 * banner of topCatId, and the pull-up handler appends the next page. The callbacks share
 * pageIndex, contentList and loaded.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.ConListAdapter;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.DataCache;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.util.PrefsHelper;
import com.jalrirex.yndj.callback.TimeDiff;
import com.lee.pullrefresh.PullToRefreshBase;
import com.lee.pullrefresh.PullToRefreshScrollView;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/** 频道（点击的栏目）首页 */
public class XHomeViewNew extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnReloadListener {
    private View contentLayout;
    private LoadingView loadingView;
    private AutoSwitchGallery gallery;
    private PullToRefreshScrollView refreshView = null;
    private NoScrollListView channelList;
    private ConListAdapter adapter;
    private List<ContentStruct> bannerList = new ArrayList<>();
    private List<ContentStruct> contentList = new ArrayList<>();
    /**
     * Set true after a successful first-page or uuid reply; loadData then does nothing until
     * timeOffset passes the threshold.
     */
    public boolean loaded = false;
    /**
     * Page number for catId requests, starting at 1; pull-up raises it and a failed pull-up lowers
     * it again.
     */
    private int pageIndex = 1;
    private String catId = "";
    private String topicTitle = "";
    private String topicDesc = "";
    private boolean useNativePlayer = false;
    private String cacheTime;
    /**
     * Milliseconds from cacheTime to the server-adjusted current time, recomputed in loadData.
     */
    public long timeOffset = 0;
    private String topCatId = "";
    private String specialId = "";
    private TextView switchButton = null;// 换一换按钮
    /**
     * One-shot refresh value for the next uuid pull-down: "1" after the switch button is clicked,
     * and empty otherwise.
     */
    private String switchRefresh = "";
    private int pageSize = 20;
    DataCache dataCache;
    
    private Handler handler = new Handler();

    public XHomeViewNew(Context context) {
        super(context);
        initView(context);
    }

    public XHomeViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XHomeViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Requests page pageIndex of catId with the fixed field list, and the reply goes to c. With no
     * catId it shows the error view and a toast and makes no request.
     */
    private void loadBottomData(JsonCallback<SingleResult<ConListData>> c) {
        if (ObjTool.isNotNull(catId)) {
            LogUtils.e("+++++++++++++++请求次数loadBtmConData");
            long time = System.currentTimeMillis();
            ContentApi.getInstance().getConListPage(catId, 10, pageIndex, AppConfig.sortTypes[0],
                    "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", c);
            com.jalrirex.protollib.util.LogUtils.e("time==" + (System.currentTimeMillis() - time));
        } else {
            loadingView.showError();
            AppTool.tsMsg(context.getApplicationContext(), "栏目ID为空，无法获取数据");
        }
    }

    /**
     * Forwards refresh unchanged; an empty uuid shows the error view and sends nothing.
     */
    private void loadByUuid(JsonCallback<SingleResult<ConListData>> c, String uuid, String refresh) {
        if (ObjTool.isNotNull(uuid)) {
            ContentApi.getInstance().getConListByUuid(uuid, refresh, c);
        } else {
            loadingView.showError();
        }
    }

    /**
     * Called from each constructor: it inflates the layout into this view, binds the child views
     * and installs the pull, reload and switch listeners. The default categoryId set here is
     * replaced by loadData.
     */
    private void initView(Context context) {
        this.context = context;
        this.categoryId = "眼界";
        dataCache = DataCache.getInstance(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_homeview_new, this);
        contentLayout = view.findViewById(R.id.content_layout);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        refreshView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview);

        // Enables both pull directions: down reloads from the start, and up fetches more.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (ObjTool.isNotNull(specialId)) {
                    loadByUuid(refreshCallback, specialId, switchRefresh);
                    // Reset right after the request, so the "1" set by the switch button is sent
                    // only once.
                    switchRefresh = "";
                } else {
                    // Back to page 1 before the request, because initCallback replaces the list
                    // with its reply.
                    pageIndex = 1;
                    loadBottomData(initCallback);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (ObjTool.isNotNull(specialId)) {
                    loadByUuid(refreshCallback, specialId, "");
                } else {
                    // Advanced before requesting; for example, page 3 is asked for after page 2,
                    // and if it fails moreCallback returns the index to 2.
                    pageIndex++;
                    loadBottomData(moreCallback);
                }
            }
        });
        channelList = (NoScrollListView) view.findViewById(R.id.channel_lv);
        switchButton = (TextView) view.findViewById(R.id.huanyihuan);
        gallery = (AutoSwitchGallery) view.findViewById(R.id.auto_gallery);
        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only acts in uuid mode. It starts a pull-down refresh that passes
                // "1" as the refresh argument.
                if (ObjTool.isNotNull(specialId)) {
                    switchRefresh = "1";
                    refreshView.doPullRefreshing(true, 300L);
                }
            }
        });
    }


    /**
     * 显示大图
     * @param bannerList
     */
    private void showBanner(List<ContentStruct> bannerList) {
        if (ObjTool.isNotNull(bannerList)){
            gallery.setVisibility(VISIBLE);
            gallery.setData(bannerList, categoryId, "大图推荐");
        }

    }

    /** 是否可以记录兴趣值  */
    private boolean canSetInterest(){
        // Returns true unconditionally, so the interest flag on click depends only on specialId.
        return true;
    }

    /** 获取顶部数据  */
    private void loadTopData() {
        // Without topCatId no banner request is sent, and any cached banner stays on screen.
        if (ObjTool.isNotNull(topCatId)) {
            ContentApi.getInstance().getConListPage(topCatId, 10, 1, AppConfig.sortTypes[0],
                    "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", bannerCallback);
        }
    }

    /** 栏目大图等的回调  */
    JsonCallback<SingleResult<ConListData>> bannerCallback = new JsonCallback<SingleResult<ConListData>>() {

        @Override
        public void onSuccess(SingleResult<ConListData> result) {
            refreshView.onRefreshComplete();
            if (result == null) {
                LogUtils.e("--------->response==null");
            } else if (result.getCode() == 0) {
                // Replaces the banner data; a reply with a non-zero code keeps the previous
                // banner.
                bannerList = result.getData().getLists();

                showBanner(bannerList);
            }

        }


        @Override
        public void onFailure(Call call, Exception e) {
            refreshView.onRefreshComplete();
        }
    };

    /**
     * Used for all uuid-mode loads: loadData, both pull directions and reload. Each success swaps
     * in the new list.
     */
    JsonCallback<SingleResult<ConListData>> refreshCallback = new JsonCallback<SingleResult<ConListData>>() {

        @Override
        public void onSuccess(SingleResult<ConListData> result) {
            refreshView.onRefreshComplete();
            if (result == null) {
                loadingView.showError();
                LogUtils.e("--------->response==null");
            } else if (result.getCode() == 0) {
                loaded = true;
                contentList = result.getData().getLists();

                showList(contentList);
            } else {
                loadingView.showError();
            }
        }

        @Override
        public void onFailure(Call call, Exception e) {
            refreshView.onRefreshComplete();
            loadingView.showError();
        }
    };

    JsonCallback<SingleResult<ConListData>> initCallback = new JsonCallback<SingleResult<ConListData>>() {

        @Override
        public void onSuccess(SingleResult<ConListData> result) {
            // Called before the reply is inspected, so the banner is re-requested after every
            // first-page reply, whether it succeeded or not.
            loadTopData();
            refreshView.onRefreshComplete();
            if (result == null) {
                loadingView.showError();
                LogUtils.e("--------->response==null");
            } else if (result.getCode() == 0) {
                if (pageIndex == 1) {
                }
                loaded = true;
                contentList = result.getData().getLists();

                showList(contentList);
            } else {
                loadingView.showError();
            }
        }

        @Override
        public void onFailure(Call call, Exception e) {
            refreshView.onRefreshComplete();
            loadingView.showError();
        }
    };

    /**
     * Handles pull-up in category mode and is the only path that grows the list.
     */
    JsonCallback<SingleResult<ConListData>> moreCallback = new JsonCallback<SingleResult<ConListData>>() {

        @Override
        public void onSuccess(SingleResult<ConListData> result) {
          long moreCallbackTime= System.currentTimeMillis();
            refreshView.onRefreshComplete();
            if (result == null) {
                // Restores the previous page number so the next pull-up asks for the same page.
                pageIndex--;
                LogUtils.e("--------->response==null");
            } else {
                if (result.getCode() == 0) {
                    // Appends and rebuilds the adapter over the combined list; for example, 20
                    // rows plus a 10-item page gives 30 rows.
                    contentList.addAll(result.getData().getLists());
                    showList(contentList);
                } else {
                    pageIndex--;
                }
                LogUtils.e("timeback==" + (System.currentTimeMillis() - moreCallbackTime));
            }
        }

        @Override
        public void onFailure(Call call, Exception e) {
            // Same rollback as for a null reply, so pageIndex stays on the last page that arrived.
            pageIndex--;
            refreshView.onRefreshComplete();
        }
    };

    /**
     * Shows the loading state over hidden content until showContent or an error replaces it.
     */
    public void initAnimations() {
        contentLayout.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        loadingView.showLoading();
    }

    /**
     * 资讯首页加载入口
     * @param catId 子栏目id，用于获取列表
     * @param topCatId 父栏目id，用于获取大图
     */
    public void loadData(String catId, String topCatId, String categoryName, String categoryId, String specialId, boolean useNativePlayer) {
        LogUtils.e("+++++++++++++++loadData请求次数, catid: " + catId);
        this.catId = catId;
        this.topCatId = topCatId;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.specialId = specialId;
        this.useNativePlayer = useNativePlayer;
        //缓存保存时间
        cacheTime = ObjTool.isNotNull(PrefsHelper.getStringPref(catId)) ? PrefsHelper.getStringPref(catId) : TimeDiff.currentServerTime() + "";
        //缓存的保存的最后时间 至 当前时间  的时间差。 这里用于表示距上一次缓存超过了30分钟，重新刷新。
        timeOffset = System.currentTimeMillis() + (TimeDiff.getTimeDiff() * 1000L) - StringTool.strIntoLong(cacheTime);
        if (!loaded || timeOffset > 1800000L) {
            initAnimations();
            if (ObjTool.isNotNull(specialId)) {
                // Displays the cached uuid list straight away, and the request below swaps in the
                // network result.
                contentList = (List<ContentStruct>) dataCache.getObject(specialId + "_");
                if (ObjTool.isNotNull(contentList)) {
                    showList(contentList);
                }
                loadByUuid(refreshCallback, specialId, "");
            } else {
                // The switch button is hidden in catId mode, where its click handler has no
                // effect.
                switchButton.setVisibility(GONE);
                contentList = (List<ContentStruct>) dataCache.getObject(catId + "_");
                if (ObjTool.isNotNull(contentList)) {
                    showList(contentList);
                }
                // The banner cache is keyed by topCatId and shown before initCallback requests a
                // fresh banner.
                this.bannerList = (List<ContentStruct>) dataCache.getObject(topCatId + "_");
                if (ObjTool.isNotNull(bannerList)) {
                    showBanner(this.bannerList);
                }
                // Triggers the pull-down handler in code, which sends the page-1 request.
                refreshView.doPullRefreshing(true, 300L);
                pageIndex = 1;
            }
        }
    }


    /**
     * Creates a new adapter on each call. The click listener closes over the same list, so a
     * clicked position maps to the row shown. A list that fails isNotNull switches to the error
     * view.
     */
    public void showList(final List<ContentStruct> list) {
        if (ObjTool.isNotNull(list)) {
            adapter = new ConListAdapter(list, context, 0);
            channelList.setAdapter(adapter);
            channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                    ContentStruct bean = list.get(position);
                    // In specialId mode the clicked item is flagged as coming from interest before
                    // it is routed.
                    if (ObjTool.isNotNull(specialId) && canSetInterest()) {
                        bean.setFromInterest(1);
                    }
                    // The first four rows (positions 0 to 3) go to the top-content route when
                    // useNativePlayer is true.
                    if (position <= 3 && useNativePlayer) {
                        ContentRouter.reportTopContentView(context, bean, categoryId, "列表");
                    } else {
                        ContentRouter.reportContentView(context, bean, categoryId, "列表");
                    }
                }
            });
            showContent();
        } else {
            loadingView.showError();
        }
    }

    public void showContent() {
        contentLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called from the error view: it shows the loading state and resends the first request for the
     * current mode, with an empty refresh value in uuid mode.
     */
    @Override
    public void onReload() {
        initAnimations();
        if (ObjTool.isNotNull(specialId)) {
            loadByUuid(refreshCallback, specialId, "");
        } else {
            pageIndex = 1;
            loadBottomData(initCallback);
        }
    }
}
