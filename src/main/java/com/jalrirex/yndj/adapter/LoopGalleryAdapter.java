/*
 * Feeds a gallery that seems to scroll without end. getCount reports Integer.MAX_VALUE whenever
 * there is at least one item, and each incoming position is reduced modulo the item count before
 * it is used. The count is taken once in the constructor, so changes to the list's size afterwards
 * do not change it. getView inflates gallery_item_style3 for a row only when none is recycled and
 * loads the item's thumbnail into it.
 */
package com.jalrirex.yndj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.ImageLoader;
import com.ocean.util.ObjTool;

import java.util.List;

/**
 * 循环滚动的画廊适配器，位置按数据个数取模
 */
public class LoopGalleryAdapter extends BaseAdapter {
    private List<ContentStruct> items;
    private Context context;
    /**
     * Stays 0 when ObjTool.isNotNull rejects the list; getCount then returns 0, so an attached
     * view asks for no positions.
     */
    private int count;

    public LoopGalleryAdapter(List<ContentStruct> list, Context context) {
        items = list;
        this.context = context;
        if (ObjTool.isNotNull(list)) {
            count = list.size();
        }
    }

    @Override
    public int getCount() {
        return count > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the reduced index itself, not a ContentStruct. For example, with a count of 5,
        // position 12 gives 2.
        return position >= count ? position % count : position;
    }

    @Override
    public long getItemId(int position) {
        // Reduced the same way, so positions that land on the same item share an id.
        return position >= count ? position % count : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position is reduced before indexing, e.g. with 3 items, position 7 reads item 1.
        position = position >= count ? position % count : position;
        ImageHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gallery_item_style3, parent, false);
            holder = new ImageHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.thumb);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        // The thumbnail loads through displayPicasso, with the gallery placeholder shown until it
        // arrives.
        ImageLoader.getInstance().displayPicasso(context, holder.image, items.get(position).getThumb(),R.drawable.img_deault_gallery);
        return convertView;
    }

    class ImageHolder {
        ImageView image;
    }
}
