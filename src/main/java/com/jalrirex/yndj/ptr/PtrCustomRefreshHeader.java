/*
 * Pull-to-refresh header whose icon tracks the drag and then animates during the refresh. While
 * the user pulls beyond triggerOffset, onUIPositionChange maps the distance to a level of the
 * custom_refresh_list drawable. onUIRefreshBegin swaps in custom_loading_list and starts it,
 * onUIRefreshComplete stops it, and onUIReset and onUIRefreshPrepare put the pull drawable back.
 * Every constructor inflates the layout first and then reads triggerOffset from the dp40
 * dimension.
 */
package com.jalrirex.yndj.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrirex.yndj.R;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;

/**
 * A custom pull-to-refresh header that shows a level-based refresh image
 * while pulling and a loading animation while refreshing.
 */
public class PtrCustomRefreshHeader extends FrameLayout implements PtrUIHandler
{

	/** 刷新图标 */
	private ImageView refreshImage;
	/** 刷新图标每升一级所需的下拉距离 */
	private int stepSize = 0;
	/** 开始切换刷新图标的下拉距离 */
	protected int triggerOffset;
	/** loading动画 */
	protected AnimationDrawable loadingAnimation;

	public PtrCustomRefreshHeader(Context context)
	{
		super(context);
		// initView does not read triggerOffset, so it can run before that field is set.
		initView(null);
		triggerOffset = context.getResources().getDimensionPixelOffset(R.dimen.dp40);
	}

	public PtrCustomRefreshHeader(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(attrs);
		triggerOffset = context.getResources().getDimensionPixelOffset(R.dimen.dp40);
	}

	public PtrCustomRefreshHeader(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initView(attrs);
		triggerOffset = context.getResources().getDimensionPixelOffset(R.dimen.dp40);
	}

	private void onReachRefreshLine(PtrFrameLayout frame)
	{
	}

	private void onLeaveRefreshLine(PtrFrameLayout frame)
	{

	}

	/**
	 * 设置下拉刷新的初始图标
	 */
	public void showRefreshIcon()
	{
		refreshImage.setImageResource(R.drawable.custom_refresh_list);
		// Level 1 matches the level onUIPositionChange computes right at triggerOffset.
		refreshImage.getDrawable().setLevel(1);

	}

	/**
	 * 初始化，设置下拉刷新的初始图标
	 * @param attrs
	 */
	public void initView(AttributeSet attrs)
	{
		// Inflating with this as the root attaches the header layout to this FrameLayout, so the
		// image is found inside it.
		refreshImage = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.custom_refresh_header, this)
				.findViewById(R.id.pull_to_refresh_image);
		showRefreshIcon();
	}

	@Override
	public void onUIReset(PtrFrameLayout frame)
	{
		showRefreshIcon();

	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, com.chanven.lib.cptr.indicator.PtrIndicator mPtrIndicator)
	{

		final int mOffsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = mPtrIndicator.getCurrentPosY();
		final int lastPos = mPtrIndicator.getLastPosY();

		// Levels change only while a finger is down, the pull is beyond triggerOffset and status
		// is 2.
		if (currentPos > triggerOffset && isUnderTouch && status == 2)
		{
			// Splits the span between triggerOffset and the refresh offset into five steps: with
			// an offset of 200 and a trigger of 80, stepSize is 24, so a position of 140 gives
			// level 60/24+1 = 3 and 200 gives level 6. The refresh offset must exceed
			// triggerOffset by at least 5 pixels, or stepSize is 0 and the division throws.
			stepSize = (mOffsetToRefresh - triggerOffset) / 5;
			refreshImage.getDrawable().setLevel((currentPos - triggerOffset) / stepSize + 1);
		}

		// Compares the last and current positions to spot a crossing of the refresh line in either
		// direction during a touch.
		if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh)
		{
			if (isUnderTouch && status == 2)
			{
				onLeaveRefreshLine(frame);
			}
		} else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh)
		{
			if (isUnderTouch && status == 2)
			{
				onReachRefreshLine(frame);
			}
		}

	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame)
	{
		// Restores the pull drawable before a refresh, replacing any loading drawable a previous
		// refresh left behind.
		refreshImage.clearAnimation();
		refreshImage.setImageResource(R.drawable.custom_refresh_list);
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame)
	{
		refreshImage.setImageResource(R.drawable.custom_loading_list);
		// The cast requires custom_loading_list to be an AnimationDrawable resource; the reference
		// is kept so onUIRefreshComplete can stop it.
		loadingAnimation = (AnimationDrawable) refreshImage.getDrawable();
		loadingAnimation.start();
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame)
	{
		// Stays null until onUIRefreshBegin has run at least once.
		if (loadingAnimation != null)
		{
			// Only stops the animation; the loading drawable stays until onUIReset shows the
			// refresh icon again.
			loadingAnimation.stop();
		}

	}

}
