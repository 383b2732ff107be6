/*
 * Replacement for CommonPullToRefresh's com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory (no
 * registry serves the library), in this app's form: the "no more" and "failed" states take a
 * String.
 */
package com.chanven.lib.cptr.loadmore;

import android.view.View;

public interface ILoadMoreViewFactory {

    ILoadMoreView madeLoadMoreView();

    /** Adds a footer to the list that PtrFrameLayout holds. */
    interface FootViewAdder {

        View addFootView(int layoutId);
    }

    /** The footer's states, set by PtrFrameLayout. */
    interface ILoadMoreView {

        void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showLoading();

        void showNomore(String content);

        void showFail(String content);

        void setFooterVisibility(boolean isVisible);
    }
}
