/*
 * A pull-to-refresh frame that installs this app's refresh header and load-more footer from both
 * constructors, so layouts and code get the same setup.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.jalrirex.yndj.ptr.LoadMoreFooterFactory;
import com.jalrirex.yndj.ptr.PtrCustomRefreshHeader;

/**
 * 带本应用下拉刷新头部和加载更多底部的刷新布局
 */
public class CustomPullToRefresh extends PtrClassicFrameLayout {

    public CustomPullToRefresh(Context context) {
        super(context);
        initView(context);
    }

    public CustomPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        PtrCustomRefreshHeader header = new PtrCustomRefreshHeader(context);
        setHeaderView(header);
        // The header is set as the view and also registered as a UI handler, so it receives the
        // pull and refresh state changes it shows.
        addPtrUIHandler(header);
        setFooterView(new LoadMoreFooterFactory());
    }
}
