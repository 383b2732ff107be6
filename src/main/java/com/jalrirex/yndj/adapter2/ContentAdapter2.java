/*
 * Drives a RecyclerView of news rows from a ContentStruct list that the caller supplies.
 * onCreateViewHolder inflates item_tinengli, and ContentHolder looks up its views once and sizes
 * the three picture slots from the screen width. onBindViewHolder picks a layout from each item's
 * content type: a three-picture strip for type "3", otherwise a thumbnail or, when there is no
 * thumbnail, the description text. It also sets the media icons, the favorite, like and comment
 * counters with their state icons, and, when a listener was set beforehand, a click handler that
 * stores the item in CustomApplication.selectedContent before reporting the position.
 */
package com.jalrirex.yndj.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.util.ImageLoader;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	/**
	 * The constructor replaces this with the caller's list, which the adapter then reads directly.
	 * The caller must not pass null, because getItemCount calls size() without a check.
	 */
	private List<ContentStruct> items=new ArrayList<ContentStruct>();
	private Context context;
	private int mode=0;
	private int defaultWidth=330;
	private int defaultHeight=175;

	public ContentAdapter2(Context context, List<ContentStruct> items, int mode){
		this.context=context;
		this.items=items;
		this.mode=mode;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ContentStruct content=items.get(position);
		final ContentHolder recyclerHolder=(ContentHolder)holder;
		ImageView thumbImageView = recyclerHolder.thumbView;
		ImageView audioImageView = recyclerHolder.audioIcon;
		ImageView imageImageView = recyclerHolder.imageIcon;
		ImageView videoImageView = recyclerHolder.videoIcon;
		TextView titleView = recyclerHolder.titleView;
		TextView infoView = recyclerHolder.infoView;
		TextView describeView = recyclerHolder.describeView;
		TextView collectionCountView = recyclerHolder.collectionCountView;
		TextView zanCountView = recyclerHolder.zanCountView;
		TextView commentCountView = recyclerHolder.commentCountView;
		titleView.setText("" + content.getTitle());
		String info = content.getCreatetime() + "    " + content.getMenu_name();
		infoView.setText(info);
		// The icon is hidden first so that only a type "2" item with a picture list shows it.
		// Without this, a recycled holder would keep the previous row's state.
		imageImageView.setVisibility(View.GONE);
		if ("2".equals(content.getContenttype())) {// 有图新闻
			if (ObjTool.isNotNull(content.getPictureurls())) {
				imageImageView.setVisibility(View.VISIBLE);
			} else {
				imageImageView.setVisibility(View.GONE);
			}
		}

		// Unlike the image icon, the video and audio icons use INVISIBLE when absent, so they keep
		// their space in the row.
		if (!AppUtil.isBlank(content.getVideourl())) {
			videoImageView.setVisibility(View.VISIBLE);
		} else {
			videoImageView.setVisibility(View.INVISIBLE);
		}
		if (!AppUtil.isBlank(content.getAudiourl())) {
			audioImageView.setVisibility(View.VISIBLE);
		} else {
			audioImageView.setVisibility(View.INVISIBLE);
		}
		// Type "3" replaces both the thumbnail and the description with the three-picture
		// container.
		if ("3".equals(content.getContenttype())) {// 三图新闻
			recyclerHolder.thumbView.setVisibility(View.GONE);
			recyclerHolder.describeView.setVisibility(View.GONE);
			recyclerHolder.imageContainer.setVisibility(View.VISIBLE);
			// 显示图片
			if (ObjTool.isNotNull(content.getPictureurls())) {
				// With 3 or more URLs, only the first three are loaded. With fewer, the unused
				// slots are cleared with a null bitmap so a recycled holder does not show the
				// previous item's images.
				if (content.getPictureurls().size() >= 3) {
					ImageLoader.getInstance().displayImage(context, recyclerHolder.picture0, content.getPictureurls().get(0).url, R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context, recyclerHolder.picture1, content.getPictureurls().get(1).url, R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context, recyclerHolder.picture2, content.getPictureurls().get(2).url, R.drawable.img_default);
				} else if (content.getPictureurls().size() == 2) {
					ImageLoader.getInstance().displayImage(context, recyclerHolder.picture0, content.getPictureurls().get(0).url, R.drawable.img_default);
					ImageLoader.getInstance().displayImage(context, recyclerHolder.picture1, content.getPictureurls().get(1).url, R.drawable.img_default);
					recyclerHolder.picture2.setImageBitmap(null);
				} else if (content.getPictureurls().size() == 1) {
					ImageLoader.getInstance().displayImage(context, recyclerHolder.picture0, content.getPictureurls().get(0).url, R.drawable.img_default);
					recyclerHolder.picture1.setImageBitmap(null);
					recyclerHolder.picture2.setImageBitmap(null);
				}
			}
		} else {// 缩略图或摘要
			recyclerHolder.imageContainer.setVisibility(View.GONE);
			// Rows that are not type "3" show either the thumbnail or the description, never both.
			// The else branch also clears the thumbnail bitmap.
			if (!AppUtil.isBlank(content.getThumb())) {// 有缩略图时显示缩略图，否则显示摘要
				recyclerHolder.describeView.setVisibility(View.GONE);
				recyclerHolder.thumbView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(context, recyclerHolder.thumbView, content.getThumb(), R.drawable.img_default);
			} else {
				recyclerHolder.thumbView.setVisibility(View.GONE);
				recyclerHolder.thumbView.setImageBitmap(null);
				recyclerHolder.describeView.setVisibility(View.VISIBLE);
				recyclerHolder.describeView.setText("" + content.getDescription());
			}
		}

		// A zero count shows as an empty label, e.g. 0 gives "" and 7 gives "7". The same rule
		// applies to likes and comments below.
		collectionCountView.setText("" + (content.getFavorite_count() == 0 ? "" : content.getFavorite_count()));
		// Any nonzero favorite flag selects the pressed icon.
		if (0 == content.getIfinfavorite()) {
			collectionCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_collectionr_normal), null, null,
					null);
		} else {
			collectionCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_collectionr_pressed), null, null,
					null);
		}

		zanCountView.setText("" + (content.getLike_count() == 0 ? "" : content.getLike_count()));
		if (content.is_zan()) {
			zanCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_zambia_pressed), null, null, null);
		} else {
			zanCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_zambia_normal), null, null, null);
		}

		commentCountView.setText(content.getCount_comment() == 0 ? "" : "" + content.getCount_comment());

		// When ObjTool.isNotNull accepts the switch type, all three counters are hidden whatever
		// their values.
		if (ObjTool.isNotNull(content.getSwitch_type())) {
			zanCountView.setVisibility(View.GONE);
			commentCountView.setVisibility(View.GONE);
			collectionCountView.setVisibility(View.GONE);

		} else {
			zanCountView.setVisibility(View.VISIBLE);
			commentCountView.setVisibility(View.VISIBLE);
			collectionCountView.setVisibility(View.VISIBLE);

		}
        // The handler is attached only if a listener exists at bind time, so setListener has to be
        // called before rows are bound; rows bound earlier get no handler. At click time it reads
        // getLayoutPosition rather than the bind-time position, and it publishes the clicked item
        // through the static CustomApplication.selectedContent before calling the listener.
        if(listener!=null){
            recyclerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomApplication.selectedContent = content;
                    int pos=recyclerHolder.getLayoutPosition();
                    listener.onItemClick(recyclerHolder.itemView,pos);
                }
            });
        }
	}
	/**
	 * Set through setListener. While it is null, bound rows get no click handler.
	 */
	private OnContentClickListener listener;
	public void setListener(OnContentClickListener listener){
		this.listener=listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_tinengli, parent, false);
		ContentHolder holder = new ContentHolder(view);

		return holder;
	}

	/**
	 * Callback that receives the clicked row view and its layout position.
	 */
	public interface OnContentClickListener {
		public void onItemClick(View view, int position);
	}

	/**
	 * A non-static inner class, so its constructor can read the adapter's context to size the
	 * pictures.
	 */
	class ContentHolder extends RecyclerView.ViewHolder {
		public LinearLayout imageContainer;
		public ImageView picture0;
		public ImageView picture1;
		public ImageView picture2;

		View itemLayout;
        ImageView thumbView;
        ImageView   audioIcon;
        ImageView videoIcon;
        ImageView imageIcon;
        TextView titleView;
        TextView infoView;
        TextView describeView;
		TextView collectionCountView;
		TextView zanCountView;
		TextView commentCountView;

        public ContentHolder(View root) {
            super(root);
            itemLayout=root.findViewById(R.id.layout);
            thumbView=(ImageView)root.findViewById(R.id.iv);

			 audioIcon=(ImageView)root.findViewById(R.id.icon_audio);
			 videoIcon=(ImageView)root.findViewById(R.id.icon_video);
			 imageIcon=(ImageView)root.findViewById(R.id.icon_image);

            titleView=(TextView)root.findViewById(R.id.tv_title);
            infoView=(TextView)root.findViewById(R.id.tv_info);
            describeView=(TextView)root.findViewById(R.id.tv_describe);
			collectionCountView = (TextView) root.findViewById(R.id.collection_number);
			zanCountView = (TextView) root.findViewById(R.id.zan_number);
			commentCountView = (TextView) root.findViewById(R.id.comment_number);

			imageContainer = (LinearLayout) root.findViewById(R.id.image_linearLayout);
			picture0 = (ImageView) root.findViewById(R.id.imageView0);
			picture1 = (ImageView) root.findViewById(R.id.imageView1);
			picture2 = (ImageView) root.findViewById(R.id.imageView2);

			// Width is a third, and height a quarter, of the screen width minus the
			// px2dip-converted dp20 offset. For example, if getDMWidth returns 1080 and the
			// conversion gives 20, each slot is 1060/3 = 353 wide and 1060/4 = 265 high, using
			// integer division.
			int imageWidth = (PhoneUtil.getDMWidth(context) - PhoneUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp20))) / 3;
			int imageheight = (PhoneUtil.getDMWidth(context) - PhoneUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp20))) / 4;
			// 三张图片共用同一个 LayoutParams
			LinearLayout.LayoutParams pictureParam = new LinearLayout.LayoutParams(
					imageWidth, imageheight);
			picture2.setLayoutParams(pictureParam);
			// The dp5 offset is converted with px2dip before it is used as the right margin that
			// separates the pictures.
			int dp5Width = PhoneUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp5));
			pictureParam.setMargins(0, 0, dp5Width, 0);
			picture0.setLayoutParams(pictureParam);
			picture1.setLayoutParams(pictureParam);

        }
	}

}
