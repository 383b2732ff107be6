/*
 * Replacement for CommonPullToRefresh's com.chanven.lib.cptr.loadmore.OnLoadMoreListener (no
 * registry serves the library): called when the list reaches its end or its footer is clicked.
 */
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {

    void loadMore();
}
