/*
 * Replacement for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase
 * (no registry serves the library), written from its callers: a vertical layout of a header, the
 * refreshable view and a footer. Pulling down at the top (or, in Mode.BOTH, up at the bottom)
 * further than the refresh distance and letting go starts a refresh: the header (footer) shows
 * that it loads and the listener is called, until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * The library's enum also has PULL_FROM_END and MANUAL_REFRESH_ONLY; this one has only
         * these three modes.
         */
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    private final int mRefreshDistance;
    private float mInitialY;
    private int mPullDistance;
    private boolean mIsBeingDragged;
    private boolean mPullFromStart;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
        // The labels are fixed strings here, where the library takes them from its string
        // resources and layout attributes.
        mHeaderLayout = new LoadingLayout(context, "下拉刷新…");
        mFooterLayout = new LoadingLayout(context, "上拉载入更多…");
        addView(mHeaderLayout);
        mRefreshableView = createRefreshableView(context, attrs);
        if (mRefreshableView != null) {
            addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(mFooterLayout);
    }

    /** Creates the view that is pulled, or null when the layout gives it as this view's child. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    @SuppressWarnings("unchecked")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mRefreshableView == null && getChildCount() > 2) {
            mRefreshableView = (T) getChildAt(2);
            mRefreshableView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            removeView(mFooterLayout);
            addView(mFooterLayout);
        }
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * The library also accepts its one-method OnRefreshListener; only OnRefreshListener2 is taken
     * here.
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        // Gives only the header here; the library's proxy reaches the header and, in a mode that
        // pulls from the end, the footer as well.
        return mHeaderLayout;
    }

    /**
     * Hides the header and footer at once, where the library scrolls them back out of sight with
     * an animation.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);
    }

    /** Shows the header (fromStart) or the footer as loading and calls the listener. */
    void startRefresh(boolean fromStart) {
        mRefreshing = true;
        (fromStart ? mHeaderLayout : mFooterLayout).refreshing();
        callRefreshListener(fromStart);
    }

    void callRefreshListener(boolean fromStart) {
        if (mOnRefreshListener2 == null) {
            return;
        }
        if (fromStart) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            mIsBeingDragged = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            startDragIfReady(event.getY() - mInitialY);
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return mMode != Mode.DISABLED && !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (!mIsBeingDragged) {
                    startDragIfReady(dy);
                }
                if (mIsBeingDragged) {
                    mPullDistance = Math.round(Math.abs(dy) / FRICTION);
                    (mPullFromStart ? mHeaderLayout : mFooterLayout).pull(mPullDistance, mPullDistance >= mRefreshDistance);
                }
                return mIsBeingDragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) {
                    return false;
                }
                mIsBeingDragged = false;
                if (mPullDistance >= mRefreshDistance) {
                    startRefresh(mPullFromStart);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return false;
        }
    }

    private void startDragIfReady(float dy) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return;
        }
        mPullDistance = 0;
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mIsBeingDragged = true;
            mPullFromStart = true;
        } else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
            mIsBeingDragged = true;
            mPullFromStart = false;
        }
    }

    /** The header or footer: a label and, under it, the last update time. */
    static class LoadingLayout extends LinearLayout implements ILoadingLayout {

        private final TextView mLabel;
        private final TextView mSubLabel;
        private final String mPullLabel;

        LoadingLayout(Context context, String pullLabel) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            mPullLabel = pullLabel;
            mLabel = new TextView(context);
            mSubLabel = new TextView(context);
            mSubLabel.setVisibility(GONE);
            addView(mLabel);
            addView(mSubLabel);
            setVisibility(GONE);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mSubLabel.setText(label);
            mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        }

        void pull(int distance, boolean releaseToRefresh) {
            mLabel.setText(releaseToRefresh ? "放开以刷新…" : mPullLabel);
            getLayoutParams().height = distance;
            setVisibility(VISIBLE);
            requestLayout();
        }

        void refreshing() {
            mLabel.setText("正在载入…");
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            setVisibility(VISIBLE);
            requestLayout();
        }
    }
}
