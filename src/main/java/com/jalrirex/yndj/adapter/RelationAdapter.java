/*
 * Shows the title of each ContentStruct as one text row from list_item_relation. Rows are
 * recycled, with the title view kept in a small holder in the view's tag. The list is stored as
 * given and read directly for the count and the rows.
 */
package com.jalrirex.yndj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;

import java.util.List;

public class RelationAdapter extends BaseAdapter {
    private List<ContentStruct> items;
    private Context context;

    /**
     * Keeps the caller's list itself, so the row count follows any later changes to it.
     */
    public RelationAdapter(List<ContentStruct> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is fetched through getItem, which returns the list element directly, and is
        // cast back to ContentStruct.
        ContentStruct item = (ContentStruct) getItem(position);
        RelationHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_relation, parent, false);
            holder = new RelationHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (RelationHolder) convertView.getTag();
        }
        // The title is set on every bind so that a recycled row replaces the text of the entry it
        // showed before.
        holder.titleView.setText(item.getTitle());
        return convertView;
    }

    class RelationHolder {
        TextView titleView;
    }
}
