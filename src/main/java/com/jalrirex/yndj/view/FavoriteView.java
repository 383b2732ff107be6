/*
 * Shows a paged list of followed content in a pull-to-refresh frame with a load-more footer. A
 * pull-down, or setTitle and onReload, which call autoRefresh after 200 ms, clears the list, sets
 * page to 1 and calls reload. Pulling up moves page forward through initAnimations. Both paths
 * fetch from UserApi with a FollowCallback. It appends the returned items to the shared contents
 * list, finishes whichever of the refreshing or loadingMore flags is set, and turns paging on or
 * off from the size of the returned page.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter2.FavoriteAdapter;
import com.jalrirex.yndj.api.UserApi;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.FollowEntity;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.ptr.LoadMoreFooterFactory;
import com.jalrirex.yndj.ptr.PtrCustomRefreshHeader;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.JsonCallback;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 收藏列表
 *
 */
public class FavoriteView extends BaseFrameLayout implements LoadingView.OnReloadListener {
    private PtrClassicFrameLayout ptrLayout;
    private ListView listView;

    private FavoriteAdapter adapter;
    private LoadingView loadingView;
    private int page = 1;
    /**
     * The adapter holds this same list, so rows change only after notifyDataSetChanged, and a
     * refresh clears the list in place instead of replacing it.
     */
    private List<ContentStruct> contents = new ArrayList<>();
    /**
     * These two flags tell the callback which gesture to finish, a header refresh or a footer
     * load-more.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;

    public FavoriteView(Context context) {
        this(context, null);
    }

    public FavoriteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        categoryId = "疑难解答";
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_channel_question, this);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        ptrLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_layout);
        ptrLayout.disableWhenHorizontalMove(true);
        final LoadMoreFooterFactory loadMoreFooterView =  new LoadMoreFooterFactory();

        PtrCustomRefreshHeader headerView = new PtrCustomRefreshHeader(context);
        ptrLayout.setHeaderView(headerView);
        ptrLayout.addPtrUIHandler(headerView);
        ptrLayout.setFooterView(loadMoreFooterView);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refreshing = true;
                page = 1;
                // Clearing before the request means a slow or failed refresh leaves an empty list,
                // not stale rows.
                contents.clear();
                refreshAdapter();
                reload();
                // Turns paging back on when an earlier short page switched it off, so the
                // refreshed list can page again.
                if (!ptrLayout.isLoadMoreEnable()) {
                    ptrLayout.setLoadMoreEnable(true);
                }
            }
        });
        //设置加载更多
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadingMore = true;
                initAnimations();
            }
        });
        listView = (ListView) rootView.findViewById(R.id.channel_question_lv);
        adapter = new FavoriteAdapter(this.context, contents);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes contents directly, which matches the rows because the
                // adapter shares this list.
                ContentStruct cs = contents.get(position);
                if (cs != null) {
                    ContentRouter.reportContentView(FavoriteView.this.context, cs,"","");
                }
            }

        });
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the next page. page moves forward before the request, and onFailure steps it back when
     * a load-more fails.
     */
    public  void initAnimations(){
        page++;
        UserApi.getInstance().fetchFollowList(page, AppConfig.retryCount,new FollowCallback());

    }
    /**
     * Stores the title in categoryId, shows the loading state and starts an automatic pull-down
     * after 200 ms, which runs onRefreshBegin.
     */
    public void setTitle(String title) {
        this.categoryId = title;
        loadingView.showLoading();
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh(true);
            }
        },200);
    }

    public void reload(){
        page  = 1 ;
        UserApi.getInstance().fetchFollowList(page, AppConfig.retryCount,new FollowCallback());
    }
    /**
     * 收藏列表的接口回调
     */
    private class FollowCallback extends JsonCallback<SingleResult<FollowEntity>> {

        @Override
        public void onSuccess(SingleResult<FollowEntity> result) {

            if (refreshing){
                refreshing = false;
                ptrLayout.refreshComplete();
            }else if (loadingMore){
                loadingMore = false;
                ptrLayout.loadMoreComplete(true);
            }
            // A code of 0 counts as success. Any other code shows the error state and a toast with
            // the server's message.
            if(result.getCode() == 0){
                loadingView.hide();

                // A refresh has cleared contents, so a first page is shown alone and a next page is
                // added under the ones before.
                contents.addAll(result.getData().getLists());
                if (ObjTool.isNotNull(contents)){
                    refreshAdapter();

                }

            } else{
                loadingView.showError();
                AppTool.tsMsg(context.getApplicationContext(),result.getMessage());
            }

             refreshAdapter();
            try {


                // 判断是否到底,到底后不能上拉
                if(result.getData().getLists().size() < AppConfig.retryCount){

                    ptrLayout.loadMoreComplete(false);
                }else {
                    ptrLayout.loadMoreComplete(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(Call call, Exception e) {
            loadingView.showError();
            // The error state is shown for every failure. A refresh then also ends its header
            // animation. A failed load-more rolls page back by one and marks the footer as failed,
            // so the next pull-up asks for the same page.
            if (refreshing){
                refreshing = false;
                ptrLayout.refreshComplete();
                loadingView.showError();
            }else if (loadingMore){
                loadingMore = false;
                page--;
                ptrLayout.setLoadMoreFail();
            }
        }
    }

    @Override
    public void onReload() {
        loadingView.showLoading();
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh(true);
            }
        },200);
    }
}
