/*
 * Drives a RecyclerView of online surveys from an OnlineSurveyBean list that the caller supplies,
 * inflating item_laiwang rows through SurveyHolder. onBindViewHolder writes the title and time,
 * and marks surveys that have not started or have timed out with a status image. The mode fixed at
 * construction decides whether a number label or the publisher is shown. A click handler that
 * reports the current layout position is attached only when a listener was set before binding.
 */
package com.jalrirex.yndj.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.OnlineSurveyBean;

import java.util.ArrayList;
import java.util.List;

public class SurveyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<OnlineSurveyBean> items=new ArrayList<OnlineSurveyBean>();
    private Context context;
    //显示模式，0显示数量，1显示发布者
    private int mode=0;

    public SurveyAdapter(Context context, List<OnlineSurveyBean> items, int mode){
        this.context=context;
        this.items=items;
        this.mode=mode;
    }

    @Override
    public int getItemCount() {
        // The caller's list is used directly and must not be null, since size() is called without
        // a check.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OnlineSurveyBean survey=items.get(position);
        final SurveyHolder recyclerHolder=(SurveyHolder)holder;
        // The title color is reset to black on every bind so that a row recycled from a timed-out
        // survey does not stay gray.
        recyclerHolder.titleView.setText(survey.getTitle()==null?"":survey.getTitle());
        recyclerHolder.titleView.setTextColor(Color.BLACK);
        recyclerHolder.timeView.setText(""+survey.getFor_time());
        // There are three states. A survey that has not begun shows the not-started image. One
        // that has begun and timed out shows the overdue image and grays its title. One that has
        // begun and is still open hides the image.
        if(survey.is_begin()){
            if(survey.isTimeout()){
                recyclerHolder.outdateView.setImageResource(R.drawable.image_overdue);
                recyclerHolder.outdateView.setVisibility(View.VISIBLE);
                recyclerHolder.titleView.setTextColor(Color.GRAY);
            }else{
                recyclerHolder.outdateView.setVisibility(View.GONE);
            }
        }else{
            recyclerHolder.outdateView.setVisibility(View.VISIBLE);
            recyclerHolder.outdateView.setImageResource(R.drawable.image_notstart);
        }

        // Mode 0 shows the number label with a fixed "10" and hides the author. Mode 1 shows "发布:"
        // plus the release name and hides the number. Any other mode changes neither view.
        switch (mode){
            case 0:
                recyclerHolder.numberView.setText("10");
                recyclerHolder.numberView.setVisibility(View.VISIBLE);
                recyclerHolder.authorView.setVisibility(View.GONE);
                break;
            case 1:
                recyclerHolder.authorView.setText("发布:"+survey.getReleasename());
                recyclerHolder.authorView.setVisibility(View.VISIBLE);
                recyclerHolder.numberView.setVisibility(View.GONE);
                break;
        }

        // The handler is attached on each bind. Clicks use getLayoutPosition, so the reported
        // position reflects any later changes to the list.
        if(listener!=null){
            recyclerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos=recyclerHolder.getLayoutPosition();
                    listener.onItemClick(recyclerHolder.itemView,pos);
                }
            });
        }
    }
    /**
     * Must be set before rows are bound for those rows to be clickable.
     */
    private OnItemClickListener listener;
    public void setListener(OnItemClickListener listener){
        this.listener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_laiwang, parent, false);
        SurveyHolder holder = new SurveyHolder(view);

        return holder;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Looks up the row's views once, when onCreateViewHolder creates the row; binds then reuse
     * these fields.
     */
    public class SurveyHolder extends RecyclerView.ViewHolder {

        View itemLayout;
        TextView titleView;
        TextView timeView;
        TextView authorView;
        TextView numberView;
        ImageView outdateView;

        public SurveyHolder(View root) {
            super(root);
            itemLayout=root.findViewById(R.id.layout);
            titleView=(TextView)root.findViewById(R.id.tv_title);
            timeView=(TextView)root.findViewById(R.id.tv_time);
            authorView=(TextView)root.findViewById(R.id.author);
            numberView=(TextView)root.findViewById(R.id.number);
            outdateView=(ImageView)root.findViewById(R.id.outdate);
        }
    }
}
