/*
 * Shows the same row content as ZiguangAdapter inside a BaseAdapter whose holder extends
 * RecyclerView.ViewHolder. getView creates the holder once per inflated row, stores it in the view
 * tag, and always passes it to bindViewHolder with the position. Items come only through addItems
 * after the context-only constructor, and clear empties them, refreshing the list each time.
 */
package com.jalrirex.yndj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.ImageLoader;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class ZiguangHolderAdapter extends BaseAdapter{
	
	private List<ContentStruct> items = new ArrayList<ContentStruct>();
	private Context context;
	
	public ZiguangHolderAdapter(Context context) {
		super();
		this.context = context;
	}

	
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Fills every field on every bind, so a reused row shows only this item. The thumbnail loads
	 * with the img_default_baibaoxiang placeholder and the size arguments 133 and 200.
	 */
	public void bindViewHolder(ZiguangRecyclerViewHolder holder, int position) {
		ContentStruct c = items.get(position);
		holder.titleView.setText(c.getTitle() == null ? "" : c.getTitle());
		// Joins the update time and the menu name with spaces and the 发布: label.
		String info = c.getUpdateTime() + "    发布:" + c.getMenu_name();
		holder.infoView.setText(info == null ? "" : info);
		ImageLoader.getInstance().displayImageResizedPlaceholder(context,holder.thumbView, c.getThumb(), R.drawable.img_default_baibaoxiang, 133, 200);
		holder.describeView.setText(c.getDescription());
	}
	
	public void addItems(List<ContentStruct> contentStructs) {
		// Skips both the append and the refresh when ObjTool.isNotNull rejects the list.
		if (ObjTool.isNotNull(contentStructs)) {
			this.items.addAll(contentStructs);
			notifyDataSetChanged();
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView =  View.inflate(context, R.layout.item_ziguangge, null);
			// The holder is created only when a row is first inflated, and it is found again later
			// through this tag.
			convertView.setTag(new ZiguangRecyclerViewHolder(convertView));
		} else {
			ZiguangRecyclerViewHolder holder = (ZiguangRecyclerViewHolder) convertView.getTag();
		}
		// The tag is read again here so that fresh and recycled rows take the same binding path.
		bindViewHolder((ZiguangRecyclerViewHolder) convertView.getTag(), position);
		return convertView;
	}
	
	
	/**
	 * Used only to hold the four views; RecyclerView.ViewHolder requires a non-null itemView.
	 */
	class ZiguangRecyclerViewHolder extends RecyclerView.ViewHolder {
		ImageView thumbView;
		TextView titleView;
		TextView infoView;
		TextView describeView;
		
		public ZiguangRecyclerViewHolder(View itemView) {
			super(itemView);
			thumbView = (ImageView) itemView.findViewById(R.id.iv);
			titleView = (TextView) itemView.findViewById(R.id.tv_title);
			infoView = (TextView) itemView.findViewById(R.id.tv_info);
			describeView = (TextView) itemView.findViewById(R.id.tv_describe);
		}
	}
	
}
