/*
 * Binds ContentStruct records to the same row layout as the plain list, but chooses between two
 * forms for each item. Content type "3" shows a title over a strip of up to three pictures, and
 * any other type shows the text form with a source line, thumbnail and like icon. Both
 * constructors strip duplicate entries from the given list in place before keeping it. getView
 * reuses rows through a MixedHolder stored as each view's tag. The optional source label from the
 * four-argument constructor is placed before each row's update time.
 */
package com.jalrirex.yndj.adapter;

import android.content.Context;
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
import com.jalrirex.yndj.util.IdGenerator;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.view.PicStruct;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class ContentMixedAdapter extends BaseAdapter{
	
	private List<ContentStruct> items = new ArrayList<ContentStruct>();
	private Context context;
	private int displayMode;
	private String sourceLabel;//来源：信息
	
	/**
	 * The given list is deduplicated in place and then stored by reference, so the caller's own
	 * list also loses its repeats.
	 */
	public ContentMixedAdapter(List<ContentStruct> items,Context context){
		if(ObjTool.isNotNull(items))
			removeDuplicates(items);
		this.items = items;
		this.context = context;
		this.displayMode = displayMode;
	}
	public ContentMixedAdapter(List<ContentStruct> items,Context context, int displayMode,String sourceLabel){
		if(ObjTool.isNotNull(items))
			removeDuplicates(items);
		this.items = items;
		this.context = context;
		this.displayMode = displayMode;
		this.sourceLabel=sourceLabel;
	}
	
	
	/**
	 * Keeps the first of each group of entries that ContentStruct.equals treats as equal, in time
	 * quadratic in the list size. For each i the inner loop walks from the end down to i+1, so
	 * removing at j never shifts an index still to be checked. Example: [A,B,A,C,B] loses the A at
	 * 2 while i is 0, then the B at 3 while i is 1, leaving [A,B,C]. An empty or one-element list
	 * skips the loop because size-1 is at most 0.
	 */
	public static void removeDuplicates(List<ContentStruct> list){
		for(int i = 0; i<list.size()-1; i++){
			for(int j=list.size()-1; j>i; j--){
				if(list.get(j).equals(list.get(i))){
					list.remove(j);
				}
			}
		}
	}
	
	public  void updateItems(List<ContentStruct> list){
		if(ObjTool.isNotNull(list)){
		}
		if(ObjTool.isNotNull(items)){
		}
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		Object obj;
		// When ObjTool.isNotNull rejects the list, a boxed Integer 0 is returned instead of a
		// ContentStruct, so callers that cast the result must check its type.
		if (ObjTool.isNotNull(items)) {
			obj =  items.get(i);
		}
		else{
			obj = 0;
		}
		
		return obj;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		ContentStruct model = items.get(i);
		MixedHolder holder;
		
		// Child views are looked up only for a newly inflated row; recycled rows get their
		// MixedHolder back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_conlist, parent,false);
			
			holder = new MixedHolder();
			holder.titleTv = (TextView)convertView.findViewById(R.id.title_tv);
			holder.summaryTv = (TextView)convertView.findViewById(R.id.summary_tv);
			holder.updateTimeTv = (TextView)convertView.findViewById(R.id.updatetime_tv);
			holder.typeIv = (ImageView)convertView.findViewById(R.id.type);
			holder.type2Iv = (ImageView)convertView.findViewById(R.id.type2);
			holder.type3Iv = (ImageView)convertView.findViewById(R.id.type3);
			holder.thumbIv = (ImageView)convertView.findViewById(R.id.thumb_iv);
			
			holder.image0Iv = (ImageView) convertView.findViewById(R.id.imageView0);
			holder.image1Iv = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.image2Iv = (ImageView) convertView.findViewById(R.id.imageView2);
			
			// Each strip image is a third of the screen width less a dp30-based inset, with a
			// height of a quarter of that total; a total of 900 gives 300 by 225.
			int width0 = PhoneUtil.getDMWidth(context) - PhoneUtil.px2dip(context,context.getResources().getDimensionPixelOffset(R.dimen.dp30));
			int width = width0/3;
			int height = width0 / 4 ;
		    
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			holder.image2Iv.setLayoutParams(params);
			params.setMargins(0, 0, PhoneUtil.px2dip(context,context.getResources().getDimensionPixelOffset(R.dimen.dp5)), 0);
			holder.image0Iv.setLayoutParams(params);
			holder.image1Iv.setLayoutParams(params);
		    
		    holder.imageTitleTv = (TextView)convertView.findViewById(R.id.image_title_tv);
		    holder.imageLayout = (LinearLayout)convertView.findViewById(R.id.image_linearLayout);
		    holder.textLayout = (RelativeLayout)convertView.findViewById(R.id.text_relativeLyout);
		    
		    holder.sourceTv = (TextView)convertView.findViewById(R.id.tv_source);
		    holder.clickCountTv = (TextView)convertView.findViewById(R.id.tv_click_count);
			holder.commentCountTv = (TextView)convertView.findViewById(R.id.tv_comment_count);
			
			convertView.setTag(holder);
		}else{
			holder = (MixedHolder)convertView.getTag();
		}
		
		
		// Both count views are hidden at the start of every bind, and nothing later in this method
		// shows them again, so the counts written below stay invisible.
		holder.clickCountTv.setVisibility(View.GONE);
		holder.commentCountTv.setVisibility(View.GONE);
		
		if("3".equals(model.getContenttype())){
			holder.textLayout.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.VISIBLE);
			
			holder.imageTitleTv.setText(model.getTitle());
			
			// Pictures must be PicStruct entries. Three or more fill every slot from the first
			// three; with two or one, the remaining slots get an empty URL so the default image
			// replaces a recycled row's picture. With an empty list no branch runs and the slots
			// keep what they showed before.
			if (ObjTool.isNotNull(model.getPictureurls())){
				if (model.getPictureurls().size()>=3) {
					ImageLoader.getInstance().displayImage(context,holder.image0Iv, ((PicStruct) model.getPictureurls().get(0)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,holder.image1Iv, ((PicStruct) model.getPictureurls().get(1)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,holder.image2Iv, ((PicStruct) model.getPictureurls().get(2)).url,R.drawable.img_default);
				}else if (model.getPictureurls().size()==2) {
					ImageLoader.getInstance().displayImage(context,holder.image0Iv, ((PicStruct) model.getPictureurls().get(0)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,holder.image1Iv, ((PicStruct) model.getPictureurls().get(1)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,holder.image2Iv, "",R.drawable.img_default);
				}else if (model.getPictureurls().size()==1) {
					ImageLoader.getInstance().displayImage(context,holder.image0Iv, ((PicStruct) model.getPictureurls().get(0)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,holder.image1Iv, "",R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,holder.image2Iv, "",R.drawable.img_default);
				}
			}
			
		}else{
			holder.textLayout.setVisibility(View.VISIBLE);
		    holder.imageLayout.setVisibility(View.GONE);
		    
			holder.titleTv.setText(model.getTitle());
			holder.summaryTv.setText(IdGenerator.truncate(model.getDescription()));
			// With a label the line reads the label, a space, then the update time; without one it
			// holds only the time, turned into a string by the concatenation.
			if (ObjTool.isNotNull(sourceLabel)) {
				holder.sourceTv.setText(sourceLabel+" "+model.getUpdateTime());
				holder.sourceTv.setVisibility(View.VISIBLE);
			}else{
			    holder.sourceTv.setText(""+model.getUpdateTime());
				holder.sourceTv.setVisibility(View.VISIBLE);
			}
			// The separate date view is hidden because the time already appears in the source
			// line.
			holder.updateTimeTv.setVisibility(View.GONE);
			holder.commentCountTv.setText(model.getCount_comment()+"");
			holder.clickCountTv.setText(model.getLike_count()+"");
			
			// The like state picks the pressed or normal icon, drawn at the left side of the click
			// count.
			if (model.is_zan()) {
				holder.clickCountTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_zambia_pressed), null, null, null);
			}else {
				holder.clickCountTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_zambia_normal), null, null, null);
			}
			// Type icons are hidden for every text row, so no icon from a recycled row stays
			// visible.
			holder.typeIv.setVisibility(View.GONE);
			holder.type2Iv.setVisibility(View.GONE);
			holder.type3Iv.setVisibility(View.GONE);
			
			// The thumbnail is shown and loaded only when present, and hidden otherwise.
			if(ObjTool.isNotNull(model.getThumb())){
				holder.thumbIv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(context,holder.thumbIv, model.getThumb(),R.drawable.img_default);
			}else{
				holder.thumbIv.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views, including the click and comment count views that the plain
	 * list adapter does not look up.
	 */
	class MixedHolder{
		TextView titleTv,summaryTv,updateTimeTv,imageTitleTv;
		public TextView clickCountTv,sourceTv;
		ImageView typeIv,type2Iv,type3Iv,thumbIv,image0Iv,image1Iv,image2Iv;
		RelativeLayout textLayout;//新闻text布局
		TextView commentCountTv;
		LinearLayout imageLayout;//新闻图片布局
	}

}
