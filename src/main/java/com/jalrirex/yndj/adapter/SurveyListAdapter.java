/*
 * Shows OnlineSurveyBean surveys as rows of a list view, using the same row layout, item_laiwang,
 * as the content list. getView inflates a row only when none is recycled, keeps a SurveyHolder in
 * the tag and calls bindHolder. bindHolder sets the title, time, start and overdue badge, a field
 * chosen by mode, and a click handler that opens the survey URL through
 * ContentRouter.openInnerWeb. The items list is stored as given, and addItems and clear change it
 * in place.
 */
package com.jalrirex.yndj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.OnlineSurveyBean;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.callback.UserSession;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线调查列表
 */
public class SurveyListAdapter extends BaseAdapter {
    private Context context;
    private List<OnlineSurveyBean> items = new ArrayList<>();
    /**
     * 0 shows the number field and 1 shows the publisher. Any other value leaves both views as
     * they were.
     */
    private int mode = 0;

    public SurveyListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Keeps the caller's list itself without copying it.
     */
    public SurveyListAdapter(Context context, List<OnlineSurveyBean> items, int mode) {
        this.context = context;
        this.mode = mode;
        this.items = items;
    }

    /**
     * 获取要显示的调查
     */
    public OnlineSurveyBean getSurvey(int position) {
        return items.get(position);
    }

    /**
     * 获取要显示的调查列表
     */
    public List<OnlineSurveyBean> getSurveys() {
        return this.items;
    }

    /**
     * A holder is reused for other positions, so the title color, the badge and the mode field are
     * set again on each call.
     */
    public void bindHolder(SurveyHolder holder, final int position) {
        final OnlineSurveyBean survey = items.get(position);
        holder.titleView.setText(survey.getTitle() == null ? "" : survey.getTitle());
        // The title is reset to opaque black each time because the timed-out case below turns it
        // gray, and a reused row would otherwise stay gray.
        holder.titleView.setTextColor(0xff000000);
        holder.timeView.setText("" + survey.getFor_time());
        // There are three states. Not begun shows the not-started badge. Begun and timed out shows
        // the overdue badge with a gray title. Begun and not timed out hides the badge.
        if (survey.is_begin()) {
            if (survey.isTimeout()) {
                holder.outdateIcon.setImageResource(R.drawable.image_overdue);
                holder.outdateIcon.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(0xff888888);
            } else {
                holder.outdateIcon.setVisibility(View.GONE);
            }

        } else {
            holder.outdateIcon.setVisibility(View.VISIBLE);
            holder.outdateIcon.setImageResource(R.drawable.image_notstart);
        }

        switch (mode) {
            case 0://数量
                // Mode 0 always shows the fixed text "10" rather than a value taken from the
                // survey.
                holder.numberView.setText("10");
                holder.numberView.setVisibility(View.VISIBLE);
                holder.authorView.setVisibility(View.GONE);
                break;
            case 1://发布者
                // Mode 1 shows the publisher name after the prefix 发布:.
                holder.authorView.setText("发布:"+survey.getReleasename());
                holder.authorView.setVisibility(View.VISIBLE);
                holder.numberView.setVisibility(View.GONE);
                break;
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens the survey's URL in the in-app web view, passing its title and
                // the current UserSession.getAuth() value, both read when the click happens.
                ContentRouter.openInnerWeb(context,survey.getUrl(),survey.getTitle(), UserSession.getAuth());
            }
        });


    }

    /**
     * 追加一组调查
     */
    public void addItems(List<OnlineSurveyBean> list) {
        // A list that ObjTool.isNotNull rejects is ignored. Otherwise the surveys are appended and
        // the view is refreshed.
        if (ObjTool.isNotNull(list)) {
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除全部的调查
     */
    public void removeAllItems() {
        // Empties the list in place without calling notifyDataSetChanged, unlike clear.
        this.items.removeAll(this.items);
    }

    /**
     * 清除全部需要展示的调查
     */
    public void clear(){
        this.items.clear();
        notifyDataSetChanged();
    }
    /**
     * 缓存
     */
    public class SurveyHolder extends RecyclerView.ViewHolder {
        View root;
        TextView titleView;
        TextView timeView;
        TextView authorView; //作者/出处
        TextView numberView; // 数量
        ImageView outdateIcon; //是否过期图标

        public SurveyHolder(View convertView) {
            super(convertView);
            root = convertView.findViewById(R.id.layout);
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            authorView = (TextView) convertView.findViewById(R.id.author);
            numberView = (TextView) convertView.findViewById(R.id.number);
            outdateIcon = (ImageView) convertView.findViewById(R.id.outdate);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSurvey(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SurveyHolder holder;
        // The layout is inflated only when no recycled view is passed in; otherwise the holder
        // comes from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_laiwang, null);
            holder = new SurveyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SurveyHolder) convertView.getTag();
        }
        bindHolder(holder, position);
        return convertView;
    }

}
