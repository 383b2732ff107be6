/*
 * Binds ContentStruct items to list_item_conlist rows, which have two forms. Content type "3"
 * shows an image row with a title and up to three pictures. Every other item shows a text row with
 * the title, truncated summary, time, source, comment and like counts, and a like icon. The
 * thumbnail is loaded for every row. When displayMode is 0, the three type icons in text rows are
 * hidden. A click stores the item in CustomApplication.selectedContent and then reports the
 * current position to the listener.
 */
package com.jalrirex.yndj.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.IdGenerator;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.view.PicStruct;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ContentStruct> items = new ArrayList<>();
    private Context context;

    /**
     * Only the value 0 is tested: it hides the three type icons in text rows.
     */
    private int displayMode = 0;

    public ContentAdapter(Context c, List<ContentStruct> items, int displayMode) {
        this.context = c;
        this.items = items;
        this.displayMode = displayMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        final ContentStruct content = items.get(i);
        final ContentHolder holder = (ContentHolder) h;
        ImageLoader.getInstance().displayImage(context, holder.thumbView, content.getThumb(), R.drawable.img_default);
        // equals is called on the literal, so a null content type falls into the text branch.
        if ("3".equals(content.getContenttype())) {
            holder.textLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.imageTitleView.setText(content.getTitle());
            // The picture list is cast element by element to PicStruct. Three or more pictures
            // fill the three views from the first three entries. With 2, the third view gets an
            // empty url, and with 1, the second and third do. A null or empty list makes no image
            // calls and leaves the three views as they were.
            if (ObjTool.isNotNull(content.getPictureurls())) {
                if (content.getPictureurls().size() >= 3) {
                    ImageLoader.getInstance().displayImage(context, holder.firstImage, ((PicStruct) content.getPictureurls().get(0)).url, R.drawable.img_default);
                    ImageLoader.getInstance().displayImage(context, holder.secondImage, ((PicStruct) content.getPictureurls().get(1)).url, R.drawable.img_default);
                    ImageLoader.getInstance().displayImage(context, holder.thirdImage, ((PicStruct) content.getPictureurls().get(2)).url, R.drawable.img_default);
                } else if (content.getPictureurls().size() == 2) {
                    ImageLoader.getInstance().displayImage(context, holder.firstImage, ((PicStruct) content.getPictureurls().get(0)).url, R.drawable.img_default);
                    ImageLoader.getInstance().displayImage(context, holder.secondImage, ((PicStruct) content.getPictureurls().get(1)).url, R.drawable.img_default);
                    ImageLoader.getInstance().displayImage(context, holder.thirdImage, "", R.drawable.img_default);
                } else if (content.getPictureurls().size() == 1) {
                    ImageLoader.getInstance().displayImage(context, holder.firstImage, ((PicStruct) content.getPictureurls().get(0)).url, R.drawable.img_default);
                    ImageLoader.getInstance().displayImage(context, holder.secondImage, "", R.drawable.img_default);
                    ImageLoader.getInstance().displayImage(context, holder.thirdImage, "", R.drawable.img_default);
                }
            }
        } else  {
            holder.textLayout.setVisibility(View.VISIBLE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.titleView.setText(content.getTitle());

            // The description goes through IdGenerator.truncate before it is shown.
            holder.summaryView.setText(IdGenerator.truncate(content.getDescription()));//内容

            holder.updateTimeView.setText(content.getUpdateTime());
            // The source is shown only when ObjTool reports the menu name as not null; otherwise
            // it is cleared and removed from the layout.
            if (ObjTool.isNotNull(content.getMenu_name())) {
                holder.sourceView.setText(content.getMenu_name());//来源
                holder.sourceView.setVisibility(View.VISIBLE);
            } else {
                holder.sourceView.setText("");//来源
                holder.sourceView.setVisibility(View.GONE);
            }
            // A count of zero shows as empty text, and 5 shows as "5".
            holder.commentCountView.setText(content.getCount_comment() ==0 ? "" : "" + content.getCount_comment());//评论数
            holder.clickCountView.setText(content.getLike_count() ==0 ? "" :
                    "" + content.getLike_count());//点赞数

            // Any switch type that ObjTool reports as not null hides both counters.
            if (ObjTool.isNotNull(content.getSwitch_type())) {
                holder.clickCountView.setVisibility(View.GONE);
                holder.commentCountView.setVisibility(View.GONE);
            } else {
                holder.clickCountView.setVisibility(View.VISIBLE);
                holder.commentCountView.setVisibility(View.VISIBLE);
            }

            //赞的情况
            if (content.is_zan()) {
                holder.clickCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_zambia_pressed), null, null, null);
            }else{
                holder.clickCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_zambia_normal), null, null, null);
            }

            if (this.displayMode == 0) {
                holder.typeIcon.setVisibility(View.GONE);
                holder.typeIcon2.setVisibility(View.GONE);
                holder.typeIcon3.setVisibility(View.GONE);
            }
        }
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedContent is set before the callback, so the listener can read the
                    // clicked item from it.
                    CustomApplication.selectedContent = content;
                    final int i = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, i);
                }
            });
        }
    }

    /**
     * Looks up every child view once and sizes the three picture views when the row is created.
     */
    class ContentHolder extends RecyclerView.ViewHolder {

        TextView titleView;//标题
        TextView summaryView;//摘要
        TextView updateTimeView;//更新时间
        ImageView typeIcon;//类型标识
        ImageView typeIcon2;//类型标识
        ImageView typeIcon3;//类型标识

        ImageView thumbView;//封面
        ImageView firstImage;//第一张图片
        ImageView secondImage;//第二张图片
        ImageView thirdImage;//第三张图片

        TextView imageTitleView;

        LinearLayout imageLayout;
        RelativeLayout textLayout;

        TextView sourceView;
        public TextView sourceView2;//来源
        public TextView clickCountView;//点击
        TextView commentCountView;//评论数

        public ContentHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            summaryView = (TextView) itemView.findViewById(R.id.summary_tv);
            updateTimeView = (TextView) itemView.findViewById(R.id.updatetime_tv);

            typeIcon = (ImageView) itemView.findViewById(R.id.type);
            typeIcon2 = (ImageView) itemView.findViewById(R.id.type2);
            typeIcon3 = (ImageView) itemView.findViewById(R.id.type3);

            thumbView = (ImageView) itemView.findViewById(R.id.thumb_iv);

            firstImage = (ImageView) itemView.findViewById(R.id.imageView0);
            secondImage = (ImageView) itemView.findViewById(R.id.imageView1);
            thirdImage = (ImageView) itemView.findViewById(R.id.imageView2);

            // Width is (getDMWidth - px2dip of the dp30 offset) / 3 and height is the same
            // difference / 4, using integer division. For example, 1080 and 30 give 1050 / 3 = 350
            // by 1050 / 4 = 262.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(((PhoneUtil.getDMWidth(context)) - PhoneUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30))) / 3,
                    ((PhoneUtil.getDMWidth(context)) - PhoneUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30))) / 4);
            // All three views share one params object, so the right margin set next also changes
            // the object that thirdImage holds.
            thirdImage.setLayoutParams(params);
            params.setMargins(0, 0, PhoneUtil.px2dip(context, context.getResources().getDimensionPixelOffset(R.dimen.dp5)), 0);
            secondImage.setLayoutParams(params);
            firstImage.setLayoutParams(params);

            imageTitleView = (TextView) itemView.findViewById(R.id.image_title_tv);

            imageLayout = (LinearLayout) itemView.findViewById(R.id.image_linearLayout);
            textLayout = (RelativeLayout) itemView.findViewById(R.id.text_relativeLyout);

            // sourceView and sourceView2 both refer to the same tv_source view.
            sourceView = (TextView) itemView.findViewById(R.id.tv_source);
            sourceView2 = (TextView) itemView.findViewById(R.id.tv_source);
            clickCountView = (TextView) itemView.findViewById(R.id.tv_click_count);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_comment_count);
        }
    }

    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener lis) {
        this.itemClickListener = lis;
    }

    public static interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the root's layout attributes from the XML are not
        // resolved against the RecyclerView.
        return new ContentHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.list_item_conlist, null, false));
    }
}
