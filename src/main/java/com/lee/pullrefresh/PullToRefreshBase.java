/*
 * Places a refreshable view, made by the subclass, between a header and a footer LoadingLayout,
 * and turns vertical drags at its edges into scrolling of this whole layout. onInterceptTouchEvent
 * takes over the touch once the child is at an edge. onTouchEvent then moves the layout through
 * pullHeaderLayout or pullFooterLayout, and onRelease either starts a refresh or load or animates
 * back. pullState and loadState mirror what the header and footer show. Callers must call
 * onRefreshComplete when their work ends, so both states return to RESET and the layout scrolls
 * back to 0.
 */
package com.lee.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多的基类：竖直排列的头部、可刷新的视图和底部。
 * 头部和底部用负的上下 padding 藏在视图外，拉动时滚动整个布局把它们拉出来。
 * 布局文件里写在本视图中的子视图会加进可刷新的视图里。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 可以拉动的方向 */
	public enum Mode {
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 下拉刷新，上拉或滚动到底加载更多 */
		BOTH
	}

	/** 刷新和加载更多的监听 */
	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉加载更多 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 拉动的阻尼：手指移动的距离除以它才是布局移动的距离 */
	private static final float FRICTION = 2.0f;
	private static final int SCROLL_DURATION = 250;

	/**
	 * createRefreshableView builds this inside this class's constructor, which runs before the
	 * subclass's own field initialisers, so that method cannot rely on them.
	 */
	protected T refreshableView;
	/** 下拉刷新（头部）的状态 */
	protected ILoadingLayout.State pullState = ILoadingLayout.State.RESET;
	/** 加载更多（底部）的状态 */
	private ILoadingLayout.State loadState = ILoadingLayout.State.RESET;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> refreshListener;
	/**
	 * These are set in onSizeChanged and are 0 until then, so a pull before the first layout
	 * counts as past the threshold at once.
	 */
	private int headerHeight;
	private int footerHeight;
	private int touchSlop;
	/**
	 * The Y of the last event used, both for the slop test and for each drag step.
	 */
	private float lastMotionY;
	/**
	 * Set once onInterceptTouchEvent accepts a pull, and cleared on UP or CANCEL.
	 */
	private boolean dragging;
	private ValueAnimator scrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		refreshableView = createRefreshableView(context, attrs);
		// super.addView bypasses the override below, which would otherwise redirect these views
		// into the refreshable view.
		super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// weight 1 leaves the refreshable view exactly this view's height once the padding hides
		// the header and the footer
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 创建可以刷新的视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的视图是否已在顶部，可以下拉刷新 */
	protected abstract boolean isReadyToPullDown();

	/** 可刷新的视图是否已在底部，可以上拉加载 */
	protected abstract boolean isReadyToPullUp();

	/** 是否还有更多数据 */
	protected boolean hasMoreData() {
		return footerLayout.getHasMore();
	}

	/** 布局里的子视图加到可刷新的视图里 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// A refreshable view that is not a ViewGroup cannot hold children, so in that case the
		// child goes into this layout itself.
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public LoadingLayout getHeaderLoadingLayout() {
		return headerLayout;
	}

	public LoadingLayout getFooterLoadingLayout() {
		return footerLayout;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	/** 滚动到底部时是否自动加载更多 */
	public boolean isScrollLoadEnabled() {
		return mode == Mode.BOTH;
	}

	/**
	 * 设置是否还有更多数据。没有时底部显示 noMoreText，不再加载更多，直到下一次下拉刷新。
	 */
	public void setHasMoreData(boolean hasMoreData, String noMoreText) {
		// RESET shows the footer's normal pull text again and lets startLoading run.
		if (hasMoreData) {
			footerLayout.setState(ILoadingLayout.State.RESET);
		} else {
			footerLayout.noMoreLabel = noMoreText;
			footerLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
		}
	}

	/**
	 * 延时 delayMillis 后开始下拉刷新：拉出头部并通知监听。
	 */
	public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
		// startRefreshing ignores the call if a refresh is already running when the delay ends.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing(smoothScroll);
			}
		}, delayMillis);
	}

	/** 刷新或加载结束：收起头部和底部 */
	public void onRefreshComplete() {
		// Only states that are still active get reset, so a footer in NO_MORE_DATA keeps its
		// label.
		if (pullState == ILoadingLayout.State.REFRESHING) {
			pullState = ILoadingLayout.State.RESET;
			headerLayout.setState(ILoadingLayout.State.RESET);
		}
		if (loadState == ILoadingLayout.State.LOADING) {
			loadState = ILoadingLayout.State.RESET;
			if (footerLayout.getHasMore()) {
				footerLayout.setState(ILoadingLayout.State.RESET);
			}
		}
		smoothScrollTo(0);
	}

	/** 开始加载更多：拉出底部并通知监听 */
	protected void startLoading() {
		// loadState becomes LOADING before the listener runs, so any repeat call made while
		// loading returns here.
		if (loadState == ILoadingLayout.State.LOADING || pullState == ILoadingLayout.State.REFRESHING || !hasMoreData()) {
			return;
		}
		loadState = ILoadingLayout.State.LOADING;
		footerLayout.setState(ILoadingLayout.State.LOADING);
		smoothScrollTo(footerHeight);
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	private void startRefreshing(boolean smoothScroll) {
		if (pullState == ILoadingLayout.State.REFRESHING) {
			return;
		}
		pullState = ILoadingLayout.State.REFRESHING;
		headerLayout.setState(ILoadingLayout.State.REFRESHING);
		// a refresh starts again from the first page, so more pages may follow
		if (!footerLayout.getHasMore()) {
			footerLayout.setState(ILoadingLayout.State.RESET);
		}
		if (smoothScroll) {
			smoothScrollTo(-headerHeight);
		} else {
			scrollTo(0, -headerHeight);
		}
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With a 60 px header, for example, a top padding of -60 places the header above the
		// visible top, and scrolling to -60 reveals it.
		headerHeight = headerLayout.getMeasuredHeight();
		footerHeight = footerLayout.getMeasuredHeight();
		// Padding is set only when a height has changed, so the relayout this causes does not
		// repeat forever.
		if (getPaddingTop() != -headerHeight || getPaddingBottom() != -footerHeight) {
			setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
			// Posted so the new padding is laid out after the current layout pass.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private boolean isPullUpEnabled() {
		return mode == Mode.BOTH;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// DOWN only records the start point; this view never intercepts it, so the child always
		// gets the gesture first.
		if (action == MotionEvent.ACTION_DOWN) {
			lastMotionY = ev.getY();
			dragging = false;
		} else if (action == MotionEvent.ACTION_MOVE && !dragging) {
			float dy = ev.getY() - lastMotionY;
			// If the layout is already scrolled, as during a refresh, any move counts without
			// waiting for the slop.
			if (Math.abs(dy) > touchSlop || getScrollY() != 0) {
				lastMotionY = ev.getY();
				// A pull down starts when the child is at its top and the finger moves down or the
				// header is already out. A pull up starts in the same way at the bottom, but only
				// in BOTH mode.
				if (isReadyToPullDown() && (dy > 0 || getScrollY() < 0)) {
					dragging = true;
				} else if (isPullUpEnabled() && isReadyToPullUp() && (dy < 0 || getScrollY() > 0)) {
					dragging = true;
				}
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
		}
		// Returning true takes the rest of the gesture away from the child, which is then sent
		// CANCEL.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// reached only when no child took the touch, e.g. an empty refreshable view
				lastMotionY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// A pull can also start here when no child consumed the DOWN; the same test
				// decides.
				if (!dragging) {
					onInterceptTouchEvent(ev);
					return true;
				}
				// Friction halves the finger's movement, so 100 px down moves the layout 50 px.
				float delta = (ev.getY() - lastMotionY) / FRICTION;
				lastMotionY = ev.getY();
				// The header moves while it is out, or when pulling down at scroll 0 with the
				// child at its top. Otherwise the footer moves while it is out, or while the child
				// is at its bottom in BOTH mode.
				if (getScrollY() < 0 || (getScrollY() == 0 && delta > 0 && isReadyToPullDown())) {
					pullHeaderLayout(delta);
				} else if (getScrollY() > 0 || (isPullUpEnabled() && isReadyToPullUp())) {
					pullFooterLayout(delta);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!dragging) {
					return false;
				}
				dragging = false;
				onRelease();
				return true;
		}
		return false;
	}

	private void pullHeaderLayout(float delta) {
		// The scroll is capped at 0, so a header pull never scrolls on into the footer; at -40
		// with a delta of 20 it becomes -60.
		int y = Math.min(0, getScrollY() - (int) delta);
		scrollTo(0, y);
		if (headerHeight > 0) {
			headerLayout.onPull(-y / (float) headerHeight);
		}
		// A running refresh keeps its state. Otherwise a pull past the full header becomes
		// release-to-refresh: with a 60 px header, -70 qualifies and -50 does not.
		if (pullState != ILoadingLayout.State.REFRESHING) {
			pullState = -y > headerHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
			headerLayout.setState(pullState);
		}
	}

	private void pullFooterLayout(float delta) {
		int y = Math.max(0, getScrollY() - (int) delta);
		scrollTo(0, y);
		// No state changes while loading or when there is no more data, so NO_MORE_DATA stays on
		// screen.
		if (loadState != ILoadingLayout.State.LOADING && hasMoreData()) {
			loadState = y > footerHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
			footerLayout.setState(loadState);
		}
	}

	private void onRelease() {
		if (getScrollY() < 0) {
			if (pullState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				startRefreshing(true);
			} else if (pullState == ILoadingLayout.State.REFRESHING) {
				// While refreshing, a pull beyond the header snaps back to exactly its height, and
				// a shorter pull stays where it is.
				if (getScrollY() < -headerHeight) {
					smoothScrollTo(-headerHeight);
				}
			} else {
				pullState = ILoadingLayout.State.RESET;
				headerLayout.setState(pullState);
				smoothScrollTo(0);
			}
		} else if (getScrollY() > 0) {
			if (loadState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				// loadState leaves RELEASE_TO_REFRESH before startLoading runs; startLoading sets
				// LOADING when it goes ahead.
				loadState = ILoadingLayout.State.RESET;
				startLoading();
			} else if (loadState == ILoadingLayout.State.LOADING) {
				if (getScrollY() > footerHeight) {
					smoothScrollTo(footerHeight);
				}
			} else {
				// A footer in NO_MORE_DATA keeps that state and its label as it scrolls away.
				if (hasMoreData()) {
					loadState = ILoadingLayout.State.RESET;
					footerLayout.setState(loadState);
				}
				smoothScrollTo(0);
			}
		}
	}

	private void smoothScrollTo(int y) {
		if (scrollAnimator != null) {
			// Any running scroll is cancelled first, so two animations never set scrollY at the
			// same time.
			scrollAnimator.cancel();
		}
		scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		scrollAnimator.setDuration(SCROLL_DURATION);
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		scrollAnimator.start();
	}
}
