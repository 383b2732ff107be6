/*
 * Shows one bottom-menu section as tabs over swipeable pages, with one page for each channel in
 * the list given to newInstance. newInstance packs the channel list and the section's own channel
 * into the arguments, and onCreateView reads them back, picks the column name and attaches a
 * BaibaoxiangPagerAdapter to the ViewPager. The tab strip is then bound to that pager. The adapter
 * builds a new ChannelViewNewBaiBaoXiang for each page and starts its load. Each page selection
 * sends a nav_click action log. The adapter, the page listener and the tab titles all index
 * channelList by the same position.
 */
package com.jalrirex.yndj.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ChannelContent;
import com.jalrirex.yndj.bean.ChannelEntity;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.fragment.base.BaseFragment;
import com.jalrirex.yndj.view.ChannelViewNewBaiBaoXiang;
import com.jalrirex.yndj.view.PagerSlidingTabStrip;
import com.ocean.util.LogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class BaibaoxiangFragment extends BaseFragment
{
	List<ChannelEntity> channelList;
	ChannelEntity channel;
	PagerSlidingTabStrip tabStrip;
	ViewPager viewPager;
	HashMap<Integer, ChannelContent> contentCache = new HashMap<>();
	
	/**
	 * The list is cast to Serializable, so a List that does not implement it throws
	 * ClassCastException here instead of reaching the bundle.
	 */
	public static BaibaoxiangFragment newInstance(List<ChannelEntity> list, ChannelEntity channel)
	{
		BaibaoxiangFragment fragment = new BaibaoxiangFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("datas", (Serializable) list);
		bundle.putSerializable("channel", channel);
		bundle.putString("test", "test");

		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		columnName = "百宝箱";
		channelList = (List<ChannelEntity>) getArguments().getSerializable("datas");
		channel = (ChannelEntity) getArguments().getSerializable("channel");
		// Falls back to the default column name when the menu gives none. columnName then prefixes
		// every action-log event and is passed to each page's loadData.
		columnName = channel.getName() == null? "百宝箱":channel.getName();
		LogUtils.e("list="+channelList + ",test=" + getArguments().getString("test"));

		// Inflated with a null parent, so the view is not attached here and the fragment framework
		// attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_baibaoxiang, null);

		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
		viewPager = (ViewPager) view.findViewById(R.id.vp);
		viewPager.setAdapter(new BaibaoxiangPagerAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// The position shared with getPageTitle keeps the logged label equal to the tab
				// text. For example, column "Tools" and channel "Weather" give the event name
				// "Tools_Weather".
				clickInfo.setLabel(channelList.get(position).getName());
				MATool.getInstance().sendActionLog(getContext(), columnName + "_" + channelList.get(position).getName(), "nav_click", JSONHelper.toJSON(clickInfo));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});

		tabStrip.setTextSize(getActivity().getResources().getDimensionPixelSize(R.dimen.title));
		tabStrip.setTextColorResource(R.color.pager_tab_title);
		tabStrip.setIndicatorColorResource(R.color.red_main);
		tabStrip.setUnderlineColorResource(R.color.transparent);
		// Alpha 00 makes the divider colour fully transparent, so the dividers between tabs are
		// not visible.
		tabStrip.setDividerColor(Color.parseColor("#00ffffff"));
		// The 2dp indicator height is converted to pixels for the screen density.
		tabStrip.setIndicatorHeight(AppUtil.dpToPx(2));
		tabStrip.setTabPaddingLeftRight(getResources().getDimensionPixelSize(R.dimen.dp10));
		tabStrip.setViewPager(viewPager);
		return view;
	}


	/**
	 * Creates pages on demand. ViewPager calls instantiateItem as a position comes into its
	 * offscreen range and destroyItem when it leaves, so a returning page gets a new view and its
	 * data is fetched again.
	 */
	class BaibaoxiangPagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ChannelViewNewBaiBaoXiang channelView = new ChannelViewNewBaiBaoXiang(getActivity());
			ChannelEntity channel = channelList.get(position);
			// Loading starts as soon as the page is built, not when it is selected, so
			// neighbouring pages that ViewPager preloads also fetch their data.
			channelView.loadData(channel.getType_data().getCatid(), channel.getType_data().getBanner_catid(),
					"catid,catname,child,description,image,itv_setting,itv_other,full_path",columnName);

			container.addView(channelView);
			return channelView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page is identified by the view itself, because instantiateItem returns the same
			// view it adds to the container.
			return view == object;
		}

		@Override
		public int getCount() {
			// The page count and the tab count follow the channel list, so an empty list gives no
			// pages and no tabs.
			return channelList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return channelList.get(position).getName();
		}
	}
}
