/*
 * Shows ContentStruct videos as rows, each with a thumbnail, a title and a play flag. getView
 * inflates list_item_conlist_video only when no recycled view is passed in, keeps the three views
 * in a VideoHolder in the tag and binds the item at that position on every call. The thumbnail
 * size is worked out again from the screen width on every bind.
 */
package com.jalrirex.yndj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.ImageLoader;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.List;

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends BaseAdapter {
    private List<ContentStruct> items = null;
    private Context context = null;

    /**
     * Keeps the caller's list itself; it may be null, which getCount treats as empty.
     */
    public VideoListAdapter(Context context, List<ContentStruct> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Gives 0 rows when ObjTool.isNotNull rejects the list.
        return ObjTool.isNotNull(items) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ContentStruct.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_conlist_video, parent, false);
            holder = new VideoHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.thumb_iv);
            holder.flagView = (ImageView) convertView.findViewById(R.id.video_flag_iv);
            convertView.setTag(holder);
        } else {
            holder = (VideoHolder) convertView.getTag();
        }
        // The thumbnail is half of (screen width minus px2dip of the dp30 offset) wide and 3/8 of
        // that base tall, which is a 4:3 shape, e.g. a base of 800 gives 400x300.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (PhoneUtil.getDMWidth(context) - PhoneUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30))) / 2,
                (PhoneUtil.getDMWidth(context) - PhoneUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30))) * 3 / 8);
        holder.thumbView.setLayoutParams(params);
        holder.titleView.setText(items.get(position).getTitle());
        // The thumbnail loads through displayImage, with the default placeholder shown until it
        // arrives.
        ImageLoader.getInstance().displayImage(context, holder.thumbView, items.get(position).getThumb(), R.drawable.img_default);
        // The play flag shows only when the video URL passes ObjTool.isNotNull. Otherwise it is
        // set to GONE, so a recycled row does not keep the flag.
        if (ObjTool.isNotNull(items.get(position).getVideourl())) {
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the three row views looked up once when the row is first inflated.
     */
    private class VideoHolder {
        TextView titleView = null;
        ImageView thumbView = null;
        ImageView flagView = null;
    }
}
