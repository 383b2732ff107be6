/*
 * Binds a list of ContentStruct records to rows of a single row layout for an AdapterView, and
 * always uses the row's text form: title, shortened description, date, source, up to three type
 * icons and an optional thumbnail. getView inflates a row only when no recycled view is offered.
 * It caches that row's child views in a ListHolder stored as the view's tag, and on every call
 * rewrites the fields from the item at that position. Because rows are reused, each branch has to
 * reset whatever an earlier item may have set.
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
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.List;

public class ContentListAdapter extends BaseAdapter{
	
	/**
	 * The list is kept by reference, not copied, so changes to it appear once the host calls
	 * notifyDataSetChanged.
	 */
	private List<ContentStruct> items;
	private Context context;
	
	public ContentListAdapter(List<ContentStruct> items,Context context){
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
		
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ContentStruct item = items.get(position);
		
		ListHolder holder;
		// Child views are looked up only once per inflated row; a recycled convertView already
		// carries its ListHolder in the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_conlist, parent,false);
			
			holder = new ListHolder();
			
			holder.titleTv = (TextView)convertView.findViewById(R.id.title_tv);
			holder.summaryTv = (TextView)convertView.findViewById(R.id.summary_tv);
			holder.updateTimeTv = (TextView)convertView.findViewById(R.id.updatetime_tv);
			holder.typeIv = (ImageView)convertView.findViewById(R.id.type);
			holder.type2Iv = (ImageView)convertView.findViewById(R.id.type2);
			holder.type3Iv = (ImageView)convertView.findViewById(R.id.type3);
			holder.thumbIv = (ImageView)convertView.findViewById(R.id.thumb_iv);
			holder.sourceTv = (TextView)convertView.findViewById(R.id.tv_source);
			
			holder.image0Iv = (ImageView) convertView.findViewById(R.id.imageView0);
			holder.image1Iv = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.image2Iv = (ImageView) convertView.findViewById(R.id.imageView2);
		    
			// The three strip images share one size: width is a third of the screen width less a
			// dp30-based inset, and height is a quarter of that same total; a total of 1050 gives
			// 350 by 262 through integer division.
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
			
			convertView.setTag(holder);
		}else{
			holder = (ListHolder)convertView.getTag();
		}
		
		// This adapter only uses the text layout, so it is made visible and the picture strip is
		// hidden on each bind, including for a recycled row.
		holder.textLayout.setVisibility(View.VISIBLE);
		holder.imageLayout.setVisibility(View.GONE);
		
		holder.titleTv.setText(item.getTitle());
		holder.summaryTv.setText(IdGenerator.truncate(item.getDescription()));
		holder.updateTimeTv.setText(item.getAdddate());
		
		// An absent source is cleared to an empty string, otherwise a recycled row would still
		// show the previous item's source.
		if(ObjTool.isNotNull(item.getCopyfrom()))
		    holder.sourceTv.setText(item.getCopyfrom());
		else
		  holder.sourceTv.setText("");
		// Branch order decides the icons: the topic flag wins over video, and video wins over
		// content type "2".
		if("1".equals(item.getIsTopic())){
			holder.typeIv.setImageResource(R.drawable.bs_icon_ht);
			holder.typeIv.setVisibility(View.VISIBLE);
			holder.type2Iv.setVisibility(View.GONE);
			holder.type3Iv.setVisibility(View.GONE);
			holder.type2Iv.setImageBitmap(null);
			holder.type3Iv.setImageBitmap(null);
			
		}else if(item.isVideo()){
			holder.typeIv.setImageResource(R.drawable.video_icon);
			holder.typeIv.setVisibility(View.VISIBLE);
			holder.type2Iv.setVisibility(View.GONE);
			holder.type3Iv.setVisibility(View.GONE);
			holder.type2Iv.setImageBitmap(null);
			holder.type3Iv.setImageBitmap(null);
			
		}else if("2".equals(item.getContenttype())){
		
			// For content type "2" each icon is decided on its own: pictures, audio and video URLs
			// each show their own icon, so a row can show anything from none to all three.
			if(ObjTool.isNotNull(item.getPictureurls())){
				holder.typeIv.setImageResource(R.drawable.tuji_icon);
				holder.typeIv.setVisibility(View.VISIBLE);
			}else{
				holder.typeIv.setImageBitmap(null);
				holder.typeIv.setVisibility(View.GONE);
			}
			
			if(ObjTool.isNotNull(item.getAudiourl())){
				holder.type2Iv.setImageResource(R.drawable.music_icon);
				holder.type2Iv.setVisibility(View.VISIBLE);
			}else{
				holder.type2Iv.setImageBitmap(null);
				holder.type2Iv.setVisibility(View.GONE);
			}
			
			if(ObjTool.isNotNull(item.getVideourl())){
				holder.type3Iv.setImageResource(R.drawable.video_icon);	
				holder.type3Iv.setVisibility(View.VISIBLE);
			}else{
				holder.type3Iv.setImageBitmap(null);
				holder.type3Iv.setVisibility(View.GONE);
			}
		}else{
			// Other items only lose their icon bitmaps here; the icon views keep their current
			// visibility.
			holder.typeIv.setImageBitmap(null);
			holder.type2Iv.setImageBitmap(null);
			holder.type3Iv.setImageBitmap(null);
		}
		
		// The thumbnail loads through ImageLoader with img_default as placeholder; without a thumb
		// URL the view is hidden.
		if(ObjTool.isNotNull(item.getThumb())){
			holder.thumbIv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(context,holder.thumbIv, item.getThumb(),R.drawable.img_default);
		}else{
			holder.thumbIv.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so getView can skip findViewById on recycled rows; the
	 * picture-strip fields are looked up but never filled by this adapter.
	 */
	class ListHolder{
		TextView titleTv,sourceTv,summaryTv,updateTimeTv,imageTitleTv;
		ImageView typeIv,type2Iv,type3Iv,thumbIv,image0Iv,image1Iv,image2Iv;
		RelativeLayout textLayout;//新闻text布局
		LinearLayout imageLayout;//新闻图片布局
	}

}
