/*
 * Binds a list of SerialStruct entries to rows that show each entry's title and mark the entry
 * whose isPlaying flag is set by selecting its title and showing the line view. The count and the
 * items are read from the list on each call, so changes to the list appear after the view
 * refreshes, and the list must not be null. Rows are recycled through a holder stored in the
 * view's tag.
 */
package com.jalrirex.yndj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.SerialStruct;

import java.util.List;

public class SeriesAdapter extends BaseAdapter {

    private List<SerialStruct> data;
    private Context context;

    public SeriesAdapter(List<SerialStruct> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeriesHolder holder;

        SerialStruct spStruct = data.get(position);

        if (convertView == null) {
            holder = new SeriesHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_series_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv);
            holder.lineView = (TextView) convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (SeriesHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled row may still be selected and show its line
        // from the row it displayed before.
        if (spStruct.isPlaying) {
            holder.titleView.setSelected(true);
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setSelected(false);
            holder.lineView.setVisibility(View.GONE);
        }
        // Appending an empty string yields a String whatever the title's type; a null title shows
        // as the text null.
        holder.titleView.setText(spStruct.title + "");

        return convertView;
    }

    class SeriesHolder {
        TextView titleView, lineView;
    }
}
