/*
 * Feeds a ListView with comment rows built from a list of ContentStruct objects. getView reuses a
 * recycled row when it is given one and inflates item_comment otherwise. CommentHolder.from caches
 * the row's three text views in the row's tag, so later binds skip the lookups. bind then fills
 * the title, a formatted time and the HTML-rendered content for the row's position.
 */
package com.jalrirex.yndj.adapter2;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.DateUtil;
import com.ocean.util.ObjTool;

import java.util.List;

public class CommentAdapter extends BaseAdapter{

	private final Context context;
	private final List<ContentStruct> items;
	
	public CommentAdapter(Context context, List<ContentStruct> items){
		this.context=context;
		this.items=items;
	}
	/**
	 * Reads the item by position, so position must be below items.size(). The create time is a
	 * string of seconds that is multiplied by 1000 to get milliseconds, e.g. "90" becomes 90000. A
	 * non-numeric value makes parseLong throw.
	 */
	private void bind(final CommentHolder holder, final int position) {
		ContentStruct content=items.get(position);
		holder.titleView.setText(content.getTitle());
		if (!TextUtils.isEmpty(content.getCreat_at())) {
			long m = Long.parseLong(content.getCreat_at()) * 1000l;
			holder.infoView.setText(DateUtil.formatDate(m, "MM-dd HH:mm"));
		}
		holder.describeView.setText(Html.fromHtml(content.getContent()));
	}
	
	@Override
	public int getCount() {
		// Reports zero rows when ObjTool.isNotNull rejects the list.
		return ObjTool.isNotNull(items)?items.size():0;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0L;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View v=view;
		if(v==null){
			v=View.inflate(viewGroup.getContext(), R.layout.item_comment, null);
		}
		CommentHolder holder=CommentHolder.from(v);
		bind(holder,i);
		return v;
	}
	
	/**
	 * from() keeps the holder as the row's tag and later returns that tag, so no other code may
	 * put a different tag on these rows.
	 */
	private static class CommentHolder{
		TextView titleView;
		TextView infoView;
		TextView describeView;
		
		public static CommentHolder from(View v){
			Object tag=v.getTag();
			CommentHolder holder=null;
			if(tag==null){
				holder=new CommentHolder();
				holder.titleView=(TextView)v.findViewById(R.id.tv_title);
				holder.infoView=(TextView)v.findViewById(R.id.tv_info);
				holder.describeView=(TextView)v.findViewById(R.id.tv_describe);
				v.setTag(holder);
			}else{
				holder=(CommentHolder) tag;
			}
			return holder;
		}
	}
}
