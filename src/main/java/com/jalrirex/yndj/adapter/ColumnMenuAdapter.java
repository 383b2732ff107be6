/*
 * Shows the name of each MenusEntity as a single text row for a column sub-menu. getCount reports
 * zero rows for a list that ObjTool.isNotNull rejects, so getView is not asked for positions in
 * that case.
 */
package com.jalrirex.yndj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.MenusEntity;
import com.ocean.util.ObjTool;

import java.util.List;

/**
 * 栏目子菜单适配器
 */
public class ColumnMenuAdapter extends BaseAdapter {

    private List<MenusEntity> items = null;
    private Context context = null;

    public ColumnMenuAdapter(Context context, List<MenusEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ObjTool.isNotNull(items)?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entity, so callers that need the MenusEntity must
        // index their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entity is read before the recycle check, and its name is set on every bind, so
        // reused rows never keep an old label.
        MenusEntity  data = items.get(position);
        ColumnMenuViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.column_children_menu_view, parent, false);
            holder = new ColumnMenuViewHolder();
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
        	holder = (ColumnMenuViewHolder) convertView.getTag();
        }
        holder.contentView.setText(data.getName());
        return convertView;
    }

    private class ColumnMenuViewHolder {
        /** 内容 */
    	TextView contentView = null;
    }

}
