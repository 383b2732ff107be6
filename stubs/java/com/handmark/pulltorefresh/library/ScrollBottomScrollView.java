/*
 * Replacement for com.handmark.pulltorefresh.library.ScrollBottomScrollView, a ScrollView of
 * this app placed in Android-PullToRefresh's package (no registry serves either): tells its
 * listener once when it is scrolled to the bottom, and again only after resetFlag().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView {

    public interface ScrollBottomListener {

        void scrollBottom();
    }

    private ScrollBottomListener mScrollBottomListener;
    private boolean mBottomReported;

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollBottomListener(ScrollBottomListener listener) {
        mScrollBottomListener = listener;
    }

    public void resetFlag() {
        mBottomReported = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!mBottomReported && mScrollBottomListener != null && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getHeight()) {
            mBottomReported = true;
            mScrollBottomListener.scrollBottom();
        }
    }
}
