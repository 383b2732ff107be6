/*
 * Turns a list of DisplayItem rows into list views for the consultation screen, using one of four
 * layouts per row. getItemViewType maps each item's type string from CommonData to an int code.
 * getView inflates the layout and holder for that code the first time, or reuses the holder stored
 * in a recycled view's tag. bindViewHolder then casts item_data to the model for that code and
 * fills the views. Title rows also wire a button that opens QuestionListActivity for a result. The
 * item list is kept by reference, so the caller and the adapter share it.
 */
package com.jalrirex.yndj.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.QuestionStruct;
import com.jalrirex.yndj.question.model.CommonData;
import com.jalrirex.yndj.question.model.DisplayItem;
import com.jalrirex.yndj.question.model.QuestionTitle;
import com.jalrirex.yndj.util.ImageLoader;

import java.util.List;

/**
 * 咨询主列表适配器
 */
public class QuestionAdapter extends BaseAdapter{
    /**
     * BaseAdapter keeps recycled views in separate heaps indexed by the value from
     * getItemViewType, so these codes must run from 0 to VIEW_TYPE_COUNT - 1.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_QUESTION = 1;
    private static final int TYPE_QUESTION_DETAIL = 2;
    private static final int TYPE_ANSWER_DETAIL = 3;
    /**
     * Must equal the number of codes above, because getViewTypeCount returns it and the framework
     * sizes its recycle heaps from it.
     */
    private static final int VIEW_TYPE_COUNT = 4;
    private List<DisplayItem> items;
    /**
     * Used to build the Intent for title rows and also cast to Activity to start it, so for those
     * rows it must be an Activity.
     */
    private Context context;

    /**
     * The list is stored, not copied, so later changes to it by the caller show up in getCount and
     * getItem.
     */
    public QuestionAdapter(Context context, List<DisplayItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The code chooses both which layout to inflate and which holder cast is valid on a
        // recycled view.
        int type = getItemViewType(i);
        TitleHolder showAllViewHolder = null;
        QuestionDetailHolder questionDetailViewHolder = null;
        QuestionHolder questionViewHolder = null;
        AnswerDetailHolder answerDetailViewHolder = null;
        // The framework only hands back a view that this method returned earlier for the same view
        // type, so the tag casts in the else branch match the inflated holder.
        if (view == null) {
            switch (type) {
                case TYPE_TITLE:
                    // Inflating with a null parent means the layout_ parameters on the item
                    // layout's root are not applied.
                    view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_question_title, null);
                    showAllViewHolder = new TitleHolder(view);
                    view.setTag(showAllViewHolder);
                    break;
                case TYPE_QUESTION:
                    view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_question, null);
                    questionViewHolder = new QuestionHolder(view);
                    view.setTag(questionViewHolder);
                    break;
                case TYPE_QUESTION_DETAIL:
                    view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_question_detail,null);
                    questionDetailViewHolder = new QuestionDetailHolder(view);
                    view.setTag(questionDetailViewHolder);
                    break;
                case TYPE_ANSWER_DETAIL:
                    view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_answer_detail,null);
                    answerDetailViewHolder = new AnswerDetailHolder(view);
                    view.setTag(answerDetailViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_TITLE:
                    showAllViewHolder = (TitleHolder) view.getTag();
                    break;
                case TYPE_QUESTION:
                    questionViewHolder = (QuestionHolder) view.getTag();
                    break;
                case TYPE_QUESTION_DETAIL:
                    questionDetailViewHolder = (QuestionDetailHolder) view.getTag();
                    break;
                case TYPE_ANSWER_DETAIL:
                    answerDetailViewHolder = (AnswerDetailHolder)view.getTag();
                    break;
            }
        }
        // Only the holder variable for the current code was set above, so each case passes that
        // one and the others stay null.
        switch (type) {
            case TYPE_TITLE:
                bindViewHolder(showAllViewHolder, i, TYPE_TITLE);
                break;
            case TYPE_QUESTION:
                bindViewHolder(questionViewHolder, i, TYPE_QUESTION);
                break;
            case TYPE_QUESTION_DETAIL:
                bindViewHolder(questionDetailViewHolder,i,TYPE_QUESTION_DETAIL);
                break;
            case TYPE_ANSWER_DETAIL:
                bindViewHolder(answerDetailViewHolder,i,TYPE_ANSWER_DETAIL);
                break;
            default:
                break;
        }
        return view;
    }
    /**
     * Holders extend RecyclerView.ViewHolder only to share a base type; viewType picks the cast.
     * The caller must pass a holder and an item whose item_data match that code, or the casts
     * throw ClassCastException.
     */
    public void bindViewHolder(RecyclerView.ViewHolder baseHolder, int i,int viewType) {
        switch (viewType){
            case TYPE_TITLE:
                TitleHolder titleHolder = (TitleHolder) baseHolder;
                // Declared final so the click listener can read this row's sub type when it is
                // clicked.
                final DisplayItem showAll = items.get(i);
                QuestionTitle title = (QuestionTitle) showAll.getItem_data();
                titleHolder.image.setImageResource(title.getItem_img());
                titleHolder.text.setText(title.getItem_txt());
                // A new listener is set on every bind, so a recycled title view never keeps the
                // previous row's target.
                titleHolder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The result comes back to the hosting Activity's onActivityResult with
                        // request code 1. A sub type that is neither title value starts the
                        // activity with no "ascription" extra.
                        Intent intent = new Intent(context,QuestionListActivity.class);
                        if(CommonData.SUB_TYPE_TITLE_MY.equals(showAll.getItem_sub_type())){
                            //"我的咨询"
                            intent.putExtra("ascription",CommonData.MY_QUESTION);
                        }else if(CommonData.SUB_TYPE_TITLE_ALL.equals(showAll.getItem_sub_type())){
                            //"所有咨询"
                            intent.putExtra("ascription",CommonData.ALL_QUESTION);
                        }
                        ((Activity)context).startActivityForResult(intent,1);
                    }
                });
                break;
            case TYPE_QUESTION:
                QuestionHolder questionHolder = (QuestionHolder) baseHolder;
                DisplayItem questionItem = items.get(i);
                QuestionStruct question = (QuestionStruct) questionItem.getItem_data();
                questionHolder.question.setText(question.getContent());
                questionHolder.date.setText(question.getCreated_time());
                // Only "my" rows show the status badge. An is_audit of "2" gives the red answered
                // label; any other value, null included, gives the blue unanswered one.
                if(CommonData.SUB_TYPE_QUESTION_MY.equals(questionItem.getItem_sub_type())){
                    questionHolder.status.setVisibility(View.VISIBLE);
                    if("2".equals(question.getIs_audit())){
                        questionHolder.status.setText("已解答");
                        questionHolder.status.setBackgroundResource(R.drawable.bg_question_status_red);
                    }else{
                        questionHolder.status.setText("未回答");
                        questionHolder.status.setBackgroundResource(R.drawable.bg_question_status_blue);
                    }
                }else if(CommonData.SUB_TYPE_QUESTION_ALL.equals(questionItem.getItem_sub_type())){
                    // The badge must be hidden again here because a recycled view may come from a
                    // "my" row that left it visible. A row with neither sub type keeps whatever
                    // visibility the recycled view had.
                    questionHolder.status.setVisibility(View.GONE);
                }
                break;
            case TYPE_QUESTION_DETAIL:
                QuestionDetailHolder questionDetailHolder = (QuestionDetailHolder) baseHolder;
                DisplayItem itemData = items.get(i);
                QuestionStruct questionDetail = (QuestionStruct) itemData.getItem_data();
                // The avatar URL goes to ImageLoader for circular display, with
                // R.drawable.img_head passed alongside it.
                ImageLoader.getInstance().displayCircle(context,questionDetailHolder.userImage,
                        questionDetail.getAvatar(), R.drawable.img_head);
                questionDetailHolder.userName.setText(questionDetail.getUser_name());
                questionDetailHolder.date.setText(questionDetail.getCreated_time());
                questionDetailHolder.content.setText(questionDetail.getContent());
                break;
            case TYPE_ANSWER_DETAIL:
                AnswerDetailHolder answerDetailHolder = (AnswerDetailHolder) baseHolder;
                DisplayItem item = items.get(i);
                QuestionStruct answerStruct = (QuestionStruct) item.getItem_data();
                // A null or empty user name is shown as an empty string.
                answerDetailHolder.adminName.setText(TextUtils.isEmpty(answerStruct.getUser_name())
                        ?"":answerStruct.getUser_name());
                answerDetailHolder.answerDate.setText(answerStruct.getCreated_time());
                answerDetailHolder.answerContent.setText(answerStruct.getContent());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: type "QUESTION" gives code 1. A type string matching none of the four falls to
        // BaseAdapter's default of 0, which is TYPE_TITLE, so that item is bound as a title row
        // and its data cast to QuestionTitle.
        String type = items.get(position).getItem_type();
        return CommonData.TYPE_TITLE.equals(type)?TYPE_TITLE
                :(CommonData.TYPE_QUESTION.equals(type)?TYPE_QUESTION :
                (CommonData.TYPE_QUESTION_DETAIL.equals(type)?TYPE_QUESTION_DETAIL:
                        (CommonData.TYPE_ANSWER_DETAIL.equals(type)?TYPE_ANSWER_DETAIL:super.getItemViewType(position))
                )
        );
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids shift when rows are inserted or removed.
        return i;
    }

    /**
     * Each holder looks up its child views once per inflated view. It is then stored in the view's
     * tag so later binds skip findViewById.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        public View divider;
        public ImageView image;
        public TextView text,loadMoreButton;

        public TitleHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.item_divider);
            image = (ImageView) itemView.findViewById(R.id.item_title_img);
            text = (TextView) itemView.findViewById(R.id.item_title_text);
            loadMoreButton = (TextView) itemView.findViewById(R.id.item_load_more_btn);
        }
    }

    /**
     * Used by question rows; status is the badge shown or hidden by sub type.
     */
    static class QuestionHolder extends RecyclerView.ViewHolder {
        public TextView question,date,status;

        public QuestionHolder(View itemView) {
            super(itemView);
            question = (TextView) itemView.findViewById(R.id.item_question);
            date = (TextView) itemView.findViewById(R.id.item_date);
            status = (TextView) itemView.findViewById(R.id.item_status);
        }
    }

    /**
     * Used by question-detail rows: avatar, author, time and full question text.
     */
    static class QuestionDetailHolder extends RecyclerView.ViewHolder {
        public ImageView userImage;
        public TextView userName,date,content;

        public QuestionDetailHolder(View itemView) {
            super(itemView);
            userImage = (ImageView) itemView.findViewById(R.id.item_user_img);
            userName = (TextView) itemView.findViewById(R.id.item_user_name);
            date = (TextView) itemView.findViewById(R.id.item_date);
            content = (TextView) itemView.findViewById(R.id.item_question_content);
        }
    }
    /**
     * Used by answer-detail rows: answerer name, answer time and answer text.
     */
    static class AnswerDetailHolder extends RecyclerView.ViewHolder{
        public TextView adminName,answerDate,answerContent;

        public AnswerDetailHolder(View itemView) {
            super(itemView);
            adminName = (TextView) itemView.findViewById(R.id.item_admin_name);
            answerDate = (TextView) itemView.findViewById(R.id.item_admin_answer_date);
            answerContent = (TextView) itemView.findViewById(R.id.item_answer_content);
        }
    }
}
