/*
 * Binds a list of CategoryStruct entries to text cells that each show a category name, with each
 * cell's width set to a fifth of the width from PhoneUtil.getDMWidth. The row count is read once
 * in the constructor and never refreshed, so items added to or removed from the list later do not
 * change it. getView reuses recycled rows through a holder kept in the view's tag, so the text
 * view is looked up only once per inflated row.
 */
package com.jalrirex.yndj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.CategoryStruct;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private List<CategoryStruct> categories;
    private Context context;
    /**
     * Stays 0 when ObjTool.isNotNull rejects the list, so with a null list getView is never asked
     * for a row and the list is never dereferenced.
     */
    private int count = 0;

    public CategoryAdapter(List<CategoryStruct> categories, Context context) {
        this.categories = categories;
        this.context = context;
        if (ObjTool.isNotNull(categories)) {
            count = categories.size();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number, not the CategoryStruct, so callers that need the category
        // must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder;

        if (convertView == null) {
            // Passing the parent with attach set to false gives the row its layout params from the
            // parent without adding it there.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lanmu_text, parent, false);
            holder = new CategoryHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.type_tv);
            // Integer division: a width of 1080 gives 216 and 1081 also gives 216. The width is
            // set only when a row is inflated, and recycled rows keep it.
            holder.titleView.setWidth(PhoneUtil.getDMWidth(context) / 5);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder stored with setTag when it was inflated, so the
            // cast holds as long as only this adapter fills these rows.
            holder = (CategoryHolder) convertView.getTag();
        }
        holder.titleView.setText(categories.get(position).getCatname());

        return convertView;
    }

    class CategoryHolder {
        TextView titleView;
    }
}
