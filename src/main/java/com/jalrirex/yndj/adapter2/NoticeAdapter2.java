/*
 * Lists notice messages in a ListView from a ContentStruct list that can grow through addItems or
 * be emptied with clear; both call notifyDataSetChanged. getView inflates item_noticemsg for new
 * rows, stores a NoticeHolder in the tag and reuses it for recycled rows. bindView then writes the
 * title, date and publisher, the description, the three counters with their state icons, and the
 * unread marker.
 */
package com.jalrirex.yndj.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.DateUtil;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter2 extends BaseAdapter {
    /**
     * Starts as an empty list for the one-argument constructor. The two-argument constructor
     * replaces it with the caller's list, which clear and addItems then modify in place.
     */
    private List<ContentStruct> items=new ArrayList<ContentStruct>();
    private final Context context;
    public NoticeAdapter2(Context context){
        this.context=context;
    }

    public NoticeAdapter2(Context context, List<ContentStruct> items){
        this.context=context;
        this.items=items;
    }
    public void clear(){
        this.items.clear();
        notifyDataSetChanged();
    }
    /**
     * The update time is a string of seconds, scaled by 1000 to milliseconds, and only null skips
     * it. A null username prints as an empty publisher name.
     */
    public void bindView(final int position,final NoticeHolder holder,ContentStruct msg){
        holder.titleView.setText(msg.getTitle());
        if (msg.getUpdatetime() != null) {
            long m = Long.parseLong(msg.getUpdatetime()) * 1000l;
            holder.infoView.setText(DateUtil.formatDate(m, "MM-dd") + "     发布："
                    + (msg.getUsername() == null ? "" : msg.getUsername()));
        }
        holder.describeView.setText(msg.getDescription() + "");

        // A count is shown only when positive; zero or negative values leave the label empty, e.g.
        // 0 gives "" and 4 gives "4".
        if (msg.getFavorite_count() > 0)
            holder.collectionCountView.setText("" + msg.getFavorite_count());
        else
            holder.collectionCountView.setText("");
        if (msg.getLike_count() > 0)
            holder.zanCountView.setText("" + msg.getLike_count());
        else
            holder.zanCountView.setText("");
        if (msg.getCount_comment() > 0)
            holder.commentCountView.setText("" + msg.getCount_comment());
        else
            holder.commentCountView.setText("");

        // A favorite flag of 0 selects the normal icon and any other value the pressed one. The
        // like icon follows is_zan the same way.
        if (0 == msg.getIfinfavorite()) {
            holder.collectionCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
                    R.drawable.icon_collectionr_normal), null, null, null);
        } else {
            holder.collectionCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
                    R.drawable.icon_collectionr_pressed), null, null, null);
        }

        if (msg.is_zan()) {
            holder.zanCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
                    R.drawable.icon_zambia_pressed), null, null, null);
        } else {
            holder.zanCountView.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(R.drawable.icon_zambia_normal), null, null, null);
        }
        // An is_read value of exactly "0" marks the row unread. Any other value, including null,
        // hides the marker without freeing its space.
        if("0".equals(msg.getIs_read())){
            holder.unreadIcon.setVisibility(View.VISIBLE);
        }else{
            holder.unreadIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Appends to the current list rather than replacing it, and refreshes only when
     * ObjTool.isNotNull accepts the argument.
     */
    public void addItems(List<ContentStruct> items){
        if(ObjTool.isNotNull(items)){
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return ObjTool.isNotNull(items)?items.size():0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        NoticeHolder holder=null;
        View v=convertView;
        // New rows look up their views once and keep them in the tag. Recycled rows read the
        // holder back, so the tag must always be a NoticeHolder.
        if(v==null){
            holder=new NoticeHolder();
            v=View.inflate(context, R.layout.item_noticemsg, null);
            holder.titleView=(TextView)v.findViewById(R.id.tv_title);
            holder.infoView=(TextView)v.findViewById(R.id.tv_info);
            holder.describeView=(TextView)v.findViewById(R.id.tv_describe);
            holder.collectionCountView=(TextView)v.findViewById(R.id.tv_collecnub);
            holder.zanCountView=(TextView)v.findViewById(R.id.tv_zannub);
            holder.commentCountView=(TextView)v.findViewById(R.id.tv_com_nub);
            holder.unreadIcon=(ImageView)v.findViewById(R.id.iv_unread);
            v.setTag(holder);
        }else{
            holder=(NoticeHolder)v.getTag();
        }
        bindView(i,holder,items.get(i));
        return v;
    }

    public static class NoticeHolder{
        public TextView titleView;
        public TextView infoView;
        public TextView describeView;
        public TextView commentCountView;
        public TextView zanCountView;
        public TextView collectionCountView;
        public ImageView unreadIcon;
    }
}
