/*
 * Reuses the comment list view and changes only where its data comes from: the current user's
 * reviews, fetched one page at a time.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrirex.yndj.api.UserApi;
import com.jalrirex.yndj.bean.ReviewDetails;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.util.JsonCallback;

/**
 * 我的评论：与评论列表相同的界面，数据按页取自当前用户的评论
 */
public class CommentView extends XCommentPListView {

    public CommentView(Context context) {
        super(context);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * pageIndex comes from the superclass and is passed as it is. The callback receives the result
     * untouched.
     */
    @Override
    protected void requestComments(JsonCallback<SingleResult<ReviewDetails>> callback) {
        // ten a page, as the list's callbacks count
        UserApi.getInstance().fetchReviewList(pageIndex, 10, callback);
    }
}
