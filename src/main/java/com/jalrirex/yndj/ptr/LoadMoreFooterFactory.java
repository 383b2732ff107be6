package com.jalrirex.yndj.ptr;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;

/**
 * Every call returns a new FooterViewHolder, so footer state is never shared between lists.
 */
public class LoadMoreFooterFactory implements ILoadMoreViewFactory
{
	/**
	 * Create a custom footer view holder to control footer view states: empty,
	 * complete, loading, loading fail
	 */
	@Override
	public ILoadMoreViewFactory.ILoadMoreView madeLoadMoreView()
	{
		return new FooterViewHolder();
	}

	/**
	 * Custom footer view holder to control footer view states: empty,
	 * complete, loading, loading fail
	 */
	private class FooterViewHolder implements ILoadMoreViewFactory.ILoadMoreView
	{
		private View footerView;
		private AnimationDrawable loadAnimation;
		private ImageView loadImage;
		private TextView labelText;
		private View.OnClickListener clickListener;

		/**
		 * initialize footer view layout and initialize footer view states.
		 */
		@Override
		public void init(ILoadMoreViewFactory.FootViewAdder container, View.OnClickListener clickListener)
		{
			footerView = container.addFootView(R.layout.custom_refresh_footer);
			loadImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
			labelText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
			loadImage.setImageResource(R.drawable.custom_load_more_list);
			// The cast needs custom_load_more_list to be an animation-list drawable; the states
			// below only start or stop it.
			loadAnimation = (AnimationDrawable) loadImage.getDrawable();
			this.clickListener = clickListener;

			// Starts in the initial state, with both views hidden and the click listener attached.
			showNormal();
		}

		/**
		 * init state, can hide footer view or disable something.
		 */
		@Override
		public void showNormal()
		{

			if (loadAnimation != null && loadAnimation.isRunning())
				loadAnimation.stop();

			loadImage.setVisibility(View.GONE);
			labelText.setVisibility(View.GONE);
			// The label text is set even while hidden, so it is already correct when a later state
			// shows it.
			labelText.setText(R.string.pull_to_refresh_footer_pull_label);
			footerView.setOnClickListener(clickListener);

		}

		/**
		 * loading state
		 */
		@Override
		public void showLoading()
		{
			if (loadAnimation != null && loadAnimation.isRunning() == false)
				loadAnimation.start();

			loadImage.setVisibility(View.VISIBLE);
			labelText.setVisibility(View.GONE);
			labelText.setText(R.string.pull_to_refresh_footer_refreshing_label);
			// The click listener is attached in the initial and failed states, and detached while
			// loading and once complete.
			footerView.setOnClickListener(null);

		}

		/**
		 * load fail
		 */
		@Override
		public void showFail(String content)
		{

			if (loadAnimation != null && loadAnimation.isRunning())
				loadAnimation.stop();

			loadImage.setVisibility(View.GONE);
			labelText.setVisibility(View.VISIBLE);
			labelText.setText(R.string.pull_to_refresh_footer_fail_label);
			footerView.setOnClickListener(clickListener);

		}

		/**
		 * some data has been loaded, but there is no more new data
		 */
		@Override
		public void showNomore(String content)
		{
			if (loadAnimation != null && loadAnimation.isRunning())
				loadAnimation.stop();

			loadImage.setVisibility(View.GONE);
			labelText.setVisibility(View.VISIBLE);
			labelText.setText(R.string.pull_to_refresh_footer_complete_label);
			footerView.setOnClickListener(null);

		}

		/**
		 * show or hide footer view
		 * 
		 * @param hasMore
		 */
		@Override
		public void setFooterVisibility(boolean hasMore)
		{
			// Toggles only the whole footer; the image and label keep whatever state they were
			// last given.
			footerView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
		}

	}
}
