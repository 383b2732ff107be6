/*
 * Lists the states a header or footer moves through, with accessors for its state and content
 * height.
 */
package com.lee.pullrefresh;

/**
 * 下拉刷新头部和上拉加载底部的状态接口
 */
public interface ILoadingLayout {

	/** 刷新或加载的状态 */
	enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, LOADING, NO_MORE_DATA
	}

	void setState(State state);

	State getState();

	/** 头部或底部内容的高度，单位 px */
	int getContentSize();
}
