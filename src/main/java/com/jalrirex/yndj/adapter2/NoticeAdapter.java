/*
 * Binds ContentStruct notice messages to item_noticemsg rows. Each row shows the title, a
 * month-day date with the publisher, the description, favorite, like and comment counts with icons
 * that reflect the user's state, and an unread marker. A click stores the item in
 * CustomApplication.selectedContent and then reports the row's current position to the listener.
 */
package com.jalrirex.yndj.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ContentStruct> items = new ArrayList<>();
    private Context context;

    public NoticeAdapter(Context c, List<ContentStruct> items) {
        this.context = c;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        final ContentStruct content = items.get(i);
        final NoticeHolder holder = (NoticeHolder) h;
        holder.titleView.setText(content.getTitle());
        // updatetime is parsed as seconds and multiplied by 1000, so "1500000000" becomes
        // 1500000000000 ms before MM-dd formatting. A non-numeric value throws
        // NumberFormatException, and a null value leaves infoView with whatever text the recycled
        // row last had.
        if (content.getUpdatetime() != null) {
            long updateTime = Long.parseLong(content.getUpdatetime()) * 1000;
            holder.infoView.setText(DateUtil.formatDate(updateTime, "MM-dd") + "     发布："
                    + (content.getUsername() == null ? "" : content.getUsername()));

        }
        // Prefixing with "" turns a null description into the text "null".
        holder.describeView.setText("" +  content.getDescription());
        // Each count is shown only when it is positive; zero or a negative value clears the text.
        if (content.getFavorite_count() > 0) {
            holder.favoriteCountView.setText("" + content.getFavorite_count());
        } else {
            holder.favoriteCountView.setText("");
        }
        if (content.getLike_count() > 0) {
            holder.likeCountView.setText("" + content.getLike_count());
        } else {
            holder.likeCountView.setText("");
        }
        if (content.getCount_comment() > 0) {
            holder.commentCountView.setText("" + content.getCount_comment());
        } else {
            holder.commentCountView.setText("");
        }
        //收藏情况
        if (0 ==content.getIfinfavorite()) {
            holder.favoriteCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_collectionr_normal), null, null, null);
        }else{
            holder.favoriteCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_collectionr_pressed), null, null, null);
        }
        //赞的情况
        if (content.is_zan()) {
            holder.likeCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_zambia_pressed), null, null, null);
        }else{
            holder.likeCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_zambia_normal), null, null, null);
        }
        // Only an is_read of "0" shows the marker. Every other value, including null, hides it
        // with INVISIBLE, so the row keeps its space.
        if ("0".equals(content.getIs_read())) {
            holder.unreadView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadView.setVisibility(View.INVISIBLE);
        }
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, and selectedContent is set before the
                    // listener runs so it can read the clicked item.
                    final int i = holder.getLayoutPosition();
                    CustomApplication.selectedContent = content;
                    itemClickListener.onItemClick(holder.itemView, i);
                }
            });
        }
    }

    class NoticeHolder extends RecyclerView.ViewHolder {

        public TextView titleView;//标题
        public TextView infoView;//更新时间和发布者
        public TextView describeView;//描述

        public TextView favoriteCountView;//收藏数
        public TextView likeCountView;//点赞数
        public TextView commentCountView;//评论数
        public ImageView unreadView;

        public NoticeHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            infoView = (TextView) itemView.findViewById(R.id.tv_info);
            describeView = (TextView) itemView.findViewById(R.id.tv_describe);
           favoriteCountView = (TextView) itemView.findViewById(R.id.tv_collecnub);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_zannub);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_com_nub);
            unreadView = (ImageView) itemView.findViewById(R.id.iv_unread);
        }
    }

    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener lis) {
        this.itemClickListener = lis;
    }

    public static interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the RecyclerView with attachToRoot false, so its root layout
        // parameters are applied without adding it to the parent.
        return new NoticeHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.item_noticemsg, viewGroup, false));
    }
}
