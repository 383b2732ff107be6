/*
 * Shows a tabbed pager with one page per channel in the list. newInstance stores that list plus a
 * separate channel, which supplies only columnName. onCreateView wires a ViewPager with
 * TinengliPagerAdapter to a styled PagerSlidingTabStrip. The adapter builds a
 * ChannelViewTiNengliNew per position, starts its category load and records it in pageViews.
 * onResume uses that list to push CustomApplication.selectedContent to the page on screen. Because
 * it extends BaseFragment and not the lazy base, each page loads as soon as the pager instantiates
 * it.
 */
package com.jalrirex.yndj.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ChannelContent;
import com.jalrirex.yndj.bean.ChannelEntity;
import com.jalrirex.yndj.fragment.base.BaseFragment;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.view.ChannelViewTiNengliNew;
import com.jalrirex.yndj.view.PagerSlidingTabStrip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TinengliFragment extends BaseFragment{

    ChannelEntity channel;
    List<ChannelEntity> channels;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    HashMap<Integer,ChannelContent> contentCache = new HashMap<>();
    /**
     * The adapter stores each page it creates at its position here and clears it when the page is destroyed,
     * and onResume() looks pages up by the pager's current item index.
     */
    private List<View> pageViews = new ArrayList<>(); //缓存page

    /**
     * Tab count and titles come from channels, while channel only feeds columnName. channels is
     * cast to Serializable and must implement it.
     */
    public static TinengliFragment newInstance(List<ChannelEntity> channels,ChannelEntity channel) {
        TinengliFragment fragment = new TinengliFragment();
        Bundle args = new Bundle();
        args.putSerializable("datas", (Serializable) channels);
        args.putSerializable("channel",channel);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onResume(){
        super.onResume();
        // 刷新当前显示的页面
        if (pageViews !=  null && pageViews.size() > 0 && viewPager.getCurrentItem() < pageViews.size()) {
            int currentItem = viewPager.getCurrentItem();
            // The view stored at the current item's index is the page on screen.
            ChannelViewTiNengliNew xCurrentView = (ChannelViewTiNengliNew) pageViews.get(currentItem);
            // The slot can be null when destroyItem cleared it, or when it is padding added for a
            // later position.
            if (xCurrentView != null) {
                xCurrentView.refreshItem(CustomApplication.selectedContent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        columnName = "\u63d0\u80fd\u529b";
        // channels must be non-null, since getCount reads its size as soon as the adapter is
        // attached.
        channels = (List<ChannelEntity>)getArguments().getSerializable("datas");
        channel = (ChannelEntity)getArguments().getSerializable("channel");
        // The fallback equals the value assigned above, so a null name leaves columnName
        // unchanged.
        columnName = channel.getName() == null ? "\u63d0\u80fd\u529b" : channel.getName();

        View view = inflater.inflate(R.layout.fragment_tinengli, null);
        tabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.indicator);
        viewPager = (ViewPager)view.findViewById(R.id.vp);
        // The adapter goes in before setViewPager at the end, so the strip can read the page count
        // and titles from it.
        viewPager.setAdapter(new TinengliPagerAdapter());

        tabStrip.setTextSize(getActivity().getResources().getDimensionPixelSize(R.dimen.title));
        tabStrip.setTextColorResource(R.color.pager_tab_title);
        tabStrip.setIndicatorColorResource(R.color.red_main);
        tabStrip.setUnderlineColorResource(R.color.transparent);
        // Alpha 00 makes the dividers fully transparent.
        tabStrip.setDividerColor(Color.parseColor("#00ffffff"));
        tabStrip.setIndicatorHeight(AppUtil.dpToPx(2));
        tabStrip.setTabPaddingLeftRight(getResources().getDimensionPixelSize(R.dimen.dp10));
        tabStrip.setViewPager(viewPager);
        return view;
    }


    class TinengliPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // This local channel is the page's own entry and shadows the fragment's channel field.
            final ChannelEntity channel = channels.get(position);
            // A new view is built for every call, and no views are reused.
            ChannelViewTiNengliNew xView = new ChannelViewTiNengliNew(getActivity());
            // The page view itself is returned, so the identity check in isViewFromObject(View, Object) matches
            // it.
            container.addView(xView);
            // Each page uses its own channel's category IDs but shares the fragment-wide
            // columnName.
            xView.loadCatData(channel.getType_data().getCatid(),
                    channel.getType_data().getBanner_catid(),
                    "catid,catname,child,description,image,itv_setting,itv_other,full_path", columnName);
            // Pads with nulls so set() works when pages are created out of order. For example,
            // creating position 2 first in an empty list adds three nulls (size 0 to 3), then sets
            // index 2.
            while (pageViews.size() <= position) {
                pageViews.add(null);
            }
            pageViews.set(position, xView);
            return xView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The slot is cleared only if it still holds this object, so a newer view stored at
            // the same position survives.
            if (position < pageViews.size() && pageViews.get(position) == object) {
                pageViews.set(position, null);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Equal to the number of channels, so an empty list shows no pages.
            return channels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).getName();
        }
    }
}
