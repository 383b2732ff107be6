/*
 * Shows ContentStruct article cards as rows of a list view. getView inflates item_tinengli only
 * when no recycled row is passed in, keeps a CardHolder in the view's tag and then calls
 * bindHolder. bindHolder fills the row from the card at that position: the title and info line,
 * the media icons, either a three-slot picture strip or a single thumbnail or text description,
 * the favorite, like and comment counters, and the click handler. The items list is stored as
 * passed in and exposed by getCards, and addItems and clear change that same list in place.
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
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.ImageLoader;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来装载文章的adapter(列表)
 */
public class ContentCardAdapter extends BaseAdapter {
	/**
	 * Used by bindHolder and CardHolder for resources, screen width and image loading, so it must
	 * be a Context that can reach these resources.
	 */
	private Context context;
	/**
	 * The second constructor replaces this with the caller's list without copying it, so edits
	 * made here and by the caller affect the same list.
	 */
	private List<ContentStruct> items = new ArrayList<ContentStruct>();
	private int viewMode = 0;
	/**
	 * Only the ratio matters here: CardHolder uses 175/330 to derive the preview height from the
	 * screen width, while bindHolder passes 330 and 175 to the loader as literals.
	 */
	int thumbWidth = 330, thumbHeight = 175; //预览图片的默认宽高
	public ContentCardAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the given list itself, so getCount and bindHolder follow any later changes the caller
	 * makes to it.
	 */
	public ContentCardAdapter(Context context, List<ContentStruct> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * 获取要显示的card
	 */
	public ContentStruct getCard(int position) {
		return items.get(position);
	}

	/**
	 * 获取要显示的card列表
	 */
	public List<ContentStruct> getCards(){
		return this.items;
	}

	/**
	 * A holder is reused for different positions, so each branch sets both the shown and the
	 * hidden state of a view; a view touched in only one branch would keep the previous card's
	 * state.
	 */
	public void bindHolder(final CardHolder holder, final int position) {
		final ContentStruct card = items.get(position);
		holder.titleView.setText(""+card.getTitle());
		// The info line joins the create time and the menu name with four spaces between them.
		String info = card.getCreatetime() + "    " + card.getMenu_name();
		holder.infoView.setText(info);
		// The picture icon shows only for content type "2" whose picture list passes
		// ObjTool.isNotNull; every other type hides it as INVISIBLE, so it still takes up its
		// space.
		if("2".equals(card.getContenttype())){
			if(ObjTool.isNotNull(card.getPictureurls())){
				holder.imageIcon.setVisibility(View.VISIBLE);
			}else{
				holder.imageIcon.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.imageIcon.setVisibility(View.INVISIBLE);
		}
		if (!AppUtil.isBlank(card.getVideourl())) {
			holder.videoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.videoIcon.setVisibility(View.INVISIBLE);
		}
		if (!AppUtil.isBlank(card.getAudiourl())) {
			holder.audioIcon.setVisibility(View.VISIBLE);
		} else {
			holder.audioIcon.setVisibility(View.INVISIBLE);
		}
		// Type "3" swaps the single preview and the description for the three-image strip.
		if("3".equals(card.getContenttype())){ /*多图*/
			holder.imageView.setVisibility(View.GONE);
			holder.describeView.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.VISIBLE);
			if(ObjTool.isNotNull(card.getPictureurls())) {
				// Each URL loads at 100x75 with the default placeholder. Pictures after the third
				// are not shown, and with one or two pictures the unused slots get a null bitmap
				// so a reused row drops its old images.
				if(card.getPictureurls().size()>=3){
					ImageLoader.getInstance().displayImageResizedPlaceholder(context, holder.image0,
							card.getPictureurls().get(0).url,
							R.drawable.img_default,
							100,75);
					ImageLoader.getInstance().displayImageResizedPlaceholder(context, holder.image1,
							card.getPictureurls().get(1).url,
							R.drawable.img_default,
							100,75);
					ImageLoader.getInstance().displayImageResizedPlaceholder(context, holder.image2,
							card.getPictureurls().get(2).url,
							R.drawable.img_default,
							100,75);
				}else if(card.getPictureurls().size()==2){
					ImageLoader.getInstance().displayImageResizedPlaceholder(context, holder.image0,
							card.getPictureurls().get(0).url,
							R.drawable.img_default,
							100,75);
					ImageLoader.getInstance().displayImageResizedPlaceholder(context, holder.image1,
							card.getPictureurls().get(1).url,
							R.drawable.img_default,
							100,75);
					holder.image2.setImageBitmap(null);
				}else if(card.getPictureurls().size()==1){
					ImageLoader.getInstance().displayImageResizedPlaceholder(context, holder.image0,
							card.getPictureurls().get(0).url,
							R.drawable.img_default,
							100,75);
					holder.image1.setImageBitmap(null);
					holder.image2.setImageBitmap(null);
				}
			}
		}else {
			// Any type other than "3" shows the thumbnail at 330x175 when there is one, and the
			// text description otherwise.
			holder.imageLayout.setVisibility(View.GONE);
			if (!AppUtil.isBlank(card.getThumb())) {
				holder.describeView.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImageResizedPlaceholder(context, holder.imageView,
						card.getThumb(),
						R.drawable.img_default,
						330,
						175);
			} else {
				holder.imageView.setVisibility(View.GONE);
				// The bitmap is cleared as well as hidden, so a reused row does not keep the
				// previous card's picture.
				holder.imageView.setImageBitmap(null);
				holder.describeView.setVisibility(View.VISIBLE);
				holder.describeView.setText(""+card.getDescription());
			}
		}

		// 收藏数
		holder.collectionView.setText( "" + (card.getFavorite_count()==0 ? "" : card.getFavorite_count()));
		// A count of 0 shows empty text rather than "0", e.g. 0 gives "" and 12 gives "12". Only
		// ifinfavorite 0 gets the normal icon, and any other value gets the pressed icon.
		if (0 == card.getIfinfavorite()) {
			holder.collectionView.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(R.drawable.icon_collectionr_normal), null, null, null);
		} else {
			holder.collectionView.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(R.drawable.icon_collectionr_pressed), null, null, null);
		}

		//点赞数
		holder.zanView.setText(""+(card.getLike_count()==0 ? "" : card.getLike_count()) + "");
		// The like icon follows is_zan in the same way: pressed when true, normal otherwise.
		if(card.is_zan()){
			holder.zanView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().
					getDrawable(R.drawable.icon_zambia_pressed), null, null, null);
		}else{
			holder.zanView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().
					getDrawable(R.drawable.icon_zambia_normal), null, null, null);
		}

		//评论数
		holder.commentView.setText( card.getCount_comment()==0 ? "" : ""+card.getCount_comment());

		// When a switch_type is present all three counters are hidden. The else branch shows them
		// again so that a reused row gets them back.
		if(ObjTool.isNotNull(card.getSwitch_type())){ //有属性标记
			holder.zanView.setVisibility(View.GONE);
			holder.commentView.setVisibility(View.GONE);
			holder.collectionView.setVisibility(View.GONE);
		}else{
			holder.zanView.setVisibility(View.VISIBLE);
			holder.commentView.setVisibility(View.VISIBLE);
			holder.collectionView.setVisibility(View.VISIBLE);
		}
		// The listener is replaced on every bind and captures the final card, so a click sends the
		// card bound at that moment to ContentRouter.reportContentView with its title and the
		// label 列表.
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentRouter.reportContentView(context, card, card.getTitle(), "列表");
			}
		});
	}


	/**
	 * 追加一组card
	 */
	public void addItems(List<ContentStruct> list) {
		// A list that ObjTool.isNotNull rejects is ignored. Otherwise the cards are appended after
		// the existing ones and the view is refreshed.
		if (ObjTool.isNotNull(list)) {
        	this.items.addAll(list);
        	notifyDataSetChanged();
        }
	}

	/**
	 * 移除全部的card
	 */
	public void removeAllItems() {
		// Empties the list in place without calling notifyDataSetChanged. clear empties it and
		// also refreshes the view.
		this.items.removeAll(this.items);
	}

	/**
	 * 清除全部需要展示的card
	 */
	public void clear(){
		this.items.clear();
		notifyDataSetChanged();
	}

	/**
	 * 缓存
	 */
	public class CardHolder extends RecyclerView.ViewHolder {
		View root;
		ImageView imageView;//预览图
        ImageView audioIcon;// 固定值，根据有无stuct.getAudiourl()是否空显示
        ImageView videoIcon;// 固定值，根据有无stuct.getVideourl()是否空显示
        ImageView imageIcon; // 固定值，根据有无stuct.getPictureurls()是否空显示
        TextView titleView;
		TextView infoView;
		TextView describeView;//图文列表描述内容
		TextView collectionView;//收藏的个数
        TextView zanView; // 点赞
		TextView commentView; // 评论

		public LinearLayout imageLayout;
		public ImageView  image0,image1,image2;

		public CardHolder(View convertView) {
			super(convertView);
			root = convertView.findViewById(R.id.layout);
			imageView = (ImageView) convertView.findViewById(R.id.iv);
			// The width is the screen width minus the dp20 offset, but the height uses the full
			// screen width times 175/330 with integer division, e.g. 1080 * 175 / 330 = 572.
			int width = PhoneUtil.getDMWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.dp20);
			int height = PhoneUtil.getDMWidth(context) * thumbHeight / thumbWidth;
			imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			audioIcon = (ImageView) convertView.findViewById(R.id.icon_audio);
            videoIcon = (ImageView) convertView.findViewById(R.id.icon_video);
            imageIcon = (ImageView) convertView.findViewById(R.id.icon_image);
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
			infoView = (TextView) convertView.findViewById(R.id.tv_info);
			describeView = (TextView) convertView.findViewById(R.id.tv_describe);
			collectionView = (TextView) convertView.findViewById(R.id.collection_number);
            zanView = (TextView) convertView.findViewById(R.id.zan_number);
			commentView=(TextView)convertView.findViewById(R.id.comment_number);


			imageLayout = (LinearLayout) convertView.findViewById(R.id.image_linearLayout);
			image0=(ImageView)convertView.findViewById(R.id.imageView0);
			image1=(ImageView)convertView.findViewById(R.id.imageView1);
			image2=(ImageView)convertView.findViewById(R.id.imageView2);

			// Each strip image is one third of (screen width minus px2dip of the dp20 offset) wide
			// and one quarter of it tall, e.g. a base of 900 gives 300x225.
			LinearLayout.LayoutParams  params =  new LinearLayout.LayoutParams(
					(PhoneUtil.getDMWidth(context) - PhoneUtil.px2dip(context,
							context.getResources().getDimensionPixelOffset(R.dimen.dp20)))/3,
					(PhoneUtil.getDMWidth(context) - PhoneUtil.px2dip(context,
							context.getResources().getDimensionPixelOffset(R.dimen.dp20)))/4);
			image2.setLayoutParams(params);
			// All three images share this one LayoutParams object; the right margin is set on it
			// after image2 has been given it and before image0 and image1 are.
			params.setMargins(0, 0, PhoneUtil.px2dip(context,
					context.getResources().getDimensionPixelOffset(R.dimen.dp5)), 0);
			image0.setLayoutParams(params);
			image1.setLayoutParams(params);
		}
	}

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids follow the row's position, not the card.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CardHolder holder;
        // The layout is inflated only when no recycled view is passed in; a recycled view already
        // carries its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tinengli, null);
            holder = new CardHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CardHolder) convertView.getTag();
        }
        bindHolder(holder, position);
        return convertView;
    }

}
