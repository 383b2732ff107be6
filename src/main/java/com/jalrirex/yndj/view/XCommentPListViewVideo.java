/*
 * Shows a preview of the comments on one content item and lets the user reply or, for topics, vote
 * for or against before commenting. setup stores the item identifiers and, once per view, starts a
 * fetch. The fetch callback splits each raw entry into floors, copies the entries into commentList
 * and renders up to five rows through initAnimations and addCommentItem. Reply and vote taps open
 * popups anchored to the bottom of the host Activity. Their submit listener edits commentList
 * locally and redraws through replaceComments without fetching again. The Context must be an
 * Activity, because the row inflater and the popups cast it.
 */
package com.jalrirex.yndj.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.InteractionApi;
import com.jalrirex.yndj.bean.ReviewDetails;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.view.floorview.Comments;
import com.jalrirex.yndj.view.floorview.view.CommentList;
import com.jalrirex.yndj.view.floorview.view.FloorView;
import com.jalrirex.yndj.view.floorview.view.SubFloorViewBuilder;
import com.jalrirex.yndj.view.share.CommentPopup;
import com.jalrirex.yndj.view.share.SupportPopup;
import com.jalrirex.yndj.view.share.SharePopupWindow;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class XCommentPListViewVideo extends BaseFrameLayout implements View.OnClickListener{
    /**
     * Page requested by loadComments; this class only ever sets it to 1, so the preview is always
     * the first page of ten.
     */
    private int pageIndex = 1;
    /**
     * Chooses topic mode: initAnimations then shows the vote bar, and reply taps open the vote
     * popup instead of the plain reply popup.
     */
    private boolean isTopic;
    private String itemId;
    private String itemType;
    private String sourceId;
    /**
     * Master list that reply submissions edit; after a fetch it holds a copy of the parsed
     * entries, and replaceComments is fed from it after a local reply.
     */
    private List<CommentStruct> commentList = new ArrayList<CommentStruct>();
    /**
     * List that is actually rendered; after a fetch it is the same list object as
     * reviewDetails.getLists(), not a copy.
     */
    private List<CommentStruct> displayList = new ArrayList<CommentStruct>();
    private LinearLayout commentContainer;
    /**
     * Set only after a successful fetch with code 0; once it is true, setup makes no further
     * fetches.
     */
    private boolean loaded = false;
    /**
     * Last fetched payload; showCommentDialog and initAnimations read its topic percentages, so it
     * must be non-null before either runs in topic mode.
     */
    private ReviewDetails reviewDetails = null;
    private View shafaLayout = null;
    private SharePopupWindow unusedDialog = null;
    private SupportPopup commentDialog;
    private CommentPopup replyDialog;
    private TextView supportTextView;
    private TextView notSupportTextView;
    private LinearLayout topicLayout;


    public XCommentPListViewVideo(Context context) {
        super(context);
        initView(context);
    }

    public XCommentPListViewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XCommentPListViewVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Handles the one-page fetch: it hides the loading view first so that the view disappears on
     * every outcome, then either rebuilds the list or toasts the server message.
     */
    JsonCallback<SingleResult<ReviewDetails>> loadCallback = new JsonCallback<SingleResult<ReviewDetails>>() {
        @Override
        public void onSuccess(SingleResult<ReviewDetails> response) {
            hideView(innerView);
            if (response == null) {
                LogUtils.e("--------->response==null");
                return;
            }
            if (response.getCode() == 0) {
                loaded = true;
                // Old rows are removed here because initAnimations only appends.
                commentContainer.removeAllViews();
                reviewDetails = response.getData();
                //对原数据进行拆分组合
                if(ObjTool.isNotNull(reviewDetails) && ObjTool.isNotNull(reviewDetails.getLists())){
                    // Replaces each raw entry in place with its floor-split form, so commentList
                    // and displayList both receive parsed structures.
                    for(int i = 0; i < reviewDetails.getLists().size(); i++){
                        CommentStruct cs = ContentRouter.parseCommentFloors(reviewDetails.getLists().get(i));
                        reviewDetails.getLists().set(i,cs);
                    }
                }

                commentList.clear();
                if (ObjTool.isNotNull(reviewDetails) && ObjTool.isNotNull(reviewDetails.getLists())) {
                    commentList.addAll(reviewDetails.getLists());
                    // Shares the list object instead of copying it, so later edits to displayList
                    // also change reviewDetails.
                    displayList = reviewDetails.getLists();
                    initAnimations();
                } else {
                    // A successful response without entries shows the centred empty-state text;
                    // initAnimations is not called here, so the topic bar stays hidden in this
                    // case.
                    TextView nullText = new TextView(context);
                    nullText.setText("暂无评论");
                    nullText.setPadding(
                                        0,
                                        PhoneUtil.px2dip(
                                        		context,
                                                getResources().getDimensionPixelOffset(
                                                        R.dimen.dp20)),
                                        0,
                                        PhoneUtil.px2dip(
                                        		context,
                                                getResources()
                                                        .getDimensionPixelOffset(R.dimen.dp20)));
                    nullText.setTextColor(getResources().getColor(
                            R.color.cwzx_gray));
                    nullText.setTextSize(PhoneUtil.px2dip(context,
                            getResources().getDimensionPixelOffset(R.dimen.dp17)));
                    nullText.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    commentContainer.addView(nullText, lp);
                }
            } else {
                // String concatenation turns a null message into the text null instead of
                // throwing.
                AppTool.tsMsg(context.getApplicationContext(), "" + response.getMessage());
            }
        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            // A network or parse failure leaves loaded false, so the next setup call fetches
            // again.
            hideView(innerView);
            AppTool.tsMsg(context.getApplicationContext(), "获取评论列表失败");
        }
    };


    private void loadComments(JsonCallback<SingleResult<ReviewDetails>> callback) {

        if (ObjTool.isNotNull(itemId)) {
            // Builds a key such as content_42-3-1 from item id 42 and type 3, then asks for page
            // pageIndex with ten rows per page.
            StringBuffer sb = new StringBuffer("");
            sb.append("content_").append(itemId).append("-").append(itemType)
                    .append("-1");
            InteractionApi.getInstance().fetchReviewDetails(callback,
                    sb.toString(), pageIndex, 10, UserSession.getAuth(), "0");
        } else {
            AppTool.tsMsg(context.getApplicationContext(),
                    "栏目ID为空，无法获取数据");
        }
    }



    /**
     * Receives the vote chosen inside the popup and mirrors it onto the two vote labels, so
     * exactly one label stays selected.
     */
    class SupportStateListener implements SupportPopup.SupportListener {
        @Override
        public void onSupport(boolean isSupport) {
            if (isSupport) {
                supportTextView.setSelected(true);
                notSupportTextView.setSelected(false);
            } else {
                supportTextView.setSelected(false);
                notSupportTextView.setSelected(true);
            }

        }
    }

    /**
     * context must be an Activity whose layout has R.id.main, and reviewDetails must already be
     * loaded because its topic percentages are passed along. c is null for a comment on the topic
     * itself.
     */
    private void showCommentDialog(boolean isSupport, CommentStruct c) {
        // Passes the current percentages and the chosen side into the popup, along with listeners
        // for the vote state and for a submitted comment.
        commentDialog = new SupportPopup((Activity) context, itemId, itemType,
                sourceId, categoryId, reviewDetails.getTopicinfo().getZheng_per(),
                reviewDetails.getTopicinfo().getFan_per(), isSupport, new SupportStateListener(), c,
                new ReplySubmitListener());
        // INPUT_METHOD_NEEDED lets the popup's text field take the soft keyboard, and
        // ADJUST_RESIZE shrinks the window so the bottom-anchored popup stays above the keyboard.
        commentDialog.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentDialog.showAtLocation((View) ((Activity) context).findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initView(Context context) {
        // Inflates into this layout itself, so the lookups below find children of this view;
        // innerView is the loading indicator passed to the inherited show and hide helpers.
        View view = LayoutInflater.from(context).inflate(R.layout.view_p_commlist_video, this);
        shafaLayout = view.findViewById(R.id.relativeLayout_shafa);
        commentContainer = (LinearLayout) findViewById(R.id.container);
        innerView = view.findViewById(R.id.loading_view);
        supportTextView = (TextView) view.findViewById(R.id.support_tv);
        notSupportTextView = (TextView) view.findViewById(R.id.not_support_tv);
        topicLayout = (LinearLayout) view.findViewById(R.id.topic);



    }

    /**
     * Renders one comment row only when its floor list is present; an entry without floors adds
     * nothing.
     */
    private void addCommentItem(CommentStruct comment) {
        if (ObjTool.isNotNull(comment.getCommentLists())) {
            // The last floor supplies the date, user name and text of the row, while the avatar
            // comes from the outer entry.
            Comments parent = comment.getCommentLists().get(
                    comment.getCommentLists().size() - 1);
            // Needs an Activity context for its inflater; because the inflate call has a null
            // parent, the row gets default layout parameters when it is added.
            ViewGroup cmt_item = (ViewGroup) ((Activity) context)
                    .getLayoutInflater().inflate(R.layout.comment_list_item, null);
            ImageView avater = (ImageView) cmt_item.findViewById(R.id.floor_avater);
            TextView date = (TextView) cmt_item.findViewById(R.id.floor_date);
            TextView replyTextView = (TextView) cmt_item.findViewById(R.id.reply);
            TextView username = (TextView) cmt_item
                    .findViewById(R.id.floor_username);
            TextView content = (TextView) cmt_item
                    .findViewById(R.id.floor_content);
            date.setText(parent.getDate());
            username.setText(parent.getUserName());
            content.setText(parent.getContent());
            ImageLoader.getInstance().displayImage(context, avater, comment.getAvatar(),
					R.drawable.twzb_head_default);

            FloorView subFloors = (FloorView) cmt_item
                    .findViewById(R.id.sub_floors);
            // The listener captures this comment so that a tap replies to the right entry; in
            // topic mode it also carries the current vote selection into the popup.
            replyTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTopic) {
                        // 对话题进行评论
                        showCommentDialog(supportTextView.isSelected(),comment);
                    } else {
                        // 对某一条评论进行回复
                        showReplyDialog(comment);
                    }
                }
            });
            // the last entry is shown as the comment itself, the earlier ones as quoted floors
            if (parent.getParentId() != -1) {
                // Copies every floor except the last: a list of three gives floors 0 and 1 as
                // quotes, and floor 2 becomes the row itself.
                List<Comments> headComments = new ArrayList<Comments>();
                for (int i = 0; i < comment.getCommentLists().size() - 1; ++i) {
                    headComments.add(comment.getCommentLists().get(i));
                }
                subFloors.setComments(new CommentList(headComments));
                // The factory, border drawable and comment list must all be set before init, which
                // builds the nested floor views from them.
                subFloors.setFactory(new SubFloorViewBuilder());
                subFloors.setBoundDrawer(getResources().getDrawable(
                        R.drawable.bound));
                subFloors.init();
            } else {
                // When the last floor's parent id is -1, there are no quoted floors, so the nested
                // area is removed from the layout.
                subFloors.setVisibility(View.GONE);
            }
            commentContainer.addView(cmt_item);
        }
    }

    /**
     * Appends rows to commentContainer without clearing it, so callers must remove existing views
     * first; in topic mode it also shows the vote bar with the fetched percentages.
     */
    public void initAnimations() {
        if (isTopic) {
            topicLayout.setVisibility(View.VISIBLE);
            supportTextView.setText(reviewDetails.getTopicinfo().getZheng_per());
            notSupportTextView.setText(reviewDetails.getTopicinfo().getFan_per());
        }

        if (ObjTool.isNotNull(displayList)) {
            int count = displayList.size();
            // Caps the preview at five rows; for seven comments it adds five rows, then a link
            // that opens the full comment list for the same item.
            if (count > 5) {
                count = 5;
            }
            for (int i = 0; i < count; ++i) {
                addCommentItem(displayList.get(i));
            }
            if (displayList.size() > 5) {
                TextView moreTextView = new TextView(context);
                moreTextView.setText(context.getResources().getString(R.string.more_comments));
                moreTextView.setTextColor(context.getResources().getColor(R.color.light_blue));
                moreTextView.setTextSize(PhoneUtil.px2dip(context, context.getResources().getDimension(R.dimen.dp17)));
                moreTextView.setGravity(Gravity.CENTER);
                moreTextView.setPadding(0, PhoneUtil.px2dip(context, context.getResources().getDimension(R.dimen.dp15)) ,0 ,PhoneUtil.px2dip(context, context.getResources().getDimension(R.dimen.dp15)));
                moreTextView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        ContentRouter.openCommentList(context, itemId, itemType, sourceId, isTopic);
                    }
                });
                commentContainer.addView(moreTextView);
            }
        } else {
            //如果评论为空，显示暂无评论

            TextView nullText = new TextView(context);
            // Shows the same empty-state text as the fetch callback, here when ObjTool.isNotNull
            // rejects displayList.
            nullText.setText("暂无评论");
            nullText.setPadding(
                                0,
                                PhoneUtil.px2dip(
                                		context,
                                        getResources().getDimensionPixelOffset(
                                                R.dimen.dp20)),
                                0,
                                PhoneUtil.px2dip(
                                		context,
                                        getResources()
                                                .getDimensionPixelOffset(R.dimen.dp20)));
            nullText.setTextColor(getResources().getColor(
                    R.color.cwzx_gray));
            nullText.setTextSize(PhoneUtil.px2dip(context,
                    getResources().getDimensionPixelOffset(R.dimen.dp17)));
            nullText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            commentContainer.addView(nullText, lp);
        }
    }

    /**
     * Opens the plain reply popup for one comment, with the same keyboard handling and bottom
     * anchoring as the vote popup.
     */
    public void showReplyDialog(CommentStruct comment) {
        replyDialog = new CommentPopup((Activity) context, itemId, itemType,
                sourceId, categoryId, comment, new ReplySubmitListener());
        replyDialog.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        replyDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        replyDialog.showAtLocation((View) ((Activity) context).findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Stores the item identifiers and attaches the vote-label click handler on every call, but
     * fetches only while loaded is false, so calls after a successful fetch keep the rendered
     * list.
     */
    public void setup(String itemID, String type, String sourceId, boolean isTopic, String categoryId) {
        this.itemId = itemID;
        this.itemType = type;
        this.sourceId = sourceId;
        this.isTopic = isTopic;
        this.categoryId = categoryId;
        supportTextView.setOnClickListener(this);
        notSupportTextView.setOnClickListener(this);
        if (!loaded) {
            this.itemId = itemID;
            this.itemType = type;
            // Resets to the first page and shows the loading view before the fetch; loadCallback
            // hides that view again.
            pageIndex = 1;
            showWithAnimation(innerView);
            loadComments(loadCallback);
        }
    }

    /**
     * Copies the given entries into displayList and redraws; it leaves commentList unchanged.
     */
    public void replaceComments(List<CommentStruct> comments) {
        displayList.clear();
        displayList.addAll(comments);
        commentContainer.removeAllViews();
        initAnimations();

    }

    /**
     * This getter and getConList return the same master list object.
     */
    public List<CommentStruct> getCommentList() {
        return commentList;
    }

    public List<CommentStruct> getConList() {
        return commentList;
    }

    /**
     * Replaces the master list reference; later fetches and reply submissions clear or edit
     * whichever list is set here.
     */
    public void setConList(List<CommentStruct> contentList) {
        this.commentList = contentList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.support_tv:   //支持
                supportTextView.setSelected(true);
                notSupportTextView.setSelected(false);
                showCommentDialog(true,null);
                break;

            case R.id.not_support_tv:   //不支持
                supportTextView.setSelected(false);
                notSupportTextView.setSelected(true);
                showCommentDialog(false,null);
                break;
        }
    }

    /**
     * Applies a submitted comment to the local lists so the preview updates at once without a new
     * fetch.
     */
    private class ReplySubmitListener implements CommentPopup.CommentPopupListener {

        @Override
        public void onCommentSent(String comID, String comment) {
            final String defaultUserName = getResources().getString(
                    R.string.default_user_name);
            // Falls back to the default user-name resource when no user is signed in.
            String userName = defaultUserName;
            if (ObjTool.isNotNull(UserSession.currentUser)) {
                userName = UserSession.currentUser.getUsername();
            }
            if (ObjTool.isNotNull(comID)) {
                // 如果是对评论的回复，要在评论添新的一项
                for (int i = 0; i < commentList.size(); ++i) {
                    if (comID.equals(commentList.get(i).id)) {
                        List<Comments> cl = commentList.get(i)
                                .getCommentLists();
                        // The floor number is the count before adding: an entry with three floors
                        // gets floor 3, and the reply becomes its fourth floor, which
                        // addCommentItem then shows as the row.
                        int floor = cl.size();
                        Comments comments = new Comments(2, comment,
                                userName, "", comID, floor);
                        cl.add(comments);
                        commentList.get(i).setCommentLists(cl);
                        break;
                    }
                }
            } else {
                // A comment without comID becomes a new entry with a single floor, placed ahead of
                // all existing entries.
                Comments comments = new Comments(-1, comment,
                        userName, "", comID, 1);
                List<Comments> newComments = new ArrayList<Comments>();
                newComments.add(comments);
                CommentStruct newComment = new CommentStruct("", "", UserSession.getUserId(),
                        userName, 0, comment, "", newComments);
                List<CommentStruct> newCL = new ArrayList<CommentStruct>();
                newCL.add(newComment);
                for (int i = 0; i < commentList.size(); ++i) {
                    newCL.add(commentList.get(i));
                }
                // Clears and refills the list in place, so any holder of this list object sees the
                // new order.
                commentList.clear();
                commentList.addAll(newCL);
            }
            // Redraws from commentList, which replaceComments copies into displayList.
            replaceComments(commentList);
        }
    }
};
