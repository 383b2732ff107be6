/*
 * Serves ContentStruct records to an AdapterView from a growable list that callers extend through
 * addItems or empty through clear. getView inflates a row only when none is recycled, wraps it in
 * a RecyclerHolder that finds the child views and sizes the picture strip, then hands it to
 * bindHolder. bindHolder uses the picture strip for content type "3" and the text form for
 * anything else, and attaches a click listener that reports the item at that row's position
 * through ContentRouter. RecyclerHolder extends RecyclerView.ViewHolder but serves here only as
 * the tag of ListView-style rows.
 */
package com.jalrirex.yndj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.IdGenerator;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.view.PicStruct;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class ContentRecyclerAdapter extends BaseAdapter {

	/**
	 * Starts as an empty ArrayList, so the one-argument constructor and a null list both give a
	 * usable, empty adapter.
	 */
	private List<ContentStruct> items = new ArrayList<ContentStruct>();
	private Context context;
	private int displayMode;

	public ContentRecyclerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A non-null list is kept by reference; a null one leaves the empty default in place.
	 */
	public ContentRecyclerAdapter(List<ContentStruct> items,
			Context context) {
		this.context = context;
		if (items != null)
			this.items = items;
	}

	public ContentStruct getContent(int position) {
		return items.get(position);
	}

	/**
	 * Returns the live list, not a copy, so changes made through it need a notifyDataSetChanged
	 * from the caller.
	 */
	public List<ContentStruct> getItems() {
		return items;
	}

	public void bindHolder(RecyclerHolder holder,
			final int position) {

		final ContentStruct model = items.get(position);

		// The thumbnail is requested for every item before the branch, picture-strip items
		// included, with img_default as placeholder.
		ImageLoader.getInstance().displayImage(context, holder.thumbIv,
				model.getThumb(), R.drawable.img_default);

		// Type "3" uses the picture strip, and its
		// pictures must be PicStruct.
		if ("3".equals(model.getContenttype())){
			holder.textLayout.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.VISIBLE);
			
			holder.imageTitleTv.setText(model.getTitle());
			
			// Three or more pictures fill all slots from the first three; with two or one, the
			// remaining slots get an empty URL so the default image covers what a recycled row
			// showed. An empty list loads nothing.
			if (ObjTool.isNotNull(model.getPictureurls())){
				if (model.getPictureurls().size()>=3) {
					ImageLoader.getInstance().displayImage(context,holder.image0Iv, ((PicStruct) model.getPictureurls().get(0)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,holder.image1Iv, ((PicStruct) model.getPictureurls().get(1)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,holder.image2Iv, ((PicStruct) model.getPictureurls().get(2)).url,R.drawable.img_default);
				}else if(model.getPictureurls().size()==2){
					ImageLoader.getInstance().displayImage(context,holder.image0Iv, ((PicStruct) model.getPictureurls().get(0)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,holder.image1Iv, ((PicStruct) model.getPictureurls().get(1)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,holder.image2Iv, "",R.drawable.img_default);
				}else if(model.getPictureurls().size()==1){
					ImageLoader.getInstance().displayImage(context,holder.image0Iv, ((PicStruct) model.getPictureurls().get(0)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,holder.image1Iv, "",R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,holder.image2Iv, "",R.drawable.img_default);
				}
			}
			
		}else{
			holder.textLayout.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.GONE);
			
			holder.titleTv.setText(model.getTitle());
			holder.summaryTv.setText(IdGenerator.truncate(model
					.getDescription()));
			holder.updateTimeTv.setText(model.getUpdateTime());
			
			// The menu name serves as the source line; without one the view is emptied and hidden.
			if(ObjTool.isNotNull(model.getMenu_name())){
				holder.sourceTv.setText(model.getMenu_name());
				holder.sourceTv.setVisibility(View.VISIBLE);
				
			}else{
				holder.sourceTv.setText("");
				holder.sourceTv.setVisibility(View.GONE);
				
			}
			
			// A count of zero shows as empty text instead of "0": 5 comments shows "5", none shows
			// nothing.
			holder.commentCountTv.setText(model.getCount_comment()==0?"":model.getCount_comment()+"");
			holder.clickCountTv.setText(model.getLike_count()==0?"":model.getLike_count()+"");
		
			// Items with a switch type hide both counts; all others show them.
			if (ObjTool.isNotNull(model.getSwitch_type())) {
				holder.clickCountTv.setVisibility(View.GONE);
				holder.commentCountTv.setVisibility(View.GONE);
			}else {
				holder.clickCountTv.setVisibility(View.VISIBLE);
				holder.commentCountTv.setVisibility(View.VISIBLE);
				
			}
			
			// The like state picks the pressed or normal icon, drawn at the left side of the click
			// count.
			if (model.is_zan()) {
				holder.clickCountTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_zambia_pressed), null, null, null);
			}else {
				holder.clickCountTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_zambia_normal), null, null, null);
			}
			
			// No shown code assigns displayMode, so it stays 0 and all three type icons are hidden
			// on every text row.
			if (displayMode == 0) {
				holder.typeIv.setVisibility(View.GONE);
				holder.type2Iv.setVisibility(View.GONE);
				holder.type3Iv.setVisibility(View.GONE);
			}
			
		}
		
		

		// A new listener is set on each bind, replacing the one left by the row's previous item.
		// It captures only the position and reads items.get(position) when clicked, so it reports
		// whatever item holds that index at click time, together with its title and a fixed list
		// label.
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ContentRouter.reportContentView(context, items.get(position), items.get(position).getTitle(), "列表");
			}
		});
	}

	/**
	 * A list rejected by ObjTool.isNotNull is ignored; otherwise its items are appended and the
	 * view is refreshed.
	 */
	public void addItems(List<ContentStruct> list) {
		if (ObjTool.isNotNull(list)) {
			items.addAll(list);
			notifyDataSetChanged();
		}

	}

	/**
	 * Empties the list without calling notifyDataSetChanged, so the caller must refresh the view
	 * itself; clear does both.
	 */
	public void clearItems() {
		items.removeAll(items);
	}
	
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getContent(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		RecyclerHolder holder;
		if (convertView == null) {
			// Inflating with a null root means the row's root layout_ attributes are not applied
			// here, and the ListView gives the row default params.
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_conlist, null);
			holder = new RecyclerHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RecyclerHolder) convertView.getTag();
		}

		bindHolder(holder, position);
		return convertView;
	}


	/**
	 * A non-static inner class, so its constructor can read the adapter's context to size the
	 * strip images.
	 */
	public class RecyclerHolder extends RecyclerView.ViewHolder {

		View rootView;
		TextView titleTv, summaryTv, updateTimeTv, imageTitleTv;
		ImageView typeIv, type2Iv, type3Iv, thumbIv, image0Iv, image1Iv, image2Iv;
		RelativeLayout textLayout;//新闻text布局
		LinearLayout imageLayout;//新闻图片布局
		TextView sourceTv;
		public TextView sourceLabelTv,clickCountTv;
		TextView commentCountTv;
		
		public RecyclerHolder(View view) {
			super(view);
			// rootView is the child with id layout, and bindHolder attaches the click listener to
			// it.
			rootView = view.findViewById(R.id.layout);
			titleTv = (TextView) view.findViewById(R.id.title_tv);
			summaryTv = (TextView) view.findViewById(R.id.summary_tv);
			updateTimeTv = (TextView) view.findViewById(R.id.updatetime_tv);
			typeIv = (ImageView) view.findViewById(R.id.type);
			type2Iv = (ImageView) view.findViewById(R.id.type2);
			type3Iv = (ImageView) view.findViewById(R.id.type3);
			thumbIv = (ImageView) view.findViewById(R.id.thumb_iv);
			
			
			image0Iv = (ImageView) view.findViewById(R.id.imageView0);
			image1Iv = (ImageView) view.findViewById(R.id.imageView1);
			image2Iv = (ImageView) view.findViewById(R.id.imageView2);
			
			// Each strip image gets a third of the screen width less a dp30-based inset as its
			// width and a quarter of that total as its height; a total of 1200 gives 400 by 300.
			// This runs once per inflated row.
			int width0 = PhoneUtil.getDMWidth(context) - PhoneUtil.px2dip(context,context.getResources().getDimensionPixelOffset(R.dimen.dp30));
			int width = width0/3;
			int height = width0 / 4 ;
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			image2Iv.setLayoutParams(params);
			params.setMargins(0, 0, PhoneUtil.px2dip(context,context.getResources().getDimensionPixelOffset(R.dimen.dp5)), 0);
			image0Iv.setLayoutParams(params);
			image1Iv.setLayoutParams(params);
			
		    imageTitleTv = (TextView) view.findViewById(R.id.image_title_tv);
		    imageLayout = (LinearLayout) view.findViewById(R.id.image_linearLayout);
		    textLayout = (RelativeLayout) view.findViewById(R.id.text_relativeLyout);
		    
		    sourceTv = (TextView)view.findViewById(R.id.tv_source);
		    // sourceLabelTv looks up the same tv_source id as sourceTv, so both fields refer to
		    // one view.
		    sourceLabelTv = (TextView)view.findViewById(R.id.tv_source);
		    clickCountTv =(TextView)view.findViewById(R.id.tv_click_count);
		    commentCountTv =(TextView)view.findViewById(R.id.tv_comment_count);
		}
	}

}
