/*
 * Searches questions by keyword and lists the results with pull-to-refresh and load-more. Tapping
 * the right header item reads the keyword and calls initData, which resets page to 1, clears items
 * and calls search; load-more goes through nextPage, which raises page first. search sends the
 * keyword, the ascription from the launching Intent, the page and the page size. SearchCallback
 * appends the rows, picks their sub-type from ascription and ends load-more when a page comes back
 * short. The refreshing and loadingMore flags let search and the callback close the right
 * indicator.
 */
package com.jalrirex.yndj.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.BaseActivity;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.bean.QuestionListResult;
import com.jalrirex.yndj.bean.QuestionStruct;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.ptr.LoadMoreFooterFactory;
import com.jalrirex.yndj.ptr.PtrCustomRefreshHeader;
import com.jalrirex.yndj.question.model.CommonData;
import com.jalrirex.yndj.question.model.DisplayItem;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class QuestionSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadingView.OnReloadListener {
    TextView headRight;
    EditText headTitle;
    View headLeft;


    private PtrClassicFrameLayout ptrLayout;
    private ListView listView;

    private QuestionAdapter adapter;
    private LoadingView loadingView;

    private int page = 1;
    private int pageSize = 15;

    private List<DisplayItem> items = new ArrayList<>();
    /**
     * Empty until the first header tap, so a pull before that only shows the empty-keyword toast.
     */
    private String keyword = "";
    /**
     * Set from the Intent extra in onCreate and sent to the server unchanged. "my" tags results
     * with the MY sub-type and any other value with ALL. The launcher must supply it, since the
     * callback calls equals on it.
     */
    private String ascription = "";

    private boolean refreshing = false;
    private boolean loadingMore = false;


    private DisplayItem createItem(String itemType, String itemSubType, Object data) {
        DisplayItem item = new DisplayItem();
        item.setItem_type(itemType);
        item.setItem_sub_type(itemSubType);
        item.setItem_data(data);
        return item;
    }

    private void bindViews() {

        headTitle = (EditText) findViewById(R.id.headTitle);
        headRight = (TextView) findViewById(R.id.headRight);
        headRight.setOnClickListener(this);
        headLeft = findViewById(R.id.headLeft);
        headLeft.setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        // Hidden at start, because nothing is requested until a keyword is entered.
        loadingView.hide();
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setLoadMoreEnable(true);

        PtrCustomRefreshHeader header = new PtrCustomRefreshHeader(mContext);
        LoadMoreFooterFactory footer = new LoadMoreFooterFactory();
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setFooterView(footer);

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshing = true;
                // A pull also goes through initData, restarting from page 1 with the current
                // keyword.
                initData();
            }

        });

        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                loadingMore = true;
                nextPage();

            }
        });


        listView = (ListView) findViewById(R.id.channel_question_lv);
        listView.setOnItemClickListener(this);

        adapter = new QuestionAdapter(mContext, items);
        listView.setAdapter(adapter);
    }

    /**
     * When ObjTool.isNotNull rejects the keyword, no request is sent. It closes whichever
     * indicator is open, and for a load-more it lowers page back, so page 2 returns to 1.
     */
    private void search() {
        if (!ObjTool.isNotNull(keyword)) {
            AppTool.tsMsg(mContext.getApplicationContext(), "搜索关键字不能为空");
            if (refreshing) {
                refreshing = false;
                loadingView.hide();
                ptrLayout.refreshComplete();
            } else if (loadingMore) {
                loadingMore = false;
                page--;
                ptrLayout.loadMoreComplete(true);
            }
            return;
        }
        ContentApi.getInstance().searchQuestions(keyword, ascription, UserSession.getAuth(), "" + page,
                "" + pageSize, new SearchCallback());
    }

    public void nextPage() {
        page++;
        search();
    }

    @Override
    public void onReload() {
        loadingView.showLoading();
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh(true);
            }
        }, 200);
    }

    /**
     * Resets to page 1 before searching. The null check allows a call before bindViews has created
     * the adapter.
     */
    @Override
    public void initData() {
        page = 1;
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        search();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headLeft:
                exit();
                break;
            case R.id.headRight:
                // The keyword is read only here, so text edited later is not searched until this
                // item is tapped again.
                hideKeybaord(view);
                keyword = headTitle.getText().toString();
                initData();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_search);
        pageName = "搜索";
        ascription = getIntent().getStringExtra("ascription");
        bindViews();
    }

    class SearchCallback extends JsonCallback<SingleResult<QuestionListResult>> {

        @Override
        public void onFailure(Call call, Exception e) {
            loadingView.showError();
            if (refreshing) {
                refreshing = false;
                ptrLayout.refreshComplete();
            } else if (loadingMore) {
                loadingMore = false;
                page--;
                ptrLayout.setLoadMoreFail();
            }
        }

        @Override
        public void onSuccess(SingleResult<QuestionListResult> data) {

            // The loading view is hidden first; the null and empty-result branches below may show
            // the error view again.
            loadingView.hide();

            if (refreshing) {
                refreshing = false;
                ptrLayout.refreshComplete();
            } else if (loadingMore) {
                loadingMore = false;
                ptrLayout.loadMoreComplete(true);
            } else {
                // A response with neither flag set, as from a header-tap search, also calls
                // loadMoreComplete(true).
                ptrLayout.loadMoreComplete(true);
            }
            if (!ObjTool.isNotNull(data)) {
                loadingView.showError();
                AppTool.tlMsg(mContext.getApplicationContext(), "获取数据为空");
            } else {
                if (data.getCode() == 0) {
                    List<QuestionStruct> lists = data.getData().getLists();
                    int jsonLen = 0;
                    if (ObjTool.isNotNull(lists) && lists.size() > 0) {
                        jsonLen = lists.size();
                        for (int i = 0; i < jsonLen; i++) {
                            if (ascription.equals("my")) {
                                items.add(createItem(CommonData.TYPE_QUESTION, CommonData.SUB_TYPE_QUESTION_MY, lists.get(i)));
                            } else {
                                items.add(createItem(CommonData.TYPE_QUESTION, CommonData.SUB_TYPE_QUESTION_ALL, lists.get(i)));
                            }
                        }

                        // A short page is treated as the last one. With 15 per page, 9 results
                        // gives loadMoreComplete(false), while exactly 15 results leaves it unchanged.
                        if (jsonLen < pageSize ) {
                            if(ptrLayout != null) {
                                ptrLayout.loadMoreComplete(false);
                            }
                        }
                    } else {
                        // 没有搜索结果
                        if (items.isEmpty()) {
                            loadingView.showError();
                        } else {
                            ptrLayout.loadMoreComplete(false);
                        }
                    }
                    // Reached only for code 0; any other code changes nothing after the indicator
                    // is closed.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long arg3) {
        // Uses the same ascription rules as the list view, but the detail screen is started
        // without a request code.
        DisplayItem item = (DisplayItem) adapterView.getItemAtPosition(position);

        if (CommonData.TYPE_QUESTION.equals(item.getItem_type())) {
            Intent it = new Intent(mContext, QAActivity.class);
            if (CommonData.SUB_TYPE_QUESTION_MY.equals(item.getItem_sub_type())) {
                it.putExtra("ascription", "my");
            } else if (CommonData.SUB_TYPE_QUESTION_ALL.equals(item.getItem_sub_type())) {
                it.putExtra("ascription", "other");
            }
            it.putExtra("main_id", ((QuestionStruct) item.getItem_data()).getMain_id());
            mContext.startActivity(it);
        }
    }

    /**
     * Redraws the current rows on return, for example from the detail screen, without fetching
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }
}
