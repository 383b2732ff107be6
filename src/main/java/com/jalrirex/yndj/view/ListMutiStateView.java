/*
 * Provides an abstract multi-state page whose content is a pull-to-refresh scroll view around a
 * NoScrollListView, with subclasses supplying loading, paging and item clicks. createContentView
 * builds that content each time the base page enters the content state. Pull-down runs loadData
 * with the page's stateListener, and pull-up runs refreshData. PageCallback closes the pull
 * indicator both when a request starts and when it fails. It reports STATE_ERROR only if the list
 * currently shows nothing.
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
public abstract class ListMutiStateView extends MultiStatePage implements AdapterView.OnItemClickListener {

    protected PullToRefreshScrollView refreshScrollView;
    protected NoScrollListView listView;
    protected int selectedIndex = -1;

    public static final int STATE_FIRST = (0x11);
    public static final int STATE_SECOND = (0x22);
    public static final int STATE_THIRD = (0x33);

    public ListMutiStateView(Context context) {
        this(context, null);
    }

    public ListMutiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListMutiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Rebuilding on empty means the list and scroll view references change after every empty
        // result.
        recreateOnEmpty = true;
    }

    public abstract void refreshData();

    @Override
    public View createContentView() {
        View contentView = inflater.inflate(R.layout.view_favorite, null);
        listView = (NoScrollListView) contentView.findViewById(R.id.noscrolllistview);
        refreshScrollView = (PullToRefreshScrollView) contentView.findViewById(R.id.pulltorefresh);
        // Enables both gestures; the listener maps pull-down to a full reload and pull-up to
        // refreshData.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData(stateListener);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshData();
            }
        });
        // Item clicks go to the subclass's onItemClick.
        listView.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    public abstract void loadData(StateListener stateListener);

    /**
     * pageIndex keeps the page the request asked for, and stateListener is where state changes are
     * sent.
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
                refreshScrollView.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(Call call, Exception e) {
            e.printStackTrace();
            // Completes the refresh again on failure, so the indicator is closed even if a later
            // step changed it.
            if (refreshScrollView != null) {
                refreshScrollView.onRefreshComplete();
            }
            // Example: an adapter with 3 rows leaves the page as it is; a missing list, missing
            // adapter or count of 0 shows the error view.
            if (listView == null || listView.getAdapter() == null || listView.getAdapter().getCount() <= 0) {
                if (stateListener != null) {
                    stateListener.onStateChanged(STATE_ERROR);
                }
            }
        }
    }
}
