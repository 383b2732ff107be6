/*
 * A paged comment list for one content item, shown in a pull-to-refresh scroll view. loadComments
 * stores the item's identifiers and starts the first fetch; pulling down refetches page 1 through
 * reloadCallback, which clears and replaces everything, and pulling up requests the next page
 * through loadMoreCallback, which appends. Both callbacks parse each entry with ContentRouter, add
 * it to commentList and pass the new batch in displayedComments to renderComments, which inflates
 * one row per entry. Comments sent from the reply or support popups are added to commentList on
 * the client and the whole list is redrawn, with no refetch.
 */
package com.jalrirex.yndj.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.InteractionApi;
import com.jalrirex.yndj.bean.ReviewDetails;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.view.floorview.Comments;
import com.jalrirex.yndj.view.floorview.view.CommentList;
import com.jalrirex.yndj.view.floorview.view.FloorView;
import com.jalrirex.yndj.view.floorview.view.SubFloorViewBuilder;
import com.jalrirex.yndj.view.share.CommentPopup;
import com.jalrirex.yndj.view.share.SharePopupWindow;
import com.jalrirex.yndj.view.share.SupportPopup;
import com.lee.pullrefresh.PullToRefreshBase;
import com.lee.pullrefresh.PullToRefreshScrollView;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */

public class XCommentPListView extends BaseFrameLayout implements View.OnClickListener, LoadingView.OnReloadListener {

    private PullToRefreshScrollView scrollView = null;

    /**
     * One-based page number sent with each request; pages hold 10 entries, the same size
     * requestComments asks for.
     */
    protected int pageIndex = 1;

    /**
     * Every entry loaded so far, across all pages, plus any comments added locally after a submit.
     */
    private List<CommentStruct> commentList = new ArrayList<>();

    /**
     * Only the batch renderComments should add next; rows already in the container are kept, so
     * for load-more it holds just the new page.
     */
    private List<CommentStruct> displayedComments = new ArrayList<>();

    private LinearLayout commentContainer;

    /**
     * Set after the first successful reload; once true, later loadComments calls update the
     * parameters but start no new fetch.
     */
    private boolean dataLoaded = false;

    private ReviewDetails reviewDetails = null;

    private SharePopupWindow sharePopup = null;

    private Handler handler = new Handler();

    private TextView clickText;
    private TextView supportText;
    private TextView notSupportText;

    private ImageView noCommentView;

    private LinearLayout notTopicLayout;
    private LinearLayout topicLayout;

    private LoadingView loadingView;
    private View contentLayout;

    //需要传递的参数
    private String contentId;
    private String columnId;
    private String topicTitle;
    /**
     * Chooses between the topic layout with support and oppose percentages and the plain layout,
     * and makes row replies open the support popup instead of the reply popup.
     */
    private boolean topicMode = false;

    public XCommentPListView(Context context) {
        super(context);
        initView(context);
    }

    public XCommentPListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XCommentPListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Handles page 1 for the first load, pull-down refresh and reload after an error, replacing
     * all rows and the whole list.
     */
    JsonCallback<SingleResult<ReviewDetails>> reloadCallback = new JsonCallback<SingleResult<ReviewDetails>>() {
        @Override
        public void onSuccess(SingleResult<ReviewDetails> response) {
            // Ends the pull indicator first, so it stops on every path through this method.
            scrollView.onRefreshComplete();
            if (response == null) {
                loadingView.showError();
                LogUtils.e("--------->response==null");
            } else {
                switch (response.getCode()) {
                    case 0: {
                        // Only a code of 0 counts as success; on any other code or a null
                        // response, dataLoaded stays false and the error view is shown.
                        dataLoaded = true;
                        // Rows from earlier pages are removed here, because renderComments only
                        // adds rows.
                        commentContainer.removeAllViews();

                        reviewDetails = response.getData();
                        if (ObjTool.isNotNull(reviewDetails) && ObjTool.isNotNull(reviewDetails.getLists())) {
                            // Each raw entry is replaced in place by its parsed floor structure,
                            // so the list given to commentList and displayedComments holds parsed
                            // entries.
                            for (int i = 0; i < reviewDetails.getLists().size(); i++) {
                                CommentStruct struct = ContentRouter.parseCommentFloors(reviewDetails.getLists().get(i));
                                reviewDetails.getLists().set(i, struct);
                            }
                        }
                        commentList.clear();
                        if (ObjTool.isNotNull(reviewDetails) && ObjTool.isNotNull(reviewDetails.getLists())) {
                            commentList.addAll(reviewDetails.getLists());
                            // displayedComments now refers to the response's own list rather than
                            // a copy.
                            displayedComments = reviewDetails.getLists();
                        } else {
                            displayedComments.clear();
                            noCommentView.setVisibility(View.VISIBLE);
                        }
                        renderComments();
                        // Fewer entries than pageIndex times 10 means the server ran out; for
                        // example 7 entries on page 1 is below 10, so pull-up loading is turned
                        // off with a "all loaded" label.
                        if (commentList.size() < pageIndex * 10) {
                            scrollView.setHasMoreData(false, "已全部加载完");
                        }
                        break;
                    }
                    default: {
                        loadingView.showError();
                        AppTool.tsMsg(context.getApplicationContext(), response.getMessage() + "");
                        break;
                    }
                }
            }
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            loadingView.showError();
            scrollView.onRefreshComplete();
        }
    };

    /**
     * Handles pages after the first, reached by pull-up; pageIndex has already been raised before
     * the request.
     */
    JsonCallback<SingleResult<ReviewDetails>> loadMoreCallback = new JsonCallback<SingleResult<ReviewDetails>>() {
        @Override
        public void onSuccess(SingleResult<ReviewDetails> response) {
            scrollView.onRefreshComplete();
            if (response == null) {
                loadingView.showError();
                LogUtils.e("--------->response==null");
                // Rolls back the page increment so the next pull-up asks for the same page again;
                // the check keeps the index at 1 or above.
                if (pageIndex > 1) pageIndex--;
            } else {
                switch (response.getCode()) {
                    case 0: { // 更新成功
                        ReviewDetails details = response.getData();
                        if (ObjTool.isNotNull(details) && ObjTool.isNotNull(details.getLists())) {
                            for (int i = 0; i < details.getLists().size(); i++) {
                                CommentStruct struct = ContentRouter.parseCommentFloors(details.getLists().get(i));
                                details.getLists().set(i, struct);
                            }
                        }
                        // On a non-empty page only the new entries are rendered, appended under
                        // the existing rows.
                        if (ObjTool.isNotNull(details) && ObjTool.isNotNull(details.getLists())) {
                            commentList.addAll(details.getLists());
                            displayedComments = details.getLists();
                            renderComments();
                        } else {
                            // An empty page shows the no-comment image and the layout chosen by
                            // topicMode while keeping earlier rows; percentages are only set when
                            // the response carries data.
                            noCommentView.setVisibility(View.VISIBLE);
                            if (topicMode) {
                                topicLayout.setVisibility(View.VISIBLE);
                                if (ObjTool.isNotNull(details)) {
                                    supportText.setText(details.getTopicinfo().getZheng_per());
                                    notSupportText.setText(details.getTopicinfo().getFan_per());
                                }
                            } else {
                                notTopicLayout.setVisibility(View.VISIBLE);
                            }
                            showContent();
                        }

                        // Uses the same total-count test as the reload path; for example on page 3
                        // with 25 entries loaded, 25 < 30 stops further loading.
                        if (commentList.size() < pageIndex * 10) {
                            scrollView.setHasMoreData(false, "已全部加载完");
                        }
                        break;
                    }
                    default: {
                        if (pageIndex > 1) pageIndex--;
                        loadingView.showError();
                        AppTool.tsMsg(context.getApplicationContext(), response.getMessage() + "");
                        break;
                    }
                }
            }
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            // Network failures roll back the page increment as well, so a retry repeats the failed
            // page.
            if (pageIndex > 1) pageIndex--;
            loadingView.showError();
            scrollView.onRefreshComplete();
        }
    };

    private CommentPopup replyPopup;
    private SupportPopup supportPopup;

    /**
     * 请求评论内容
     */
    protected void requestComments(JsonCallback<SingleResult<ReviewDetails>> callback) {
        if (ObjTool.isNotNull(contentId)) {
            StringBuffer sb = new StringBuffer();
            sb.append("content_").append(contentId).append("-").append(columnId).append("-1");
            InteractionApi.getInstance().fetchReviewDetails(callback, sb.toString(), pageIndex, 10, UserSession.getAuth(), "0");
        } else {
            loadingView.showError();
            AppTool.tsMsg(context.getApplicationContext(), "栏目ID为空，无法获取数据");
        }
    }

    /**
     * 添加点评内容
     */
    private void addCommentItem(CommentStruct struct) {
        if (ObjTool.isNotNull(struct.getCommentLists())) {
            final Comments comments = struct.getCommentLists().get(struct.getCommentLists().size() - 1);
            // Inflating through the Activity requires the view's context to be an Activity; the
            // same cast is used for the popups.
            ViewGroup layout = (ViewGroup) ((Activity) context).getLayoutInflater().inflate(R.layout.comment_list_item, null);
            ImageView avatar = layout.findViewById(R.id.floor_avater);
            TextView date = layout.findViewById(R.id.floor_date);
            TextView replyView = layout.findViewById(R.id.reply);
            TextView userName = layout.findViewById(R.id.floor_username);
            TextView content = layout.findViewById(R.id.floor_content);
            date.setText(comments.getDate());
            userName.setText(comments.getUserName());
            content.setText(comments.getContent());
            ImageLoader.getInstance().displayCircle(context, avatar, struct.avatar, R.drawable.twzb_head_default);
            final FloorView subFloors = layout.findViewById(R.id.sub_floors);

            replyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topicMode) {
                        // In topic mode the reply opens the support popup, passing the current
                        // selection state of the support label as the side.
                        showSupportPopup(supportText.isSelected(), struct);
                    } else {
                        showReplyPopup(struct);
                    }
                }
            });

            // A parent ID other than -1 means the comment answers another one, so all elements
            // before the last are wrapped in a CommentList and drawn as nested floors; otherwise
            // the floor view is hidden.
            if (comments.getParentId() != -1) { // 说明有父级评论
                CommentList list;
                List<Comments> comms = new ArrayList<Comments>();
                for (int i = 0; i < struct.getCommentLists().size() - 1; i++) {
                    comms.add(struct.getCommentLists().get(i));
                }
                list = new CommentList(comms);

                subFloors.setComments(list);
                subFloors.setFactory(new SubFloorViewBuilder());
                subFloors.setBoundDrawer(getResources().getDrawable(R.drawable.bound));
                subFloors.init();
            } else {
                subFloors.setVisibility(GONE);
            }
            commentContainer.addView(layout);
        }
    }

    /**
     * Opens the support popup at the bottom of the Activity's main view; it reads the percentages
     * from reviewDetails, so a successful reload must have set it first. A null struct means a new
     * top-level opinion rather than a reply.
     */
    private void showSupportPopup(boolean isR, CommentStruct struct) {
        supportPopup = new SupportPopup((Activity) context, contentId, columnId, topicTitle, categoryId,
                reviewDetails.getTopicinfo().getZheng_per(), reviewDetails.getTopicinfo().getFan_per(), isR,
                new SupportSelectListener(), struct, new ReplySubmitListener());
        // The popup needs the keyboard, and resize mode keeps its input above the soft keyboard.
        supportPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        supportPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        supportPopup.showAtLocation((View) ((Activity) context).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Inflates the layout into this view and connects the scroll view's two pull directions to the
     * reload and load-more requests; click listeners for the input labels are attached later in
     * loadComments.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_p_commlist, this);
        commentContainer = view.findViewById(R.id.container);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down always restarts from page 1, before the reload request reads
                // pageIndex.
                pageIndex = 1;
                requestComments(reloadCallback);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request; the load-more callback undoes this if
                // the request fails.
                pageIndex++;

                requestComments(loadMoreCallback);
            }
        });

        clickText = (TextView) view.findViewById(R.id.v_b_clicktext);
        supportText = view.findViewById(R.id.support_tv);
        notSupportText = view.findViewById(R.id.not_support_tv);

        notTopicLayout = view.findViewById(R.id.not_topic);
        topicLayout = view.findViewById(R.id.topic);

        contentLayout = view.findViewById(R.id.content_layout);
        noCommentView = (ImageView) findViewById(R.id.no_comment);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
    }

    /**
     * Opens the comment popup for a reply to replyTo, or for a new top-level comment when replyTo
     * is null; both popups report sent comments to a new ReplySubmitListener.
     */
    private void showReplyPopup(CommentStruct replyTo) {
        replyPopup = new CommentPopup((Activity) context, contentId, columnId, topicTitle, categoryId, replyTo, new ReplySubmitListener());
        replyPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        replyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        replyPopup.showAtLocation((View) ((Activity) context).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Puts the view into its loading state by hiding content and the no-comment image and showing
     * the loading spinner.
     */
    public void initAnimations() {
        noCommentView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();

    }

    /**
     * Must be called before any fetch, since requestComments reads contentId and columnId; calls
     * after the first successful load only update the stored parameters and listeners.
     */
    public void loadComments(String contentId, String columnId, String topicTitle, boolean isTopic, String categoryId) {
        this.contentId = contentId;
        this.columnId = columnId;
        this.topicTitle = topicTitle;
        this.topicMode = isTopic;
        this.categoryId = categoryId;

        clickText.setOnClickListener(this);

        supportText.setOnClickListener(this);
        notSupportText.setOnClickListener(this);

        if (!dataLoaded) {
            this.contentId = contentId;
            this.columnId = columnId;
            pageIndex = 1;

            initAnimations();
            requestComments(reloadCallback);
        }
    }

    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Shows the topic or plain layout, appends a row for each entry in displayedComments and
     * reveals the content; in topic mode reviewDetails must be non-null because its percentages
     * are read here.
     */
    public void renderComments() {
        if (topicMode) {
            topicLayout.setVisibility(View.VISIBLE);
            supportText.setText(reviewDetails.getTopicinfo().getZheng_per());
            notSupportText.setText(reviewDetails.getTopicinfo().getFan_per());
        } else {
            notTopicLayout.setVisibility(View.VISIBLE);
        }

        if (ObjTool.isNotNull(displayedComments)) {
            for (CommentStruct struct : displayedComments) {
                addCommentItem(struct);
            }
            // The no-comment image is hidden only when ObjTool accepts displayedComments; a reload
            // with no data leaves it visible.
            noCommentView.setVisibility(View.GONE);
        }

        showContent();
    }

    @Override
    public void onReload() {
        pageIndex = 1;
        initAnimations();
        requestComments(reloadCallback);
    }

    public List<CommentStruct> getConList() {
        return commentList;
    }

    public void setConList(List<CommentStruct> conList) {
        this.commentList = conList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_b_clicktext: {
                showReplyPopup(null);
                break;
            }
            case R.id.support_tv : {
                supportText.setSelected(true);
                notSupportText.setSelected(false);

                showSupportPopup(true, null);
                break;
            }
            case R.id.not_support_tv : {
                supportText.setSelected(false);
                notSupportText.setSelected(true);

                showSupportPopup(false, null);
                break;
            }
        }
    }

    /**
     * Keeps the two support labels in step with the side picked inside the support popup, so
     * exactly one of them is selected.
     */
    class SupportSelectListener implements SupportPopup.SupportListener {

        @Override
        public void onSupport(boolean isR) {
            if(isR) {
                supportText.setSelected(true);
                notSupportText.setSelected(false);
            } else {
                supportText.setSelected(false);
                notSupportText.setSelected(true);
            }
        }
    }

    private class ReplySubmitListener implements CommentPopup.CommentPopupListener {

        @Override
        public void onCommentSent(String parentId, String content) {
            String userName = getResources().getString(R.string.default_user_name);
            String avatar = "";
            if (ObjTool.isNotNull(UserSession.currentUser)) {
                userName = UserSession.currentUser.getUsername();
                avatar = UserSession.currentUser.getAvatar();
            }
            // A non-empty parentId means a reply: the comment is appended to the matching entry's
            // comment list, so it becomes the last element, which addCommentItem draws as that
            // row's main comment with the older ones as floors; if no entry's id matches, nothing
            // is added.
            if (ObjTool.isNotNull(parentId)) { // 回复

                // 客户端模拟数据显示假数据
                for (int i = 0; i < commentList.size(); i++) {
                    if (parentId.equals(commentList.get(i).id)) {
                        List<Comments> comms = commentList.get(i).getCommentLists();
                        int size = comms.size();

                        comms.add(new Comments(2, content, userName, "", parentId, size));

                        commentList.get(i).setCommentLists(comms);
                        commentList.get(i).setAvatar(avatar);
                        break;
                    }
                }
            } else { // 新评论插入到列表最前
                // A new top-level comment gets its own entry holding one comment and is placed
                // before all loaded entries.
                Comments comments = new Comments(-1, content, userName, "", parentId, 1);
                List<Comments> comms = new ArrayList<>();
                comms.add(comments);
                CommentStruct struct = new CommentStruct("", avatar, UserSession.getUserId(),
                        userName, 0, content, "", comms);
                List<CommentStruct> newList = new ArrayList<>();
                newList.add(struct);
                for (int i = 0; i < commentList.size(); i++) {
                    newList.add(commentList.get(i));
                }
                commentList.clear();
                commentList.addAll(newList);
            }

            // Every row is rebuilt from the full commentList, since the changed entry may sit
            // anywhere in the list and rows are only ever appended.
            displayedComments.clear();
            displayedComments.addAll(commentList);
            commentContainer.removeAllViews();
            renderComments();
        }
    }
}
