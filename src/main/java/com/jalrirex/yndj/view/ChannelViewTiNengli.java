/*
 * Shows a channel's content cards in a pull-to-refresh list built by ListMutiStateView, with an
 * optional banner gallery added as a list header. loadPage and loadData fetch a page of 10 cards
 * and replace the list, while refreshData fetches the next page and appends. Each request carries
 * a ListPageCallback tagged with the state that decides how its reply is applied. After each full
 * load, banners are fetched when the channel has a banner_catid. page, contents and adapter are
 * shared by these paths, and selectedIndex links onItemClick to replaceItem.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.SearchActivity;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.bean.ChannelEntity;
import com.jalrirex.yndj.bean.ConListData;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.adapter.ContentCardAdapter;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.JsonCallback;
import com.lee.pullrefresh.PullToRefreshBase;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.List;

public class ChannelViewTiNengli extends ListMutiStateView {

    private AutoSwitchGallery bannerGallery;

    private ContentCardAdapter adapter;

    private List<ContentStruct> contents;

    /**
     * Source of the list category, banner category and gallery label; only the ChannelEntity
     * constructor sets it, and loadPage, loadData and refreshData all read it.
     */
    private ChannelEntity channelEntity;

    /**
     * Category passed to SearchActivity, copied from the entity at construction.
     */
    private String catId;

    /**
     * Page the next request uses: loadData resets it to 1, refreshData increments it before
     * sending, and a failed or rejected load-more decrements it again.
     */
    private int page = 1;

    public ChannelViewTiNengli(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelViewTiNengli(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChannelViewTiNengli(Context context, ChannelEntity channelEntity) {
        super(context);
        this.channelEntity = channelEntity;
        catId = channelEntity.getType_data().getCatid();
    }

    private void loadBanner(String banner_catid) {
        // Requests the first 10 items of the banner category with the fixed field list; the reply
        // goes to contentCallback, and an empty id sends nothing.
        if (ObjTool.isNotNull(banner_catid)) {
            ContentApi.getInstance().getConListPage(banner_catid, 10, 1, AppConfig.sortTypes[0],
                    "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl", contentCallback);
        }
    }

    JsonCallback<SingleResult<ConListData>> contentCallback = new JsonCallback<SingleResult<ConListData>>() {
        @Override
        public void onSuccess(SingleResult<ConListData> response) {
            if (null == response) {
                LogUtils.e("--------->response==null");
            } else {
                // Only a code-0 reply with data reaches showBanner; a null response is logged and
                // any other code is ignored.
                if (response.getCode() == 0 && response.getData() != null)
                    showBanner(response.getData().getLists());
            }
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            // A banner failure calls refreshScrollView.onRefreshComplete(), and no gallery is added.
            refreshScrollView.onRefreshComplete();
        }
    };

    private void showBanner(List<ContentStruct> data) {
        // The gallery is created and added as a list header only the first time, and only when
        // listView exists; later calls just replace its data. An empty list changes nothing.
        if (ObjTool.isNotNull(data)) {
            if (null == bannerGallery) {
                bannerGallery = new AutoSwitchGallery(getContext());
                bannerGallery.setVisibility(View.VISIBLE);
                if (listView != null)
                    listView.addHeaderView(bannerGallery);
            }

            bannerGallery.setData(data, channelEntity.getName(), "大图推荐");
        }
    }

    @Override
    public void refreshData()
    {
        // The page is incremented before the request is sent. Case STATE_THIRD appends results, and a
        // failed or rejected request rolls the page back.
        this.page++;

        ContentApi.getInstance().getConListPage(channelEntity.getType_data().getCatid(), 10, page, AppConfig.sortTypes[0],
                "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl",new ListPageCallback(STATE_THIRD, stateListener));

    }

    public void replaceItem(final ContentStruct item) {
        // selectedIndex is a raw list position, so the header count is subtracted: with one header
        // and selectedIndex 3, the card at index 2 is replaced. A selectedIndex of -1, or a
        // position inside the headers, leaves the list alone.
        int index = selectedIndex - listView.getHeaderViewsCount();
        if(selectedIndex != -1 && index >= 0) {
            contents.remove(index);
            contents.add(index, item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadPage(MultiStatePage.StateListener stateListener)
    {
        // Uses page as it stands, without resetting it, and tags the reply STATE_FIRST.
        ContentApi.getInstance().getConListPage(channelEntity.getType_data().getCatid(), 10, page, AppConfig.sortTypes[0],
                "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl",
                new ListPageCallback(STATE_FIRST, stateListener));

    }

    @Override
    public View createContentView()
    {
        View view = super.createContentView();

        // Focus is requested through post, so it runs after the current layout pass.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.requestFocusFromTouch();
            }
        });

        // Opens search with type 1 and this channel's catId.
        view.findViewById(R.id.header_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("catid", catId);
                getContext().startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void loadData(final MultiStatePage.StateListener stateListener)
    {
        // page returns to 1 and pulling is enabled in both directions before the reload, so paging
        // restarts from the first page.
        page = 1;
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ContentApi.getInstance().getConListPage(channelEntity.getType_data().getCatid(), 10, page, AppConfig.sortTypes[0],
                "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl",new ListPageCallback(STATE_SECOND, stateListener));
    }

    /**
     * pageIndex tags the request: STATE_FIRST comes from loadPage, STATE_SECOND from loadData (both
     * replace the list), and STATE_THIRD from refreshData (which appends).
     */
    class ListPageCallback extends PageCallback<SingleResult<ConListData>>
    {

        public ListPageCallback(int pageIndex, MultiStatePage.StateListener stateListener) {
            super(pageIndex, stateListener);
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            // Undoes the increment made in refreshData, so the next load-more asks for the same
            // page; full loads leave page alone.
            if (this.pageIndex == STATE_THIRD) ChannelViewTiNengli.this.page--;
            super.onFailure(call, e);
        }

        @Override
        public void onSuccess(SingleResult<ConListData> response) {

            // The response is assumed non-null. A non-zero code rolls back a load-more page, or
            // reports the error state for a full load.
            if(response.getCode() != 0) {
                if (this.pageIndex == STATE_THIRD) ChannelViewTiNengli.this.page--;
                else stateListener.onStateChanged(STATE_ERROR);
                return;
            }
            switch (this.pageIndex)
            {
                case STATE_FIRST:

                    // contents now holds the response's list and a new adapter is built on it;
                    // fewer than AppConfig.retryCount cards marks no more data.
                    contents = response.getData().getLists();
                    if (ObjTool.isNotNull(contents))
                    {
                        stateListener.onStateChanged(STATE_CONTENT);
                        adapter = new ContentCardAdapter(context, contents);
                        listView.setAdapter(adapter);
                        if(contents.size() < AppConfig.retryCount && refreshScrollView != null) refreshScrollView.setHasMoreData(false, "没有更多数据");
                    }
                    else
                    {
                        stateListener.onStateChanged(STATE_EMPTY);
                    }

                    // Each full load also fetches the banner when the channel has a banner_catid;
                    // showBanner reuses a gallery that already exists.
                    if(ObjTool.isNotNull(channelEntity.getType_data().getBanner_catid())) loadBanner(channelEntity.getType_data().getBanner_catid());

                    break;

                case STATE_SECOND:

                    // A reload replaces the adapter and reports the content or empty state.
                    contents = response.getData().getLists();
                    if (ObjTool.isNotNull(contents))
                    {
                        stateListener.onStateChanged(STATE_CONTENT);
                        adapter = new ContentCardAdapter(context, contents);
                        listView.setAdapter(adapter);
                        if (contents.size() < AppConfig.retryCount && refreshScrollView != null)
                            refreshScrollView.setHasMoreData(false, "没有更多数据");
                    }
                    else
                    {
                        stateListener.onStateChanged(STATE_EMPTY);
                    }
                    if (ObjTool.isNotNull(channelEntity.getType_data().getBanner_catid()))
                        loadBanner(channelEntity.getType_data().getBanner_catid());
                    break;


                case STATE_THIRD:

                    // A load-more appends to the outer contents and notifies the current adapter.
                    // The local contents holds only the new page, so the no-more-data test uses
                    // that page's size. A reply without a list leaves page at its incremented
                    // value.
                    if(ObjTool.isNotNull(response.getData().getLists()))
                    {
                        List<ContentStruct> contents = response.getData().getLists();
                        ChannelViewTiNengli.this.contents.addAll(contents);
                        adapter.notifyDataSetChanged();

                        if(contents.size() < AppConfig.retryCount) refreshScrollView.setHasMoreData(false, "没有更多数据");
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw position is kept for replaceItem, then shifted past the headers to fetch the
        // card; a null card skips the report.
        selectedIndex = position;
        ContentStruct card = adapter.getCard(position - listView.getHeaderViewsCount());

        if(card != null) ContentRouter.reportContentView(context, card, "", "");

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Redraws the rows whenever the view becomes visible again, once an adapter exists.
        if(visibility == VISIBLE && adapter != null) adapter.notifyDataSetChanged();
    }
}
