/*
 * Shows a section of channel tabs in which each page is either a notice list or a general channel
 * view, chosen by the channel's up_menu_type. onCreateView reads the arguments and calls
 * initViews. initViews binds the pager and the tab strip, then fills pageViews with one prebuilt
 * view for each channel, in channel order. The adapter never creates views: it takes the view at
 * the same index from pageViews, adds it and starts its load, and the page listener loads it again
 * on selection. onResume passes CustomApplication.selectedContent to the page currently shown.
 */
package com.jalrirex.yndj.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.HomeActivity;
import com.jalrirex.yndj.api.UserApi;
import com.jalrirex.yndj.bean.ChannelEntity;
import com.jalrirex.yndj.bean.NoticeEntity;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.fragment.base.BaseLazyMainFragment;
import com.jalrirex.yndj.view.ChannelViewNew;
import com.jalrirex.yndj.view.ChannelViewNotice;
import com.jalrirex.yndj.view.PagerSlidingTabStrip;
import com.ocean.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BobaoFragment extends BaseLazyMainFragment implements View.OnClickListener
{
	/**
	 * Static, so it is shared by all instances. It holds the position most recently instantiated
	 * by the adapter, which can be a preloaded neighbour rather than the page on screen.
	 */
	public static int selectedPos;
	List<ChannelEntity> channelList;
	ChannelEntity channel;
	ImageView userCenterButton,secondaryImage;
	PagerSlidingTabStrip tabStrip;
	ViewPager viewPager;
	/**
	 * Indexed by the same position as channelList. Each element's type must match its channel's
	 * up_menu_type, because the adapter, the page listener and onResume all cast by that type.
	 */
	List<View> pageViews;
	/**
	 * Index of this section in the main menu list, taken from the pos argument. It is -1 when the
	 * argument is absent.
	 */
	private int position;
	
	public static BobaoFragment newInstance(List<ChannelEntity> list, int pos, ChannelEntity channel)
	{
		BobaoFragment fragment = new BobaoFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("datas", (Serializable) list);
		bundle.putSerializable("channel", channel);
		bundle.putInt("pos", pos);

		fragment.setArguments(bundle);
		return fragment;
	}
	
	private void initViews(View view) {
		userCenterButton = (ImageView) view.findViewById(R.id.userCenter);
		// Only the section at menu index 0 shows the user-center button, and onClick opens the
		// drawer from it.
		if (position == 0)
		{
			userCenterButton.setVisibility(View.VISIBLE);
		}
		else
		{
			userCenterButton.setVisibility(View.GONE);
		}
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
		viewPager = (ViewPager) view.findViewById(R.id.vp);
		userCenterButton.setOnClickListener(this);
		// instantiateItem reads from pageViews, so pageViews must be filled by the loop at the end
		// of this method before the pager first lays out its pages.
		viewPager.setAdapter(new BobaoPagerAdapter());
		// Keeps one page on each side of the current one alive, so neighbouring pages are
		// instantiated, and their loads started, before they are selected.
		viewPager.setOffscreenPageLimit(1);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				LogUtils.e("position==" + position);
				// Ignores positions beyond the channel list. The selected page is then loaded
				// again with the same call and arguments that instantiateItem used.
				if (position < channelList.size())
				{
					ChannelEntity channel = channelList.get(position);
					// Notice pages load with the fixed first argument "2". Every other type is
					// treated as a general channel and loads by catid and banner_catid.
					if ("notice".equals(channel.getType_data().getUp_menu_type()))
					{
						((ChannelViewNotice) pageViews.get(position)).loadData("2",columnName);
					}
					else
					{
						((ChannelViewNew) pageViews.get(position)).loadChannel(channel.getType_data().getCatid(), channel.getType_data().getBanner_catid(),
								"catid,catname,child,description,image,itv_setting,itv_other,full_path",columnName,"",false);
					}
				}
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
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.dp2));
		tabStrip.setDividerColor(Color.parseColor("#00ffffff"));
		tabStrip.setTabPaddingLeftRight(getResources().getDimensionPixelSize(R.dimen.dp5));
		tabStrip.setViewPager(viewPager);
		
		// Builds one view per channel, so a list of N channels gives views at indexes 0 to N-1,
		// matching the pager positions.
		pageViews = new ArrayList<>();

		// With a null channel list, pageViews stays empty and onResume skips its refresh.
		if(ObjTool.isNotNull(channelList)) {
			for(int i = 0; i< channelList.size(); i++) {
				if ("notice".equals(channelList.get(i).getType_data().getUp_menu_type())) {
					ChannelViewNotice channelView = new ChannelViewNotice(getContext());
					pageViews.add(channelView);
				} else {
					ChannelViewNew channelView = new ChannelViewNew(getActivity());
					pageViews.add(channelView);
				}
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Does nothing when no pages were built. Otherwise it updates only the current page, and
		// the cast chosen by up_menu_type must match the view built for that index in initViews.
		if (pageViews != null && pageViews.size()>0)
		{
			int current = viewPager.getCurrentItem();
			//消息页面
			if ("notice".equals(channelList.get(current).getType_data().getUp_menu_type()))
			{
				((ChannelViewNotice) pageViews.get(current)).refreshItem(CustomApplication.selectedContent);
			}
			else
			{
				((ChannelViewNew) pageViews.get(current)).onContentChanged(CustomApplication.selectedContent);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		HomeActivity homeActivity = (HomeActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_bobao, null);
		channelList = (List<ChannelEntity>) getArguments().getSerializable("datas");
		channel = (ChannelEntity) getArguments().getSerializable("channel");
		// Uses the default column name when the menu has none. The name is passed to every page
		// load.
		columnName = channel.getName() == null? "播报":channel.getName();
		// The -1 default hides the user-center button in initViews.
		position = getArguments().getInt("pos",-1);

		initViews(view);
		return view;
	}

	@Override
	protected void lazyLoad(@Nullable Bundle savedInstanceState) {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The request starts after onCreateView has returned the view. Neither callback changes
		// any view or field of this fragment.
		UserApi.getInstance().fetchNotices(new JsonCallback<SingleResult<NoticeEntity>>() {
			@Override
			public void onSuccess(SingleResult<NoticeEntity> result) {
				if (result != null) {
					Boolean code = result.getData().getCode();
					if (code != null && code) {
					}
				}
			}

			@Override
			public void onFailure(Call call, Exception e) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the user-center button is registered with this listener in initViews. The cast
			// requires the host activity to be HomeActivity.
			case R.id.userCenter:
				((HomeActivity) getActivity()).openDrawer();
				break;

			default:
				break;
		}
	}


	/**
	 * Pages are not built here. instantiateItem reuses the view at the same index in pageViews, so
	 * a page that comes back into range gets the same view object and its load is started again.
	 */
	class BobaoPagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View jellyView = null;
			selectedPos = position;
			LogUtils.e("pos=="+position);
			ChannelEntity channel = channelList.get(position);

			//消息页面
			if ("notice".equals(channel.getType_data().getUp_menu_type()))
			{
				ChannelViewNotice channelView = (ChannelViewNotice) pageViews.get(position);
				channelView.loadData("2",columnName);
				jellyView = channelView;
				container.addView(jellyView);
			}
			else
			{
				ChannelViewNew mChannelViewAll = (ChannelViewNew) pageViews.get(position);
				mChannelViewAll.loadChannel(channel.getType_data().getCatid(), channel.getType_data().getBanner_catid(),
						"catid,catname,child,description,image,itv_setting,itv_other,full_path",columnName,"",false);
				jellyView = mChannelViewAll;
				container.addView(jellyView);
			}
			return jellyView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view only detaches it. The same object stays in pageViews, and
			// instantiateItem adds it back later.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// Follows the channel list. pageViews has one entry for each channel, so every
			// position here has a view.
			return channelList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return channelList.get(position).getName();
		}
	}
}
