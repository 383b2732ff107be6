/*
 * Replacement for CommonPullToRefresh's com.chanven.lib.cptr.PtrFrameLayout (1.1.0, with this
 * app's setLoadMoreFail()), which no registry serves. Pull to refresh is ultra-ptr 1.0.11's
 * PtrFrameLayout; this class adds the library's load more: a footer from the factory under the
 * ListView or RecyclerView (whose adapter is a RecyclerAdapterWithHF), and the listener called
 * when the list comes to rest at its end or the footer is clicked, until loadMoreComplete(false).
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    private boolean isLoadMoreEnable = false;
    private boolean isLoadingMore = false;
    private boolean hasMore = true;
    private boolean scrollWatched = false;
    private ILoadMoreViewFactory loadMoreViewFactory;
    private ILoadMoreViewFactory.ILoadMoreView loadMoreView;
    private OnLoadMoreListener onLoadMoreListener;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPtrIndicator(new PtrIndicator());
    }

    public void setPtrHandler(final PtrHandler handler) {
        super.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
                return handler.checkCanDoRefresh(PtrFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
    }

    public void addPtrUIHandler(final PtrUIHandler handler) {
        super.addPtrUIHandler(new in.srain.cube.views.ptr.PtrUIHandler() {
            @Override
            public void onUIReset(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIReset(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshPrepare(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIRefreshPrepare(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIRefreshBegin(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshComplete(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIRefreshComplete(PtrFrameLayout.this);
            }

            @Override
            public void onUIPositionChange(in.srain.cube.views.ptr.PtrFrameLayout frame, boolean isUnderTouch, byte status,
                    in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator) {
                handler.onUIPositionChange(PtrFrameLayout.this, isUnderTouch, status, (PtrIndicator) ptrIndicator);
            }
        });
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        isLoadMoreEnable = loadMoreEnable;
        if (loadMoreEnable) {
            initLoadMore();
        }
        if (loadMoreView != null) {
            loadMoreView.setFooterVisibility(loadMoreEnable);
        }
    }

    public boolean isLoadMoreEnable() {
        return isLoadMoreEnable;
    }

    public void setFooterView(ILoadMoreViewFactory factory) {
        loadMoreViewFactory = factory;
        if (isLoadMoreEnable) {
            initLoadMore();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Ends a load; with hasMore false the footer shows "no more" and the end of the list no longer loads. */
    public void loadMoreComplete(boolean hasMore) {
        isLoadingMore = false;
        this.hasMore = hasMore;
        if (loadMoreView != null) {
            if (hasMore) {
                loadMoreView.showNormal();
            } else {
                loadMoreView.showNomore(null);
            }
        }
    }

    /** Ends a failed load; the footer shows the failure and a click on it loads again. */
    public void setLoadMoreFail() {
        isLoadingMore = false;
        if (loadMoreView != null) {
            loadMoreView.showFail(null);
        }
    }

    private void loadMore() {
        if (!isLoadMoreEnable || isLoadingMore || !hasMore || onLoadMoreListener == null) {
            return;
        }
        isLoadingMore = true;
        if (loadMoreView != null) {
            loadMoreView.showLoading();
        }
        onLoadMoreListener.loadMore();
    }

    /** Adds the footer once a factory is set, and watches the list's scrolling, both once. */
    private void initLoadMore() {
        final View content = getContentView();
        // No footer is made until setFooterView gives a factory; the library falls back to its own
        // default footer.
        if (loadMoreView == null && loadMoreViewFactory != null) {
            loadMoreView = loadMoreViewFactory.madeLoadMoreView();
            loadMoreView.init(new ILoadMoreViewFactory.FootViewAdder() {
                @Override
                public View addFootView(int layoutId) {
                    View footer = LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) content, false);
                    if (content instanceof ListView) {
                        ((ListView) content).addFooterView(footer);
                    } else {
                        ((RecyclerAdapterWithHF) ((RecyclerView) content).getAdapter()).addFooter(footer);
                    }
                    return footer;
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
        }
        if (scrollWatched) {
            return;
        }
        scrollWatched = true;
        if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        } else if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }
}
