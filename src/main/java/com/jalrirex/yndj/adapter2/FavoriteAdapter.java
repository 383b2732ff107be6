/*
 * Lists favorited ContentStruct items in a ListView using the item_favorite row layout. getView
 * reuses a recycled row or inflates a new one, and FavoriteHolder.from caches the row's views in
 * its tag. bindItem fills the title, the date and source, and the media icons, then one of three
 * bodies: three pictures for type "3", a thumbnail, or the description. bindPictures sizes and
 * loads the picture strip for the three-picture case, and getStructAt and getItem expose the
 * backing list by position.
 */
package com.jalrirex.yndj.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.util.DateUtil;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.view.PicStruct;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter{
	private final Context context;
	private final List<ContentStruct> items;
	
	public FavoriteAdapter(Context context, List<ContentStruct> items){
		this.context=context;
		this.items=items;
	}
	
	/**
	 * Picture width is the screen width minus dp30, split in three, with a fixed dp80 height. For
	 * example, a 1080-pixel screen and a 90-pixel dp30 give 990/3 = 330.
	 */
	private void bindPictures(FavoriteHolder holder, ContentStruct content){
		ArrayList<PicStruct> pics = content.getPictureurls();
		
		int imageWidth = (PhoneUtil.getDMWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.dp30)) / 3;
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(imageWidth,
				context.getResources().getDimensionPixelOffset(R.dimen.dp80));
		params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp0);

		holder.picture1.setLayoutParams(params);
		params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp3);
		holder.picture2.setLayoutParams(params);
		holder.picture3.setLayoutParams(params);

		
		if(ObjTool.isNotNull(pics)){
			// With one or two pictures, the unused slots are made INVISIBLE so the row keeps its
			// three-way split. Every other size takes the default branch and loads the first three
			// URLs.
			switch(pics.size()){
			case 1:
				holder.picture1.setVisibility(View.VISIBLE);
				holder.picture2.setVisibility(View.INVISIBLE);
				holder.picture3.setVisibility(View.INVISIBLE);
				ImageLoader.getInstance().displayImage(context, holder.picture1, pics.get(0).getUrl(), R.drawable.img_default);
				break;
			case 2:
				holder.picture1.setVisibility(View.VISIBLE);
				holder.picture2.setVisibility(View.VISIBLE);
				holder.picture3.setVisibility(View.INVISIBLE);
				ImageLoader.getInstance().displayImage(context, holder.picture1, pics.get(0).getUrl(), R.drawable.img_default);
				ImageLoader.getInstance().displayImage(context, holder.picture2, pics.get(1).getUrl(), R.drawable.img_default);
				break;
			default:
				holder.picture1.setVisibility(View.VISIBLE);
				holder.picture2.setVisibility(View.VISIBLE);
				holder.picture3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(context, holder.picture1, pics.get(0).getUrl(), R.drawable.img_default);
				ImageLoader.getInstance().displayImage(context, holder.picture2, pics.get(1).getUrl(), R.drawable.img_default);
				ImageLoader.getInstance().displayImage(context, holder.picture3, pics.get(2).getUrl(), R.drawable.img_default);					break;
			}
		}
	}
	/**
	 * Reads the list directly; an index out of range throws from List.get.
	 */
	public ContentStruct getStructAt(int position){
		return items.get(position);
	}
	
	/**
	 * Every visibility is set explicitly on each call because holders come from recycled rows.
	 */
	public void bindItem(final boolean isEditing, final int position,final FavoriteHolder holder,ContentStruct content){
		holder.titleView.setText(content.getTitle());
		// Updatetime is a string of seconds, multiplied by 1000 for DateUtil. Only null is
		// guarded, so an empty or non-numeric string makes parseLong throw.
		if (content.getUpdatetime() != null) {
			long m = Long.parseLong(content.getUpdatetime()) * 1000l;
			String info = DateUtil.formatDate(m, "MM-dd") + "     发布：" + content.getMenu_name();
			holder.infoView.setText(info);
		}

		//视频图标设置
		if (!AppUtil.isBlank(content.getVideourl())) {
			holder.videoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.videoIcon.setVisibility(View.INVISIBLE);
		}
		//音频图标设置
		if (!AppUtil.isBlank(content.getAudiourl())) {
			holder.audioIcon.setVisibility(View.VISIBLE);
		} else {
			holder.audioIcon.setVisibility(View.INVISIBLE);
		}

		// The description starts visible and is hidden later only for type "3" or when a thumbnail
		// is shown. A non-type-3 item without a thumbnail therefore falls back to its description.
		holder.describeView.setVisibility(View.VISIBLE);
		holder.describeView.setText(content.getDescription());
		//图片集图标设置
		if("2".equals(content.getContenttype())){//有图新闻
			if (ObjTool.isNotNull(content.getPictureurls())) {
				holder.imageIcon.setVisibility(View.VISIBLE);
			} else {
				holder.imageIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.imageIcon.setVisibility(View.INVISIBLE);
		}

		// 收藏是三图新闻
		if ("3".equals(content.getContenttype())) {// 三图新闻显示三图，隐藏缩略图和摘要
			holder.thumbView.setVisibility(View.GONE);
			holder.pictureContainer.setVisibility(View.VISIBLE);
			holder.describeView.setVisibility(View.GONE);
			// 显示图片
			bindPictures(holder,content);
		} else {// 非三图新闻
			holder.pictureContainer.setVisibility(View.GONE);
			// TextUtils.isEmpty treats null and "" alike, so either one hides the thumbnail and
			// leaves the description showing.
			if (TextUtils.isEmpty(content.getThumb())) {
				holder.thumbView.setVisibility(View.GONE);
			} else {
				//显示缩略图，隐藏摘要
				holder.thumbView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(context, holder.thumbView, content.getThumb(), R.drawable.img_default);
				holder.describeView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public int getCount() {
		// Reports zero rows when ObjTool.isNotNull rejects the list.
		return ObjTool.isNotNull(items)?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return getStructAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v=convertView;
        if(v==null){
        	v=View.inflate(context, R.layout.item_favorite, null);
        }
        final FavoriteHolder holder=FavoriteHolder.from(v);
        // The list always binds in non-editing mode.
        bindItem(false,position,holder,items.get(position));
		return v;
	}

	/**
	 * Static, so it can be built from any View. from() stores the holder as the row's tag and
	 * later returns that tag, which assumes no other code sets a different tag on the row.
	 */
	public static class FavoriteHolder{
        public ImageView thumbView;
        LinearLayout pictureContainer;
		
		public ImageView picture1;
        public ImageView picture2;
        public ImageView picture3;

		public TextView titleView;
		public TextView infoView;
		public ImageView imageIcon;
		public ImageView videoIcon;
		public ImageView audioIcon;
		public TextView describeView;
        
        public static FavoriteHolder from(View v){
        	Object tag=v.getTag();
        	FavoriteHolder holder=null;
        	if(tag==null){
        		holder=new FavoriteHolder();
    			holder.titleView=(TextView)v.findViewById(R.id.tv_title);
    			holder.infoView=(TextView)v.findViewById(R.id.tv_info);
				holder.imageIcon=(ImageView)v.findViewById(R.id.icon_image);
				holder.videoIcon=(ImageView)v.findViewById(R.id.icon_video);
				holder.audioIcon=(ImageView)v.findViewById(R.id.icon_audio);
    			holder.thumbView = (ImageView) v.findViewById(R.id.iv);
    			holder.describeView = (TextView) v.findViewById(R.id.tv_describe);
        		
        		//三图布局
        		holder.pictureContainer=(LinearLayout)v.findViewById(R.id.img_container);
				holder.picture1=(ImageView)v.findViewById(R.id.img1);
				holder.picture2=(ImageView)v.findViewById(R.id.img2);
				holder.picture3=(ImageView)v.findViewById(R.id.img3);

        		v.setTag(holder);
        	}else{
        		holder=(FavoriteHolder) tag;
        	}
        	return holder;
        }
		
	}

}
