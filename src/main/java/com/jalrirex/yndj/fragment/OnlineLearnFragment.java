/*
 * Shows one channel's content under a title bar. newInstance packs a channel list and a position
 * into the arguments, and onCreateView reads them back, derives columnName from the first channel
 * and binds the views through initViews. BaseLazyMainFragment defers loading: it calls lazyLoad
 * once, when the fragment is first not hidden, and lazyLoad asks the ChannelViewNewBaiBaoXiang to
 * load the first channel's category IDs, a field list and columnName. onViewCreated also requests
 * notices. Tapping the user-center icon opens the HomeActivity drawer.
 */
package com.jalrirex.yndj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.HomeActivity;
import com.jalrirex.yndj.api.UserApi;
import com.jalrirex.yndj.bean.ChannelEntity;
import com.jalrirex.yndj.bean.NoticeEntity;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.fragment.base.BaseLazyMainFragment;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.view.ChannelViewNewBaiBaoXiang;
import com.jalrirex.yndj.view.PagerSlidingTabStrip;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

public class OnlineLearnFragment extends BaseLazyMainFragment implements View.OnClickListener {

    ImageView secondaryIcon,userCenterView;
    private ChannelViewNewBaiBaoXiang channelView;
    List<ChannelEntity> channels;
    private int position;
    private TextView titleView;

    public OnlineLearnFragment() {

    }

    /**
     * The list is cast to Serializable, so a list type that does not implement it throws
     * ClassCastException here. The keys "datas" and "pos" must match the ones read back in
     * onCreateView.
     */
    public static OnlineLearnFragment newInstance(List<ChannelEntity> channels,int position) {
        OnlineLearnFragment fragment = new OnlineLearnFragment();
        Bundle args = new Bundle();
        args.putSerializable("datas", (Serializable) channels);
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    public static int sharedCounter = 0;

    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;

    List<View> pageViews;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback stops early when the result is null, or when the notice's Boolean code is
        // null or false.
        UserApi.getInstance().fetchNotices(new JsonCallback<SingleResult<NoticeEntity>>() {
            @Override
            public void onSuccess(SingleResult<NoticeEntity> resultdata) {
                if (resultdata == null) {
                    return;
                }
                NoticeEntity data = resultdata.getData();
                Boolean active = data.getCode();
                if(active == null || !active){
                    return;
                }

            }

            @Override
            public void onFailure(Call call, Exception e) {

            }
        });

    }

    private void initViews(View view) {
        userCenterView = (ImageView) view.findViewById(R.id.userCenter);
        // Only position 0 shows the icon. Any other value hides it, including the default of -1
        // used when "pos" is absent.
        if (position == 0) {
            userCenterView.setVisibility(View.VISIBLE);
        } else {
            userCenterView.setVisibility(View.GONE);
        }
        userCenterView.setOnClickListener(this);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        // Requires at least one channel, since an empty list throws IndexOutOfBoundsException. A
        // null name gives an empty title, while columnName gets a fixed fallback instead.
        ChannelEntity channel = channels.get(0);
        titleView.setText(channel.getName() == null ? "" : channel.getName());

        channelView = (ChannelViewNewBaiBaoXiang) view.findViewById(R.id.channel_view);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_learn, null);

        // Both reads must happen before initViews. If position were read afterwards, initViews
        // would see the field's default of 0 and always show the icon.
        channels = (List<ChannelEntity>) getArguments().getSerializable("datas");
        columnName = channels.get(0).getName() == null ? "\u5728\u7ebf\u5b66\u4e60" : channels.get(0).getName();
        position = getArguments().getInt("pos", -1);

        initViews(view);
        return view;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        ChannelEntity channel = channels.get(0);
        channelView.loadData(channel.getType_data().getCatid(),
                channel.getType_data().getBanner_catid(),
                "catid,catname,child,description,image,itv_setting,itv_other,full_path", columnName);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The object from getActivity() must be a HomeActivity, or the cast throws ClassCastException.
            case R.id.userCenter:
                ((HomeActivity) getActivity()).openDrawer();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
