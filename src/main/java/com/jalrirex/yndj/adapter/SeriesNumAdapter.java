/*
 * Binds a list of SerialStruct entries to compact rows that show only each entry's title, selected
 * when the entry's isPlaying flag is set. The count and the items come from the list on each call,
 * so the list must not be null. Rows are recycled through a holder kept in the view's tag.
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

public class SeriesNumAdapter extends BaseAdapter {

    private List<SerialStruct> data;
    private Context context;

    public SeriesNumAdapter(List<SerialStruct> data, Context context) {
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
        // Every row reports id 0, so ids do not identify entries.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeriesNumHolder holder;

        if (convertView == null) {
            holder = new SeriesNumHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_series_num_item, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv);

            convertView.setTag(holder);
        } else {
            holder = (SeriesNumHolder) convertView.getTag();
        }

        SerialStruct spStruct = data.get(position);

        // Both states are set on each bind because a recycled row keeps the selected state of the
        // entry it showed before.
        if (spStruct.isPlaying) {
            holder.titleView.setSelected(true);
        } else {
            holder.titleView.setSelected(false);
        }
        // Appending an empty string turns any title into text; a null title shows as null.
        holder.titleView.setText(spStruct.title + "");

        return convertView;
    }

    class SeriesNumHolder {
        TextView titleView;
    }
}
