/*
 * Renders news rows in two forms chosen by content type: type "3" shows a title over up to three
 * pictures, and every other type shows a text block with a thumbnail, summary, time, source name,
 * comment and like counts, and type icons. Items come either from the three-argument constructor,
 * whose list is first deduplicated in place, or from addItems after the context-only constructor.
 * clear empties the list. A mode of 0 hides every type icon after the per-type rules have picked
 * them.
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

/**
 * @ClassName: ConListAdapter
 * @Description: 新闻列表适配器
 */
public class ConListAdapter extends BaseAdapter {
	/**
	 * Empty only for the context-only constructor; the three-argument constructor replaces it with
	 * the caller's own list, so clear and addItems then change that list.
	 */
	private List<ContentStruct> items = new ArrayList<ContentStruct>();
	private Context context;
	/**
	 * 0 hides the three type icons in text rows; any other value leaves them as the per-type rules
	 * set them.
	 */
	private int mode = 0;

	public ConListAdapter(Context context) {
		super();
		this.context = context;
	}

	public ConListAdapter(List<ContentStruct> items, Context context, int mode) {
		super();
		if(ObjTool.isNotNull(items)) {
			// Deduplication edits the caller's list in place before it is kept.
			removeDuplicates(items);
		}
		this.items = items;
		this.context = context;
		this.mode = mode;
	}

	/**
	 * For each index i, walks j from the end down to i+1 and removes every later entry equal to
	 * entry i, using ContentStruct.equals, so the first occurrence is kept. Walking downward keeps
	 * the indices still to be visited valid after a removal. Example: [A,B,A,A] with i=0 removes
	 * index 3, then index 2, leaving [A,B].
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

	public void clear() {
		items.clear();
		// Notifies the list view so it redraws the now-empty list.
		notifyDataSetChanged();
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
		// Yields Integer 0 instead of an item when the list fails the check.
		return ObjTool.isNotNull(items) ? items.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConListViewHolder holder;
		final ContentStruct c = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_conlist, parent, false);
			holder = new ConListViewHolder();

			holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.summaryTv = (TextView) convertView
					.findViewById(R.id.summary_tv);
			holder.updateTimeTv = (TextView) convertView
					.findViewById(R.id.updatetime_tv);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.type);
			holder.typeIcon2 = (ImageView) convertView.findViewById(R.id.type2);
			holder.typeIcon3 = (ImageView) convertView.findViewById(R.id.type3);
			holder.thumbView = (ImageView) convertView
					.findViewById(R.id.thumb_iv);

			holder.imageView0 = (ImageView) convertView
					.findViewById(R.id.imageView0);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.imageView2 = (ImageView) convertView
					.findViewById(R.id.imageView2);

			// Each picture is one third of the screen width, less the dp30 amount, and one quarter
			// of that width high, a 4:3 shape. For example, if the width is 1080 and the
			// subtracted amount is 30, each picture is 350 by 262. The params are built once for
			// each inflated row.
			LinearLayout.LayoutParams m = new LinearLayout.LayoutParams(
					(PhoneUtil.getDMWidth(context) - PhoneUtil.px2dip(context,
							context.getResources().getDimensionPixelOffset(R.dimen.dp30)))/3,
							(PhoneUtil.getDMWidth(context) - PhoneUtil.px2dip(context,
									context.getResources().getDimensionPixelOffset(R.dimen.dp30)))/4);
			holder.imageView2.setLayoutParams(m);
			// A right margin of the dp5 amount separates the first two pictures.
			m.setMargins(
					0,
					0,
					PhoneUtil.px2dip(context, context.getResources()
							.getDimensionPixelOffset(R.dimen.dp5)), 0);
			holder.imageView0.setLayoutParams(m);
			holder.imageView1.setLayoutParams(m);

			holder.imageTitleTv = (TextView) convertView
					.findViewById(R.id.image_title_tv);
			holder.imageLayout = (LinearLayout) convertView
					.findViewById(R.id.image_linearLayout);
			holder.textLayout = (RelativeLayout) convertView
					.findViewById(R.id.text_relativeLyout);
			// Both fields point at the same tv_source view.
			holder.menuNameTv = (TextView) convertView
					.findViewById(R.id.tv_source);
			holder.sourceTv2 = (TextView) convertView
					.findViewById(R.id.tv_source);

			holder.clickCountTv = (TextView) convertView
					.findViewById(R.id.tv_click_count);
			holder.commentCountTv = (TextView) convertView
					.findViewById(R.id.tv_comment_count);

			convertView.setTag(holder);
		} else {

			holder = (ConListViewHolder) convertView.getTag();
		}

		// Type "3" hides the text block and shows the picture strip instead.
		if ("3".equals(c.getContenttype())) {
			holder.textLayout.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.imageTitleTv.setText(c.getTitle());
			// With three or more pictures only the first three are shown. With two or one, the
			// empty slots load "" so that a recycled row shows the placeholder instead of the
			// previous item's pictures.
			if (ObjTool.isNotNull(c.getPictureurls())) {
				if (c.getPictureurls().size() >= 3) {
					ImageLoader.getInstance().displayImage(context,
							holder.imageView0,
							((PicStruct) c.getPictureurls().get(0)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,
							holder.imageView1,
							((PicStruct) c.getPictureurls().get(1)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,
							holder.imageView2,
							((PicStruct) c.getPictureurls().get(2)).url,R.drawable.img_default);
				} else if (c.getPictureurls().size() == 2) {
					ImageLoader.getInstance().displayImage(context,
							holder.imageView0,
							((PicStruct) c.getPictureurls().get(0)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,
							holder.imageView1,
							((PicStruct) c.getPictureurls().get(1)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,
							holder.imageView2,
							"",R.drawable.img_default);
				} else if (c.getPictureurls().size() == 1) {
					ImageLoader.getInstance().displayImage(context,
							holder.imageView0,
							((PicStruct) c.getPictureurls().get(0)).url,R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,
							holder.imageView1,
							"",R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context,
							holder.imageView2,
							"",R.drawable.img_default);
				}

			}
		} else {
			holder.textLayout.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.GONE);
			holder.titleTv.setText(c.getTitle());
				// The description passes through IdGenerator.truncate before it is shown.
				String d = IdGenerator.truncate(c.getDescription());
			holder.summaryTv.setText(d);
			holder.updateTimeTv.setText(c.getUpdateTime());
			// A missing source name clears the text and hides the view, so a recycled row does not
			// keep the previous value.
			if (ObjTool.isNotNull(c.getMenu_name())) {
				holder.menuNameTv.setText(c.getMenu_name());
				holder.menuNameTv.setVisibility(View.VISIBLE);
			} else {
				holder.menuNameTv.setText("");
				holder.menuNameTv.setVisibility(View.GONE);
			}

			// Counts show only when above zero; otherwise the view is hidden.
			if(c.getCount_comment()>0){
				holder.commentCountTv.setText(c.getCount_comment()+"");
				holder.commentCountTv.setVisibility(View.VISIBLE);
			} else {
				holder.commentCountTv.setVisibility(View.GONE);
			}
			if(c.getLike_count()>0){
				holder.clickCountTv.setText(c.getLike_count()+"");
				holder.clickCountTv.setVisibility(View.VISIBLE);
			} else {
				holder.clickCountTv.setVisibility(View.GONE);
			}
			// One of the two like icons is set on every bind, so recycled rows always match this
			// item's is_zan state.
			if(c.is_zan()){
				holder.clickCountTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_zambia_pressed), null, null, null);
			} else {
				holder.clickCountTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_zambia_normal),null, null, null);
			}

			// The topic flag "1" takes precedence over content type for the main icon.
			if ("1".equals(c.getIsTopic())) {
				holder.typeIcon.setImageResource(R.drawable.bs_icon_ht);
			} else if ("1".equals(c.getContenttype())) {
				// For type "1": a switch_type of cat_big or cat_small shows the topic icon, any
				// other present switch_type shows no icon, and no switch_type shows the video
				// icon.
				if ("cat_big".equals(c.getSwitch_type()) || "cat_small".equals(c.getSwitch_type())) {
					holder.typeIcon.setImageResource(R.drawable.bs_icon_zt);
					holder.typeIcon.setVisibility(View.VISIBLE);
				} else if (ObjTool.isNotNull(c.getSwitch_type())) {
					holder.typeIcon.setImageBitmap(null);
					holder.typeIcon.setVisibility(View.GONE);
				} else {
					holder.typeIcon.setImageResource(R.drawable.video_icon);
					holder.typeIcon.setVisibility(View.VISIBLE);
				}
				holder.typeIcon2.setVisibility(View.GONE);
				holder.typeIcon3.setVisibility(View.GONE);
				holder.typeIcon2.setImageBitmap(null);
				holder.typeIcon3.setImageBitmap(null);
			} else if ("2".equals(c.getContenttype())) {// 图集类
				if (ObjTool.isNotNull(c.getPictureurls())) {
					holder.typeIcon.setImageResource(R.drawable.tuji_icon);
					holder.typeIcon.setVisibility(View.VISIBLE);
				} else {
					holder.typeIcon.setImageBitmap(null);
					holder.typeIcon.setVisibility(View.GONE);
				}
				if (ObjTool.isNotNull(c.getAudiourl())) {
					holder.typeIcon2.setImageResource(R.drawable.music_icon);
					holder.typeIcon2.setVisibility(View.VISIBLE);
				} else {
					holder.typeIcon2.setImageBitmap(null);
					holder.typeIcon2.setVisibility(View.GONE);
				}
				if (ObjTool.isNotNull(c.getVideourl())) {
					holder.typeIcon3.setImageResource(R.drawable.video_icon);
					holder.typeIcon3.setVisibility(View.VISIBLE);
				} else {
					holder.typeIcon3.setImageBitmap(null);
					holder.typeIcon3.setVisibility(View.GONE);
				}
			} else if ("4".equals(c.getContenttype())) {
				holder.typeIcon2.setImageResource(R.drawable.music_icon);
				holder.typeIcon2.setVisibility(View.VISIBLE);
				holder.typeIcon.setImageBitmap(null);
				holder.typeIcon3.setImageBitmap(null);
			} else {
				holder.typeIcon.setImageBitmap(null);
				holder.typeIcon2.setImageBitmap(null);
				holder.typeIcon3.setImageBitmap(null);
			}
			// Runs after the branches above, so in mode 0 all three icons end hidden whatever the
			// type chose.
			if (mode == 0) {
				holder.typeIcon.setVisibility(View.GONE);
				holder.typeIcon2.setVisibility(View.GONE);
				holder.typeIcon3.setVisibility(View.GONE);
			}
			// The thumbnail loads with the img_default placeholder and the size arguments 133 and
			// 100.
			ImageLoader.getInstance().displayImageResizedPlaceholder(context, holder.thumbView, c.getThumb(),R.drawable.img_default,133,100);
		}
		return convertView;
	}

	class ConListViewHolder {
		TextView titleTv;
		TextView summaryTv;
		TextView updateTimeTv;
		TextView imageTitleTv;
		ImageView thumbView, typeIcon, typeIcon2, typeIcon3;

		ImageView imageView0, imageView1,imageView2;
		RelativeLayout textLayout;
		LinearLayout imageLayout;
		TextView menuNameTv;
		public TextView sourceTv2;
		public TextView clickCountTv;
		TextView commentCountTv;
	}

}
