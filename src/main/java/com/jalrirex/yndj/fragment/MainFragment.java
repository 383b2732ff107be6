/*
 * Hosts the bottom navigation. Each menu of a known bottom type (report, study, come_go, power,
 * today_rec, online_learn) gets a tab and a root fragment of the matching section class.
 * newInstance must run first: it stores the first block's menus and the RSS lists in static fields
 * and resets the static fragments list. onCreateView fills that list, loads the fragments as roots
 * and calls initBottomBar, which adds the tabs and registers with EventBus. Selecting a tab shows
 * its fragment, and reselecting it posts an IntHolder. A FragmentHolder event starts a fragment on
 * top.
 */
package com.jalrirex.yndj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.Block;
import com.jalrirex.yndj.bean.ChannelEntity;
import com.jalrirex.yndj.bean.MenusEntity;
import com.jalrirex.yndj.bean.RssChannelEntity;
import com.jalrirex.yndj.bean.SystemInfo;
import com.jalrirex.yndj.fragment.holder.FragmentHolder;
import com.jalrirex.yndj.fragment.holder.IntHolder;
import com.jalrirex.yndj.fragment.base.BaseLazyMainFragment;
import com.jalrirex.yndj.view.tabbar.BottomBar;
import com.jalrirex.yndj.view.tabbar.BottomBarTab;
import com.ocean.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 底部栏
 */
public class MainFragment extends BaseLazyMainFragment {
	public static final int TAB_FIRST = 0;
	public static final int TAB_SECOND = 1;
	public static final int TAB_THIRD = 2;
	public static final int TAB_FOURTH = 3;
	/**
	 * Shared by every instance. onCreateView appends to it, so each time the view is built the
	 * list must be fresh from newInstance.
	 */
	static List<SupportFragment> fragments;
	static List<MenusEntity> menus;
	private static List<RssChannelEntity> rssChannels;
	/**
	 * Static index of the last selected tab. It starts at TAB_FIRST and is written on every tab
	 * selection.
	 */
	public static int selectedTab = TAB_FIRST;
	/**
	 * Menus that got a tab, in tab order. The tab listener uses them to name the action log.
	 */
	static List<MenusEntity> pendingMenus = new ArrayList<>();

	private static final String FRAGMENTS_KEY = "mFragments";
	private static final String CURRENT_POS_KEY = "currentPos";
	private static final int MAX_TAB_COUNT = 10;
	private BottomBar bottomBar;
	OnClickInfo clickInfo2 = new OnClickInfo();

	public static MainFragment newInstance(SystemInfo systemInfo) {
		// Reads only the first block. The cast and get(0) require the system info to hold at least
		// one block, and that block must be a Block.
		menus = ((Block) systemInfo.getBlocks().get(0)).getMenus();
		// onCreateView indexes rssChannels by menu index j, not by tab index. For example, menus
		// [report, other, study] read rssChannels.get(0) and rssChannels.get(2), so every such
		// index must exist.
		rssChannels = systemInfo.getRss().getLists();
		fragments = new ArrayList<>();
		MainFragment fragment = new MainFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	private void initBottomBar(View view) {
		// EventBus throws if this object is already registered, so each call needs the matching
		// unregister in onDestroyView to have run first.
		EventBus.getDefault()
			.register(this);
		bottomBar = (BottomBar) view.findViewById(R.id.bottomBar);
		// Tabs are added with the same type filter and order as fragments in onCreateView, so tab
		// i pairs with fragments.get(i) and pendingMenus.get(i). Menus of other types are skipped
		// in all three. For example, menus [report, other, study] give tabs 0 and 1 for report and
		// study.
		pendingMenus.clear();
		for (int j = 0; j < menus.size(); j++) {
			if ("report".equals(menus.get(j)
				.getType_data()
				.getMenu_type_bottom())) {
				BottomBarTab tab = new BottomBarTab(_mActivity, menus.get(j));
				bottomBar.addItem(tab);
				pendingMenus.add(menus.get(j));
			} else if ("study".equals(menus.get(j)
				.getType_data()
				.getMenu_type_bottom())) {
				BottomBarTab tab = new BottomBarTab(_mActivity, menus.get(j));
				bottomBar.addItem(tab);
				pendingMenus.add(menus.get(j));
			} else if ("come_go".equals(menus.get(j)
				.getType_data()
				.getMenu_type_bottom())) {
				BottomBarTab tab = new BottomBarTab(_mActivity, menus.get(j));
				bottomBar.addItem(tab);
				pendingMenus.add(menus.get(j));
			} else if ("power".equals(menus.get(j)
				.getType_data()
				.getMenu_type_bottom())) {
				BottomBarTab tab = new BottomBarTab(_mActivity, menus.get(j));
				bottomBar.addItem(tab);
				pendingMenus.add(menus.get(j));
			} else if ("today_rec".equals(menus.get(j)
				.getType_data()
				.getMenu_type_bottom())) {
				BottomBarTab tab = new BottomBarTab(_mActivity, menus.get(j));
				bottomBar.addItem(tab);
				pendingMenus.add(menus.get(j));
			} else if ("online_learn".equals(menus.get(j)
				.getType_data()
				.getMenu_type_bottom())) {
				BottomBarTab tab = new BottomBarTab(_mActivity, menus.get(j));
				bottomBar.addItem(tab);
				pendingMenus.add(menus.get(j));
			}
		}
		bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position, int prePosition) {
				selectedTab = position;
				// Both fragments are looked up by tab index. Hiding keeps the previous fragment
				// alive, so it keeps its state across tab switches.
				MainFragment.this.showHideFragment(fragments.get(position), fragments.get(prePosition));
				//统计代码
				try {
					// Any failure while building the log, such as a missing name, is caught and
					// printed, so it cannot undo the tab switch that already happened.
					clickInfo.setLabel(pendingMenus.get(position)
						.getName());
					MATool.getInstance()
						.sendActionLog(getContext(), pendingMenus.get(position)
							.getName(), "nav_click", JSONHelper.toJSON(clickInfo));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTabUnselected(int position) {
			}

			@Override
			public void onTabReselected(int position) {
				// Reselecting the current tab broadcasts its index to other subscribers. This
				// class subscribes only to FragmentHolder, so it does not react to this event
				// itself.
				EventBus.getDefault()
					.post(new IntHolder(position));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.e(fragments.size() + "");
	}

	@Nullable
	@Override
	public View onCreateView(
		LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(
			R.layout.wechat_fragment_main, container, false);

		// Each matching menu gets a new ChannelEntity with the menu's name and type data, which
		// becomes that section's channel.
		ChannelEntity channel = null;
		for (int j = 0; j < menus.size(); j++) {
			if ("report".equals(menus.get(j)
				.getType_data()
				.getMenu_type_bottom())) {
				channel = new ChannelEntity();
				channel.setName(menus.get(j)
					.getName());
				channel.setType_data(menus.get(j)
					.getType_data());
				// Only the report section receives j, and BobaoFragment shows the user-center
				// button only when j is 0.
				fragments.add(BobaoFragment.newInstance(rssChannels.get(j)
					.getLists(), j, channel));
			} else if ("study".equals(menus.get(j)
				.getType_data()
				.getMenu_type_bottom())) {
				channel = new ChannelEntity();
				channel.setName(menus.get(j)
					.getName());
				channel.setType_data(menus.get(j)
					.getType_data());
				fragments.add(BaibaoxiangFragment.newInstance(rssChannels.get(j)
					.getLists(), channel));
			} else if ("come_go".equals(menus.get(j)
				.getType_data()
				.getMenu_type_bottom())) {
				channel = new ChannelEntity();
				channel.setName(menus.get(j)
					.getName());
				channel.setType_data(menus.get(j)
					.getType_data());
				fragments.add(LaiwangFragment.newInstance(rssChannels.get(j)
					.getLists(), channel));
			} else if ("power".equals(menus.get(j)
				.getType_data()
				.getMenu_type_bottom())) {
				channel = new ChannelEntity();
				channel.setName(menus.get(j)
					.getName());
				channel.setType_data(menus.get(j)
					.getType_data());
				fragments.add(TinengliFragment.newInstance(rssChannels.get(j)
					.getLists(), channel));
			} else if ("today_rec".equals(menus.get(j)
				.getType_data()
				.getMenu_type_bottom())) {
				channel = new ChannelEntity();
				channel.setName(menus.get(j)
					.getName());
				channel.setType_data(menus.get(j)
					.getType_data());
				// today_rec and online_learn receive a one-element list holding the menu's own
				// channel instead of an RSS list, so they read nothing from rssChannels.
				List<ChannelEntity> channels = new ArrayList<>();
				channels.add(channel);
				fragments.add(TodayRecommanedFragment.newInstance(channels, j));
			} else if ("online_learn".equals(menus.get(j)
				.getType_data()
				.getMenu_type_bottom())) {
				channel = new ChannelEntity();
				channel.setName(menus.get(j)
					.getName());
				channel.setType_data(menus.get(j)
					.getType_data());
				List<ChannelEntity> channels = new ArrayList<>();
				channels.add(channel);
				fragments.add(OnlineLearnFragment.newInstance(channels, j));
			}
		}

		// Loads every section fragment as a root in the tab container and shows the one at
		// TAB_FIRST, which is the first matching menu.
		loadMultipleRootFragment(R.id.fl_tab_container, TAB_FIRST, fragments.toArray(new SupportFragment[0]));
		initBottomBar(view);

		return view;
	}

	/**
	 * 主页面其他页面回来的回调
	 */
	@Override
	protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
		super.onFragmentResult(requestCode, resultCode, data);
	}

	@Override
	protected void lazyLoad(@Nullable Bundle savedInstanceState) {
	}

	@Subscribe
	public void onTabSwitchEvent(FragmentHolder holder) {
		// Pushes the fragment carried by the event on top of this one. This works only while the
		// fragment is registered, that is, between initBottomBar and onDestroyView.
		start(holder.fragment);
	}

	@Override
	public void onDestroyView() {
		// Unregistered before the view is torn down, so no FragmentHolder event reaches this
		// fragment after its view is gone.
		EventBus.getDefault()
			.unregister(this);
		super.onDestroyView();
	}
}
