/*
 * Provides an abstract multi-state page whose content is a pull-to-refresh scroll view wrapping a
 * NoScrollListView, while subclasses supply the data requests and item clicks. createContentView
 * inflates that content and wires both pull gestures: pull-down calls loadData with the base
 * page's stateListener, and pull-up calls refreshData. Subclasses answer requests through
 * PageCallback, which ends the pull indicator as the request starts. On failure, PageCallback
 * switches the page to the error state only when the list shows no rows.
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

/** 状态切换的页面 */
public abstract class ListMutiStateReclycerView extends MultiStatePage implements AdapterView.OnItemClickListener {

    protected PullToRefreshScrollView refreshScrollView;
    protected NoScrollListView listView;
    protected int selectedIndex = -1;

    /**
     * These values differ from STATE_CONTENT, STATE_ERROR and STATE_EMPTY (1, 2, 3), so the base
     * listener's switch matches no case for them.
     */
    public static final int STATE_FIRST = (0x11);
    public static final int STATE_SECOND = (0x22);
    public static final int STATE_THIRD = (0x33);

    public ListMutiStateReclycerView(Context context) {
        this(context, null);
    }

    public ListMutiStateReclycerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListMutiStateReclycerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Makes the empty state rebuild the content view, so listView and refreshScrollView are
        // replaced with fresh views each time.
        recreateOnEmpty = true;
    }

    public abstract void refreshData();

    @Override
    public View createContentView() {
        // Inflated without a parent; MultiStatePage adds the result to its container afterwards.
        View contentView = inflater.inflate(R.layout.view_favorite, null);
        listView = (NoScrollListView) contentView.findViewById(R.id.noscrolllistview);
        refreshScrollView = (PullToRefreshScrollView) contentView.findViewById(R.id.pulltorefresh);
        // BOTH enables the pull-down and pull-up gestures that the listener below handles.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Passes the page's own listener so the result of the reload can switch the page
                // state.
                loadData(stateListener);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshData();
            }
        });
        listView.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    public abstract void loadData(StateListener stateListener);

    /**
     * Inner, non-static class so callbacks can reach the enclosing view's refreshScrollView and
     * listView. pageIndex records which page the request was for.
     */
    public abstract class PageCallback<T> extends JsonCallback<T> {
        protected int pageIndex;
        protected StateListener stateListener;

        public PageCallback(int pageIndex, StateListener stateListener) {
            this.pageIndex = pageIndex;
            this.stateListener = stateListener;
        }

        @Override
        public void onBefore(okhttp3.Request request) {
            super.onBefore(request);
            if (refreshScrollView != null) {
                // Runs when the request starts, not when it ends, so the pull indicator is
                // dismissed before any response arrives. The null check covers a callback fired
                // before createContentView.
                refreshScrollView.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(Call call, Exception e) {
            e.printStackTrace();
            // Keeps the rows already listed; switches to the error view only when none are shown.
            if (listView != null && listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
                return;
            }
            // Example: with 5 rows listed the method has already returned; with 0 rows or no
            // adapter, STATE_ERROR is sent, unless no listener was given.
            if (stateListener != null) {
                stateListener.onStateChanged(STATE_ERROR);
            }
        }
    }
}
