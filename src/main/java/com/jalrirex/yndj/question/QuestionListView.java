/*
 * Shows a pull-to-refresh, paged list of questions: either the user's own questions or all
 * questions, chosen by the questionType passed to setup. setup shows the loading view and, after
 * 200 ms, starts an automatic refresh. The refresh handler clears items, resets page to 1 and
 * calls initAnimations, which sends the request through getMyQuestion or getAllQuestion; load-more
 * raises page and goes through the same dispatch. The refreshing and loadingMore flags, page and
 * the shared items list link each request to its callback. The callback appends the rows as
 * DisplayItem objects, notifies the adapter and keeps or ends load-more from the server's pagebar.
 */
package com.jalrirex.yndj.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalrirex.yndj.R;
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
import com.jalrirex.yndj.view.BaseFrameLayout;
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

/**
 * Reload taps on its LoadingView arrive through onReload, which starts the same delayed
 * auto-refresh as setup.
 */
public class QuestionListView extends BaseFrameLayout implements LoadingView.OnReloadListener {

    private LoadingView loadingView;
    private PtrClassicFrameLayout ptrLayout;
    private ListView listView;
    private ImageView submitButton;
    private View headerView;
    private QuestionAdapter adapter;

    /**
     * Chooses the request in initAnimations by comparing with CommonData.MY_QUESTION and
     * CommonData.ALL_QUESTION. The search header compares it with the literal "my_question". setup
     * must run before any refresh, because initAnimations calls equals on it.
     */
    private String questionType;

    /**
     * 1-based page sent to the server. Refresh resets it to 1 and load-more raises it before the
     * request. A failed load-more lowers it again, so the same page is requested next time.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Backing list handed to the adapter, which shares it by reference. Refresh clears it and the
     * callbacks append to it, so the adapter must be notified after each change.
     */
    private List<DisplayItem> items = new ArrayList<DisplayItem>();

    /**
     * These flags tell a callback whether it answers a pull-to-refresh or a load-more, so it
     * closes the matching indicator. Each is set by its handler and cleared by the callback that
     * sees it.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;

    public QuestionListView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public QuestionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    /**
     * The type and sub-type stored here are read later by the item click handler, which uses them
     * to pick the detail screen's ascription extra.
     */
    private DisplayItem createItem(String type, String subType, Object data) {
        DisplayItem item = new DisplayItem();

        item.setItem_type(type);
        item.setItem_sub_type(subType);
        item.setItem_data(data);

        return item;
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Every constructor calls this. It inflates the layout into this view, wires the refresh
     * header and load-more footer, and attaches the list, header and button listeners. categoryId
     * gets a fixed default that setup overwrites.
     */
    private void initView(final Context mContext) {
        this.context = mContext;
        this.categoryId = "疑难解答";
        View view = LayoutInflater.from(context).inflate(R.layout.view_channel_question, this);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        ptrLayout.disableWhenHorizontalMove(true);

        PtrCustomRefreshHeader header = new PtrCustomRefreshHeader(context);
        LoadMoreFooterFactory footer = new LoadMoreFooterFactory();
        ptrLayout.setHeaderView(header);
        // The header is also registered as a UI handler, so it gets pull progress and state
        // changes to draw itself.
        ptrLayout.addPtrUIHandler(header);

        ptrLayout.setFooterView(footer);


        ptrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshing = true;
                // Clearing and notifying before the request keeps the adapter in step with the
                // emptied list before page 1 is fetched.
                items.clear();
                refreshAdapter();
                page = 1;
                initAnimations();
                // A previous last page may have turned load-more off through
                // loadMoreComplete(false), so a new refresh turns it back on.
                if (!ptrLayout.isLoadMoreEnable()) {
                    ptrLayout.setLoadMoreEnable(true);
                }
            }
        });


        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                loadingMore = true;
                // The page is raised before the request; the failure callbacks lower it again.
                page = page + 1;
                initAnimations();

            }
        });


        // Inflated without a parent and then added as the list's first row. Tapping it opens
        // search with ascription "my" for the "my_question" type and "other" otherwise.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_search, null);

        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, QuestionSearchActivity.class);
                it.putExtra("ascription", "my_question".equals(questionType) ? "my" : "other");
                context.startActivity(it);
            }
        });
        listView = (ListView) view.findViewById(R.id.channel_question_lv);
        adapter = new QuestionAdapter(context, items);

        listView.setAdapter(adapter);
        // With a header row added, click positions include the header, so the handler reads rows
        // through getItemAtPosition rather than indexing items.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg3) {
                DisplayItem item = (DisplayItem) adapterView.getItemAtPosition(position);

                if (CommonData.TYPE_QUESTION.equals(item.getItem_type())) {
                    Intent it = new Intent(context, QAActivity.class);
                    // The sub-type set by the callback decides the ascription extra. Any other
                    // sub-type adds no ascription.
                    if (CommonData.SUB_TYPE_QUESTION_MY.equals(item.getItem_sub_type())) {
                        it.putExtra("ascription", "my");
                    } else if (CommonData.SUB_TYPE_QUESTION_ALL.equals(item.getItem_sub_type())) {
                        it.putExtra("ascription", "other");
                    }
                    // The detail screen is started with request code 2 and the submit screen with
                    // code 1, so the hosting Activity can tell the results apart. Both casts
                    // require the context to be an Activity.
                    it.putExtra("main_id", ((QuestionStruct) item.getItem_data()).getMain_id());
                    ((Activity) context).startActivityForResult(it, 2);
                }
            }
        });

        submitButton = (ImageView) view.findViewById(R.id.submit_btn);
        submitButton.setVisibility(VISIBLE);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it_sq = new Intent(context, SubmitQuestionActivity.class);
                ((Activity) context).startActivityForResult(it_sq, 1);
            }
        });
    }

    /**
     * Only sends the request for the current page. A questionType matching neither constant sends
     * nothing.
     */
    public void initAnimations() {
        if (questionType.equals(CommonData.MY_QUESTION)) {
            getMyQuestion();
        } else if (questionType.equals(CommonData.ALL_QUESTION)) {
            getAllQuestion();
        }
    }

    /**
     * Shows the loading view, then posts autoRefresh after 200 ms. That triggers onRefreshBegin
     * and so the first page request.
     */
    public void setup(String categoryId, String questionType) {
        this.categoryId = categoryId;
        this.questionType = questionType;
        loadingView.showLoading();
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh(true);
            }
        }, 200);
    }

    /**
     * Runs the same delayed refresh as setup, keeping the current categoryId and questionType.
     */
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
     * Page and size are sent as strings, with the auth token from the current user session.
     */
    public void getAllQuestion() {
        ContentApi.getInstance().getAllQuestionList("" + page, "" + pageSize, UserSession.getAuth(), new AllQuestionCallback());
    }

    class AllQuestionCallback extends JsonCallback<SingleResult<QuestionListResult>> {

        @Override
        public void onFailure(Call call, Exception e) {
            loadingView.showError();
            if (refreshing) {
                refreshing = false;
                ptrLayout.refreshComplete();
                loadingView.showError();
            } else if (loadingMore) {
                loadingMore = false;
                page = page - 1;
                ptrLayout.setLoadMoreFail();
            }
        }

        @Override
        public void onSuccess(SingleResult<QuestionListResult> data) {
            if (refreshing) {
                refreshing = false;
                ptrLayout.refreshComplete();
            } else if (loadingMore) {
                loadingMore = false;
                // A load-more is first reported as complete with more to come. The pagebar check
                // below may then end it.
                ptrLayout.loadMoreComplete(true);
            }
            // A null result shows the error view and a toast, and items stay as they are.
            if (!ObjTool.isNotNull(data)) {
                loadingView.showError();
                AppTool.tlMsg(context.getApplicationContext(), "获取数据为空");
            } else {
                // Only code 0 changes the list. Any other code leaves items as they were and
                // shows the error view.
                if (data.getCode() == 0) {
                    loadingView.hide();
                    List<QuestionStruct> lists = data.getData().getLists();
                    // A null list counts as zero rows. refreshAdapter still runs and the pagebar
                    // still decides load-more.
                    int jsonLen = lists != null ? lists.size() : 0;
                    if (ObjTool.isNotNull(lists) && jsonLen > 0) {
                        for (int i = 0; i < jsonLen; i++) {
                            items.add(createItem(CommonData.TYPE_QUESTION, CommonData.SUB_TYPE_QUESTION_ALL, lists.get(i)));
                        }
                    }
                    refreshAdapter();
                    // The pagebar decides the next call. For example, nowpage 3 of 3 pages gives
                    // loadMoreComplete(false), and nowpage 2 of 3 gives loadMoreComplete(true).
                    if (data.getPagebar().getNowpage() >= data.getPagebar().getPages()) {
                        ptrLayout.loadMoreComplete(false);
                    } else {
                        ptrLayout.loadMoreComplete(true);
                    }
                } else {
                    loadingView.showError();
                }
            }
        }
    }

    public void getMyQuestion() {
        ContentApi.getInstance().getMyQuestionList("" + page, "" + pageSize, UserSession.getAuth(), new MyQuestionCallback());
    }

    /**
     * Same flow as AllQuestionCallback, but rows get the MY sub-type, so tapping them opens the
     * detail screen with ascription "my".
     */
    class MyQuestionCallback extends JsonCallback<SingleResult<QuestionListResult>> {

        @Override
        public void onFailure(Call call, Exception e) {
            loadingView.showError();
            if (refreshing) {
                refreshing = false;
                ptrLayout.refreshComplete();
            } else if (loadingMore) {
                loadingMore = false;
                page = page - 1;
                ptrLayout.setLoadMoreFail();
            }
        }

        @Override
        public void onSuccess(SingleResult<QuestionListResult> data) {
            if (refreshing) {
                refreshing = false;
                ptrLayout.refreshComplete();
            } else if (loadingMore) {
                loadingMore = false;
                ptrLayout.loadMoreComplete(true);
            }
            if (!ObjTool.isNotNull(data)) {
                loadingView.showError();
                AppTool.tlMsg(context.getApplicationContext(), "获取数据为空");
            } else {
                // On code 0 the same pagebar rule applies: nowpage at or past pages ends
                // load-more.
                if (data.getCode() == 0) {
                    loadingView.hide();
                    List<QuestionStruct> lists = data.getData().getLists();
                    int jsonLen = lists != null ? lists.size() : 0;
                    if (ObjTool.isNotNull(lists) && jsonLen > 0) {
                        for (int i = 0; i < jsonLen; i++) {
                            items.add(createItem(CommonData.TYPE_QUESTION, CommonData.SUB_TYPE_QUESTION_MY, lists.get(i)));
                        }
                    }
                    refreshAdapter();
                    if (data.getPagebar().getNowpage() >= data.getPagebar().getPages()) {
                        ptrLayout.loadMoreComplete(false);
                    } else {
                        ptrLayout.loadMoreComplete(true);
                    }
                } else {
                    loadingView.showError();
                }
            }
        }
    }


}
