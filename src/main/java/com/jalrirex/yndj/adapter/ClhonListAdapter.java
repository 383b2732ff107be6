/*
 * Binds a list of ContentStruct items into rows that show a thumbnail, a title and an update time.
 * Inflated rows are reused through a holder stored in the view tag. The thumbnail size is worked
 * out once from the screen width, so every row uses the same size.
 */
package com.jalrirex.yndj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.ImageLoader;
import com.ocean.util.PhoneUtil;

import java.util.List;

public class ClhonListAdapter extends BaseAdapter {
	private List<ContentStruct> items;
	private Context context;
	private LinearLayout.LayoutParams layoutParams = null ;
	
	public ClhonListAdapter(List<ContentStruct> items, Context context) {
		super();
		this.items = items;
		this.context = context;
		// Full-width thumbnail with a 310:640 height ratio in integer arithmetic; for example, a
		// width of 1080 gives 1080*310/640 = 523. The one params object is shared by every row.
		layoutParams = new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(context), PhoneUtil.getDMWidth(context)*310/640);
	}

	@Override
	public int getCount() {
		// The list is used as passed in, so it must be non-null.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentStruct data = (ContentStruct) getItem(position);
		ClhonViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_clhonlist, parent, false);
			holder = new ClhonViewHolder();
			holder.thumbView = (ImageView) convertView.findViewById(R.id.thumb_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			holder.updateTimeView = (TextView) convertView
					.findViewById(R.id.updatetime_tv);
			// The size is applied only when a row is first inflated; recycled rows keep it.
			holder.thumbView.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ClhonViewHolder) convertView.getTag();
		}
		// Loaded on every bind, so a recycled row is overwritten with this item's thumbnail, and
		// img_default shows until the image is ready.
		ImageLoader.getInstance().displayImage(context, holder.thumbView,
				data.getThumb(),R.drawable.img_default);
		holder.titleView.setText(data.getTitle());
		holder.updateTimeView.setText(data.getUpdateTime());
		return convertView;
	}

	class ClhonViewHolder {
		ImageView thumbView;
		TextView titleView;
		TextView updateTimeView;
	}

}
