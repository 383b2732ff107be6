/*
 * Replacement for com.handmark.pulltorefresh.library.PullToRefreshView, a pull view of this app
 * placed in Android-PullToRefresh's package (no registry serves either), written from its
 * callers: the layout's child (a ScrollBottomScrollView) between a header and a footer. A pull
 * from the top, or headerRefreshing(), calls onHeaderRefresh; a pull from the bottom, or
 * footerRefreshing(), calls onFooterRefresh; each shows loading until its ...RefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshView extends PullToRefreshBase<View> {

    public interface OnHeaderRefreshListener {

        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {

        void onFooterRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(Mode.BOTH);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public void headerRefreshing() {
        startRefresh(true);
    }

    public void footerRefreshing() {
        startRefresh(false);
    }

    public void onHeaderRefreshComplete() {
        onRefreshComplete();
    }

    public void onFooterRefreshComplete() {
        onRefreshComplete();
    }

    /** With false, a pull from the bottom no longer loads; footerRefreshing() still does. */
    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        setMode(enable ? Mode.BOTH : Mode.PULL_FROM_START);
    }

    @Override
    void callRefreshListener(boolean fromStart) {
        if (fromStart && mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        } else if (!fromStart && mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }
}
