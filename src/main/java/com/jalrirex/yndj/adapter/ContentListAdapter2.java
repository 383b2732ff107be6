/*
 * Shows ContentStruct entries as rows of a list view. The mode given at construction selects a
 * second field for each row: the item count (mode 0) or the author (mode 1). getView inflates
 * item_laiwang only when no recycled row is passed in, keeps a ContentHolder in the tag and calls
 * bindHolder. bindHolder sets the title, time, start and overdue badge, the mode field and a click
 * handler that routes through ContentRouter. The items list is stored as given, and addItems and
 * clear change it in place.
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
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.ContentRouter;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容列表适配器，按模式显示数量或作者
 */
public class ContentListAdapter2 extends BaseAdapter {
    private Context context;
    private List<ContentStruct> items = new ArrayList<ContentStruct>();
    /**
     * 0 shows the item count and 1 shows the author. Any other value leaves both views as the
     * layout or the last bind left them.
     */
    private int mode = 0;

    public ContentListAdapter2(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Keeps the caller's list itself, so later changes on either side are seen by both.
     */
    public ContentListAdapter2(Context context, List<ContentStruct> items, int mode) {
        this.context = context;
        this.mode = mode;
        this.items = items;
    }

    /**
     * 获取要显示的内容
     */
    public ContentStruct getStruct(int position) {
        return items.get(position);
    }

    /**
     * 获取要显示的内容列表
     */
    public List<ContentStruct> getStructs() {
        return this.items;
    }

    /**
     * The same holder is rebound for other positions, so the title color and the badge are set
     * again on each call.
     */
    public void bindHolder(final ContentHolder holder, final int position) {
        final ContentStruct struct = items.get(position);
        holder.titleView.setText(struct.getTitle() == null ? "" : struct.getTitle());
        holder.timeView.setText("" + struct.getFor_time());
        // The title is reset to opaque black on every bind because the timed-out case turns it
        // gray (0xff888888), and a reused row would otherwise stay gray.
        holder.titleView.setTextColor(0xff000000);
        // There are three states. Not begun shows the not-started badge and keeps the title black.
        // Begun and timed out shows the overdue badge with a gray title. Begun and not timed out
        // hides the badge.
        if (struct.is_begin) {
            if (struct.getTimeout()) {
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
                // A null item count is shown as "0", not as empty text.
                holder.numberView.setText((struct.getItems() == null ? 0 : struct.getItems()) + "");
                holder.numberView.setVisibility(View.VISIBLE);
                holder.authorView.setVisibility(View.GONE);
                break;
            case 1://作者/出处
                holder.authorView.setText(struct.getAuthor() == null ? "" : struct.getAuthor());
                holder.authorView.setVisibility(View.VISIBLE);
                holder.numberView.setVisibility(View.GONE);
                break;
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read from the list by position when the click happens, not when the
                // row was bound.
                ContentRouter.reportContentView(context, items.get(position), items.get(position).getTitle(), "列表");
            }
        });


    }

    /**
     * 追加一组内容
     */
    public void addItems(List<ContentStruct> list) {
        // A list that ObjTool.isNotNull rejects is ignored. Otherwise the entries are appended and
        // the view is refreshed.
        if (ObjTool.isNotNull(list)) {
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除全部的内容
     */
    public void removeAllItems() {
        // Empties the list in place without calling notifyDataSetChanged, unlike clear.
        this.items.removeAll(this.items);
    }

    /**
     * 清除全部需要展示的内容
     */
    public void clear(){
        this.items.clear();
        notifyDataSetChanged();
    }


    /**
     * Caches the row views looked up from item_laiwang so that binding does not search for them
     * again.
     */
    public class ContentHolder extends RecyclerView.ViewHolder {
        View root;
        TextView titleView;
        TextView timeView;
        TextView authorView;
        TextView numberView;
        ImageView outdateIcon;

        public ContentHolder(View convertView) {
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
        return getStruct(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentHolder holder;
        // The layout is inflated only when no recycled view is passed in; otherwise the holder
        // comes from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_laiwang, null);
            holder = new ContentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContentHolder) convertView.getTag();
        }
        bindHolder(holder, position);
        return convertView;
    }

}
