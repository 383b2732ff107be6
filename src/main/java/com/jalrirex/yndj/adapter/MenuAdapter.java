/*
 * Shows the name of each MenusEntity as one text row from list_item_children_menu. Rows are
 * recycled, with the name view kept in a small holder in the view's tag. The list is stored as
 * given, so the row count and contents follow the caller's list.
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

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private List<MenusEntity> items;
    private Context context;

    /**
     * Keeps the caller's list itself; getCount calls size on it directly.
     */
    public MenuAdapter(List<MenusEntity> items, Context context) {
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
        MenuHolder holder;
        // Inflates and looks up the name view only for a new row; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_children_menu, parent, false);
            holder = new MenuHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (MenuHolder) convertView.getTag();
        }
        MenusEntity menusEntity = items.get(position);
        // The name is set on every call because a recycled row still shows the name of the entry
        // it last displayed.
        holder.nameView.setText(menusEntity.getName());
        return convertView;
    }

    class MenuHolder {
        TextView nameView;
    }
}
