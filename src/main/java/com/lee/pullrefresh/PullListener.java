package com.lee.pullrefresh;

/**
 * 滚动视图的拉动监听，PullToRefreshScrollView.ScrollViewUs 持有它
 */
public interface PullListener {
}
