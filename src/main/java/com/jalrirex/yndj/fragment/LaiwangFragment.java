/*
 * Shows a section whose tabs hold feedback, survey or placeholder pages, chosen for each channel
 * by up_menu_type. newInstance stores the channel list and the section channel. onCreateView reads
 * them and binds the adapter to the pager and the tab strip. The adapter builds a new view for
 * each page whenever ViewPager instantiates it, and it also keeps the feedback view in
 * questionView. The static needsRefresh flag makes the next onResume clear the flag and reload
 * that feedback view.
 */
package com.jalrirex.yndj.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ChannelContent;
import com.jalrirex.yndj.bean.ChannelEntity;
import com.jalrirex.yndj.fragment.base.BaseFragment;
import com.jalrirex.yndj.question.ChannelViewQuestion;
import com.jalrirex.yndj.view.ChannelViewOnlineSurvey;
import com.jalrirex.yndj.view.PagerSlidingTabStrip;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class LaiwangFragment extends BaseFragment
{
	/**
	 * Public and static, so it is shared by all instances. onResume clears it before reloading, so
	 * one setting of the flag gives at most one reload.
	 */
	public static boolean needsRefresh = false;
	List<ChannelEntity> channelList;
	ChannelEntity channel;
	PagerSlidingTabStrip tabStrip;
	ViewPager viewPager;
	/**
	 * Holds the most recently built feedback view. It is replaced each time a feedback page is
	 * instantiated and stays set after that page is destroyed.
	 */
	ChannelViewQuestion questionView;
	HashMap<Integer, ChannelContent> contentCache = new HashMap<>();
	
	public static LaiwangFragment newInstance(List<ChannelEntity> list, ChannelEntity channel)
	{
		LaiwangFragment fragment = new LaiwangFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("datas", (Serializable) list);
		bundle.putSerializable("channel", channel);

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Needs both a feedback view and the flag. If no feedback page has been instantiated yet,
		// the flag stays set for a later resume.
		if(ObjTool.isNotNull(questionView)&&needsRefresh){
			needsRefresh = false;
			questionView.setTitleAndReload(columnName);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		columnName = "来往";
		channelList = (List<ChannelEntity>) getArguments().getSerializable("datas");
		channel = (ChannelEntity) getArguments().getSerializable("channel");
		// Uses the default column name when the menu gives none. The name is passed to the
		// feedback and survey views.
		columnName = channel.getName() == null? "来往":channel.getName();

		View view = inflater.inflate(R.layout.fragment_laiwang, null);

		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
		viewPager = (ViewPager) view.findViewById(R.id.vp);
		viewPager.setAdapter(new LaiwangPagerAdapter());

		tabStrip.setTextSize(getActivity().getResources().getDimensionPixelSize(R.dimen.title));
		tabStrip.setTextColorResource(R.color.pager_tab_title);
		tabStrip.setIndicatorColorResource(R.color.red_main);
		tabStrip.setUnderlineColorResource(R.color.transparent);
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.dp2));
		tabStrip.setDividerColor(Color.parseColor("#00ffffff"));
		tabStrip.setTabPaddingLeftRight(getResources().getDimensionPixelSize(R.dimen.dp5));
		tabStrip.setViewPager(viewPager);

		return view;
	}


	class LaiwangPagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View jellyView = null;
			ChannelEntity channel = channelList.get(position);
			// Feedback and survey each get their own view type. Any other type gets a plain text
			// view with a fixed message, so every channel still has a page and a tab.
			if ("feedback".equals(channel.getType_data().getUp_menu_type()))
			{
				questionView = new ChannelViewQuestion(getActivity());
				container.addView(questionView);
				questionView.setTitleAndReload(columnName);
				jellyView = questionView;
			}
			else if ("survey".equals(channel.getType_data().getUp_menu_type()))
			{
				ChannelEntity channel2 = channelList.get(position);
				ChannelViewOnlineSurvey mChannelViewAll2 = new ChannelViewOnlineSurvey(getActivity());
				container.addView(mChannelViewAll2);
				mChannelViewAll2.setChannel(channel2.getType_data().getCatid(), channel2.getType_data().getBanner_catid(),
						columnName);
				jellyView = mChannelViewAll2;
			}
			else
			{
				TextView textView = new TextView(getContext());
				textView.setText("暂无此类型");
				container.addView(textView);
				jellyView = textView;
			}

			return jellyView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are dropped when they leave the pager's offscreen range. A returning page is
			// built anew, so its reload or setChannel runs again.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// Follows the channel list, so an empty list gives no pages and no tabs.
			return channelList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return channelList.get(position).getName();
		}
	}

	@Override
	protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
		super.onFragmentResult(requestCode, resultCode, data);
	}
}
