/*
 * Supplies the content view for a multi-state list page: a pull-to-refresh scroll view wrapping a
 * non-scrolling list. Subclasses supply the data loading and the item clicks. createContentView
 * wires pull-down to loadPage2 with the inherited stateListener, and pull-up to loadMore.
 * PageCallback gives subclass request callbacks shared endings: it stops the pull indicator in
 * onAfter and reports STATE_ERROR on failure.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.util.JsonCallback;
import com.lee.pullrefresh.PullToRefreshBase;
import com.lee.pullrefresh.PullToRefreshScrollView;

import okhttp3.Call;

/**
 * 显示列表的多状态页面, 支持下拉刷新和上拉加载更多
 *
 */

public abstract class ListGalleryMutiStateView extends MultiStatePage implements AdapterView.OnItemClickListener {

    //***************PageType*******************************
    public static final int PAGE_TYPE_FIRST = 0x11;
    public static final int PAGE_TYPE_SECOND = 0x22;
    public static final int PAGE_TYPE_THIRD = 0x33;

    //*****************************************************

    protected int position = -1;

    protected NoScrollListView listView;
    /**
     * 刷新上拉下拉控件
     */
    protected PullToRefreshScrollView refreshView;
    private AutoSwitchGallery gallery;

    public ListGalleryMutiStateView(Context context) {
        this(context, null);
    }

    public ListGalleryMutiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListGalleryMutiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set in this constructor so that it holds for every construction path, since the shorter
        // constructors delegate here.
        recreateOnEmpty = true;
    }

    @Override
    public View createContentView() {
        View contentView;
        contentView = inflater.inflate(R.layout.view_channel, null);
        listView = (NoScrollListView) contentView.findViewById(R.id.noscrolllistview);
        refreshView = (PullToRefreshScrollView) contentView.findViewById(R.id.pulltorefresh);
        gallery = (AutoSwitchGallery) findViewById(R.id.auto_gallery);
        // BOTH enables pull-down and pull-up, and each goes to its own abstract method.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadPage2(stateListener);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadMore();
            }
        });
        listView.setOnItemClickListener(this);

        return contentView;
    }

    public abstract void loadPage2(StateListener listener);

    public abstract class PageCallback<T> extends JsonCallback<T> {
        protected int requestType;
        protected StateListener page;

        public PageCallback(int requestType, StateListener page) {
            this.requestType = requestType;
            this.page = page;
        }

        @Override
        public void onAfter() {
            super.onAfter();
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(Call call, Exception e) {
            // A callback built with a null listener does not report failures.
            if (page != null) {
                page.onStateChanged(STATE_ERROR);
            }
        }
    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    /**
     * 加载更多数据
     */
    public abstract void loadMore();
}
