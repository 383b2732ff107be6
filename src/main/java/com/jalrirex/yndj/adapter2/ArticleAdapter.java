/*
 * Binds a list of ContentStruct articles to item_ziguangge rows showing the title, time and
 * category, thumbnail and description. The constructor keeps the caller's list reference, so
 * changes the caller makes appear after the adapter is notified. A click handler is attached
 * during binding only if a listener is already set, and it reports the row's current position.
 */
package com.jalrirex.yndj.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.ImageLoader;
import com.ocean.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list.
     */
    private List<ContentStruct> items = new ArrayList<>();
    private Context context;

    public ArticleAdapter(Context c, List<ContentStruct> items) {
        this.context = c;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        final ContentStruct item = items.get(i);
        final ArticleHolder holder = (ArticleHolder) h;
        // A null title is shown as an empty string.
        holder.titleView.setText(item.getTitle() == null ? "" : item.getTitle());
        // Concatenation always yields a String, so a null time or menu name appears as the text
        // "null".
        String info = item.getUpdateTime() + "    发布:" + item.getMenu_name();
        holder.infoView.setText(info == null ? "" : info);
        LogUtils.e("getThumb :: " + item.getThumb());
        // img_default_baibaoxiang is passed to ImageLoader as the default drawable for the
        // thumbnail.
        ImageLoader.getInstance().displayImage(context, holder.thumbView, item.getThumb(), R.drawable.img_default_baibaoxiang);
        holder.describeView.setText(item.getDescription());
        // Rows bound while no listener is set get no click handler.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it follows any moves made since binding.
                    final int i = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, i);
                }
            });
        }
    }

    class ArticleHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        TextView titleView;//标题
        TextView infoView;//更新时间和所属分类
        TextView describeView;//描述

        public ArticleHolder(View itemView) {
            super(itemView);

            thumbView = (ImageView) itemView.findViewById(R.id.iv);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            infoView = (TextView) itemView.findViewById(R.id.tv_info);
            describeView = (TextView) itemView.findViewById(R.id.tv_describe);
        }
    }

    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener lis) {
        this.itemClickListener = lis;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the RecyclerView with attachToRoot false, so its root layout
        // parameters are resolved without adding the view to the parent.
        return new ArticleHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.item_ziguangge, viewGroup, false));
    }
}
