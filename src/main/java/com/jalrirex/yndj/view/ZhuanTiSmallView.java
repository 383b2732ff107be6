/*
 * Loads a paged list of content items for one category and shows it inside a pull-to-refresh
 * scroll view, as a two-column grid or as a single list. setData stores the ids and name, reads a
 * cached copy of the list from a file into listData, then calls loadList with refreshCallback.
 * loadList checks connectivity and Wi-Fi, asking through dialogs, before requestList sends the
 * request. refreshCallback replaces listData and caches the first page, loadMoreCallback appends
 * the next page to it, and both end in renderList, which rebuilds listContainer. pageIndex is
 * shared state: pull-down and reload reset it to 1, pull-up raises it, and failed load-more
 * replies lower it again.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.ContentMixedAdapter;
import com.jalrirex.yndj.adapter.VideoListAdapter;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.api.MenuTopicApi;
import com.jalrirex.yndj.bean.CategoryStruct;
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
import com.jalrirex.yndj.view.dialog.StyledDialog;
import com.lee.pullrefresh.PullToRefreshBase;
import com.lee.pullrefresh.PullToRefreshScrollView;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;

import java.io.IOException;
import java.util.List;

public class ZhuanTiSmallView extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnReloadListener {
    /**
     * Timestamp string read from preferences under categoryId2, or the current server time when
     * that preference is empty; setData subtracts it from the adjusted clock to get cacheAge.
     */
    private String updateTime;
    private TextView titleView;
    private boolean isTopic;
    private View contentLayout;
    private LoadingView loadingView;
    private LoadOverListener loadOverListener;
    private ConListData listData = null;
    /**
     * Set true by pull-down, reload and a successful refresh; it is read only by the branch test
     * in setData.
     */
    boolean needReload = false;
    private String categoryId2 = "";
    private String subTitle = "";
    private String cachedJson = "";
    /**
     * Milliseconds between the adjusted current time and updateTime, computed in setData.
     */
    public long cacheAge = 0L;
    /**
     * One-based page number sent with each request; the refresh paths reset it to 1.
     */
    private int pageIndex = 1;

    public ZhuanTiSmallView(Context context) {
        super(context);
        initView(context);
    }

    public ZhuanTiSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZhuanTiSmallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Requests 10 items of page pageIndex with the first configured sort type, naming the item
     * fields and current-category fields to return. With an empty categoryId2 it only shows a
     * message and no callback runs.
     */
    private void requestList(JsonCallback<SingleResult<ConListData>> callback) {
        if (ObjTool.isNotNull(categoryId2)) {
            MenuTopicApi.getInstance().getConListSigned(callback, categoryId2, 10, pageIndex,
                    AppConfig.sortTypes[0], "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl",
                    "catid,catname,child,description,image,itv_setting,itv_other,full_path");
        } else {
            AppTool.tsMsg(context.getApplicationContext(), "栏目ID为空，无法获取数据");
        }
    }

    private void initView(Context context) {
        this.context = context;
        categoryName = "眼界";

        View view = LayoutInflater.from(context).inflate(R.layout.zhuanti_small_view, this);
        pullToRefresh = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefresh);
        // BOTH enables pull-down (refresh from page 1) and pull-up (next page).
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                needReload = true;
                pageIndex = 1;
                // Passes false so the loading view is not shown and the current content stays
                // visible while refreshing.
                loadList(false, refreshCallback);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request; loadMoreCallback steps it back on a null reply,
                // non-zero code or failure, e.g. 2 becomes 3 and returns to 2, so the next pull
                // asks for the same page again.
                pageIndex++;
                requestList(loadMoreCallback);
            }
        });
        listContainer = (LinearLayout) view.findViewById(R.id.zhuanti_linearlayout);
        contentLayout = view.findViewById(R.id.content_layout);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
    }

    JsonCallback<SingleResult<ConListData>> refreshCallback = new JsonCallback<SingleResult<ConListData>>() {
        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            // Called first so the pull indicator stops whatever the reply holds.
            pullToRefresh.onRefreshComplete();
            if (response == null) {
                loadingView.showError();
            } else if (response.getCode() == 0) {
                // Only the first page is written, as the JSON of the whole response, to the file
                // keyed by categoryId2 that setData reads back.
                if (pageIndex == 1) {
                    try {
                        FileTool.writeFileSdcardFile(AppConfig.listContentDir + categoryId2, JSON.toJSONString(response));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                needReload = true;
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                listData = response.getData();
                // The listener receives the new data before it is rendered.
                if (loadOverListener != null) {
                    loadOverListener.onLoadOver(listData);
                }

                renderList(listData);
            } else {
                loadingView.showError();
            }

        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            loadingView.showError();
            pullToRefresh.onRefreshComplete();
        }
    };

    // 上拉加载
    JsonCallback<SingleResult<ConListData>> loadMoreCallback = new JsonCallback<SingleResult<ConListData>>() {
        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            pullToRefresh.onRefreshComplete();
            if (response == null) {
                LogUtils.e("--------->response==null");
                pageIndex--;
                return;
            } else if (response.getCode() == 0) {
                // Appends the new page to the list already held and re-renders everything, e.g. 10
                // loaded items plus 10 more give 20 rows; listData must already hold a list from
                // setData or a refresh.
                ConListData convertConList = response.getData();
                listData.getLists().addAll(convertConList.getLists());
                renderList(listData);
            } else {
                pageIndex--;
            }
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            pageIndex--;
            pullToRefresh.onRefreshComplete();
        }
    };

    private PullToRefreshScrollView pullToRefresh;
    private LinearLayout listContainer;

    /**
     * Hides the content and shows the spinner; showContent and the error paths of loadingView undo
     * this.
     */
    public void initAnimations() {
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    public void renderList(ConListData listContent) {

        // A null result or null item list shows the error view instead. Otherwise the container is
        // cleared and rebuilt; when nowcat is null nothing is added, yet the content is still
        // shown.
        if (ObjTool.isNotNull(listContent) && ObjTool.isNotNull(listContent.getLists())) {
            listContainer.removeAllViews();
            final List<ContentStruct> lists = listContent.getLists();
            CategoryStruct nowcat = listContent.getNowcat();
            if (ObjTool.isNotNull(nowcat)) {

                // The grid is chosen when any itv_other entry has type "list_style" and value "1";
                // every other case uses the list.
                boolean threcolumn = false;
                if (ObjTool.isNotNull(nowcat.getItv_other())) {
                    for (ItvOther itvOther : nowcat.getItv_other()) {
                        if ("list_style".equals(itvOther.getType()) && "1".equals(itvOther.getValue())) {
                            threcolumn = true;
                            break;
                        }
                    }
                }

                // 列表的样式选择
                if (threcolumn) {
                    NoScrollGridView gridview = new NoScrollGridView(context);
                    gridview.setNumColumns(2);
                    gridview.setBackgroundResource(R.drawable.transparent_drawable);
                    gridview.setCacheColorHint(getResources().getColor(
                            R.color.transparent));
                    gridview.setGravity(Gravity.CENTER);

                    int padding = PhoneUtil.px2dip(context, getResources().getDimensionPixelOffset(R.dimen.dp10));
                    gridview.setHorizontalSpacing(padding);
                    gridview.setVerticalSpacing(padding);
                    gridview.setPadding(padding, padding, padding, padding);
                    gridview.setSelector(R.drawable.transparent_drawable);
                    gridview.setAdapter(new VideoListAdapter(context, lists));
                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // lists is the same list handed to the adapter, so the clicked
                            // position indexes the same item.
                            ContentStruct contentStruct = lists.get(position);
                            // isTopic picks which reporting call records the view.
                            if (isTopic) {
                                ContentRouter.reportPushContentView(context, contentStruct, categoryName, "列表");
                            } else {
                                ContentRouter.reportContentView(context, contentStruct, categoryName, "列表");
                            }
                        }
                    });
                    listContainer.addView(gridview);
                } else {
                    NoScrollListView listView = new NoScrollListView(context);
                    final ContentMixedAdapter contentMixedAdapter = new ContentMixedAdapter(lists, context);
                    listView.setAdapter(contentMixedAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final ContentStruct bean = lists.get(position);
                            if (isTopic) {
                                ContentRouter.reportPushContentView(context, bean, categoryName, "列表");
                            } else {
                                ContentRouter.reportContentView(context, bean, categoryName, "列表");
                            }
                            // For switch types the utility reports as supported, the hit count is
                            // raised locally at once. Otherwise the click is sent with catid, id
                            // and auth, and the count rises only when the reply's result is 1 or
                            // 6.
                            if (ContentTypeUtil.isSupportedContentType(bean.getSwitch_type())) {
                                bean.setHits(bean.getHits() + 1);
                                contentMixedAdapter.notifyDataSetChanged();
                            } else {
                                ContentApi.getInstance().recordClick(new JsonCallback<SingleResult<String>>() {
                                    @Override
                                    public void onSuccess(SingleResult<String> response) {
                                        if (response == null) {
                                            LogUtils.e("--------->response==null");
                                            return;
                                        } else if (response.getResult() == 1 || response.getResult() == 6) {
                                            bean.setHits(bean.getHits() + 1);
                                            contentMixedAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(okhttp3.Call call, Exception e) {
                                    }
                                }, bean.getCatid(), bean.getId(), UserSession.getAuth());
                            }
                        }
                    });
                    listContainer.addView(listView);
                }
            }

            showContent();
        } else {
            loadingView.showError();
        }
    }

    /**
     * Called from outside to point the view at a category. It reads the cache and timestamp before
     * loading, so listData holds the cached list until refreshCallback replaces it.
     */
    public void setData(String categoryId2, String subTitle, String categoryId, String categoryName, boolean isTopic) {
        this.subTitle = subTitle;
        this.categoryId2 = categoryId2;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.isTopic = isTopic;

        cachedJson = FileTool.readFile(AppConfig.listContentDir + categoryId2);
        updateTime = ObjTool.isNotNull(PrefsHelper.getStringPref(categoryId2)) ? PrefsHelper.getStringPref(categoryId2) : "" + TimeDiff.currentServerTime();
        // Example: a clock of 1,000,000 ms, a time diff of 2 (adding 2,000 ms) and an updateTime
        // of 400,000 give a cacheAge of 602,000 ms, about 10 minutes.
        cacheAge = System.currentTimeMillis() +
                TimeDiff.getTimeDiff() * 1000L - StringTool.strIntoLong(updateTime);
        // Parses the cached file text against the list URL and takes its data, so loadMoreCallback
        // has a list to append to before any network reply.
        listData = (ConListData) ((SingleResult) JsonCache.parseCachedData(ApiEndpoints.getAppBaseUrl() + ApiEndpoints.listsPath2, cachedJson)).getData();

        // 1,800,000 ms is 30 minutes. Both branches load with the loading view and
        // refreshCallback. Both branches reset pageIndex to 1.
        if (needReload && cacheAge <= 1800000L) {
            pageIndex = 1;
            loadList(true, refreshCallback);
        } else {
            needReload = true;
            pageIndex=1;
            loadList(true, refreshCallback);
        }
    }

    /**
     * Three outcomes: with no network a dialog offers the settings screen and no request is made;
     * on a non-Wi-Fi network a dialog asks whether to continue; on Wi-Fi the request goes out at
     * once. showLoading decides whether the spinner replaces the content first.
     */
    public void loadList(boolean showLoading, JsonCallback<SingleResult<ConListData>> callback) {
        //网络不可用
        if (!PhoneUtil.isNetAvaiable(context)) {
            StyledDialog.Builder builder = new StyledDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.notice_title));
            builder.setMessage("当前网络不可用，是否前往设置？");
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Opens the system settings screen; the error view is shown behind it, so the
                    // user has to reload after returning.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    context.startActivity(intent);
                    loadingView.showError();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    loadingView.showError();
                }
            });
            builder.create(false).show();

        } else {
            //流量提示
            if (!PhoneUtil.isWifi(context)) {
                StyledDialog.Builder builder = new StyledDialog.Builder(context);
                builder.setTitle(getResources().getString(R.string.notice_title));
                builder.setMessage("当前不是wifi网络，是否继续？");
                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // showLoading and callback are used inside the dialog listener, so the
                        // request only starts after the user agrees.
                        if (showLoading) {
                            initAnimations();
                        }
                        requestList(callback);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining mobile data makes no request and leaves the error view with
                        // its reload action.
                        loadingView.showError();
                    }
                });
                builder.create(false).show();
            } else {
                if (showLoading) {
                    initAnimations();
                }
                requestList(callback);
            }
        }
    }


    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onReload() {
        // Runs when the loading view's reload is tapped and restarts from page 1 with the spinner
        // shown.
        needReload = true;
        pageIndex = 1;
        loadList(true, refreshCallback);
    }

    @Override
    public void onClick(View v) {

    }

    public void setLoadOverListener(LoadOverListener loadOverListener) {
        this.loadOverListener = loadOverListener;
    }

    /**
     * Called only by refreshCallback, with the freshly loaded data, before renderList runs.
     */
    public interface LoadOverListener {
        void onLoadOver(ConListData result);
    }
}
