/*
 * Shows ContentStruct rows with a thumbnail, title, description and an info line built from the
 * update time and menu name. Items either come from the constructor list, which is used as the
 * caller's own list, or build up through addItems after the context-only constructor, and clear
 * empties them. Rows are reused through a ZiguangViewHolder that looks up its four views once,
 * when it is created.
 */
package com.jalrirex.yndj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.ImageLoader;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class ZiguangAdapter extends BaseAdapter{
	
	private List<ContentStruct> items = new ArrayList<ContentStruct>();
	private Context context;
	
	public ZiguangAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public ZiguangAdapter(List<ContentStruct> items, Context context) {
		super();
		this.items = items;
		this.context = context;
	}
	
	/**
	 * Keeps the first of each run of equal entries: for each i it scans from the end down to i+1
	 * and removes equal ones, so indices still to be visited stay valid. Example: [A,B,B] gives
	 * [A,B].
	 */
	public static void removeDuplicates(List<ContentStruct> arlList) {
	        int i = 0;
	        int j = 0;
	        for (i = 0; i < arlList.size() - 1; i++) {
	                for (j = arlList.size() - 1; j > i; j--) {
	                        if (arlList.get(j).equals(arlList.get(i))) {
	                                arlList.remove(j);
	                        }
	                }
	        }
	}
	
	
	/**
	 * A typed accessor that getItem delegates to, so both throw the same way on a bad position.
	 */
	public ContentStruct getStruct(int position) {
		return items.get(position);
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	public void addItems(List<ContentStruct> contentStructs) {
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
		return getStruct(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZiguangViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the list assigns this row's layout params when it is
			// added.
			convertView =  View.inflate(context, R.layout.item_ziguangge, null);
			holder = new ZiguangViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ZiguangViewHolder) convertView.getTag();
		}

		ContentStruct c = items.get(position);
		holder.titleView.setText(c.getTitle() == null ? "" : c.getTitle());
		// Joins the update time and the menu name with spaces and the 发布: label.
		String info = c.getUpdateTime() + "    发布:" + c.getMenu_name();
		holder.infoView.setText(info == null ? "" : info);
		// Logs the thumbnail address through LogUtils on every bind.
		LogUtils.e("getThumb :: " + c.getThumb());
		// img_default_baibaoxiang shows until the thumbnail loads or if it fails.
		ImageLoader.getInstance().displayImage(context, holder.thumbView, c.getThumb(),R.drawable.img_default_baibaoxiang);
		holder.describeView.setText(c.getDescription());
		return convertView;
	}
	
	class ZiguangViewHolder {
		ImageView thumbView;
		TextView titleView;
		TextView infoView;
		TextView describeView;
		
		public ZiguangViewHolder(View convertView) {
			super();
			thumbView = (ImageView) convertView.findViewById(R.id.iv);
			titleView = (TextView) convertView.findViewById(R.id.tv_title);
			infoView = (TextView) convertView.findViewById(R.id.tv_info);
			describeView = (TextView) convertView.findViewById(R.id.tv_describe);
		}
	}
	
}
