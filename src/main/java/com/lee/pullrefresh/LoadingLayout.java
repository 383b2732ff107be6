/*
 * Serves as either the pull-to-refresh header or the load-more footer; the constructor flag picks
 * its labels. setState is the one place that chooses the image, shows or hides the fallback
 * spinner, starts or stops an animated loading drawable and sets the hint text. For that reason
 * every drawable setter re-runs it for the current state. onPull only changes the image level, and
 * only in layer-list style.
 */
package com.lee.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部和上拉加载的底部：一张提示图片（或转圈）加一行提示文字。
 * 图片样式为 layer-list 时，同一张图在拉动中按拉动比例设置 level；否则拉动和松开各用一张图。
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {
	/** 图片在文字左边 */
	public static final int IMAGE_LEFT = 0;
	/** 图片在文字上面 */
	public static final int IMAGE_TOP = 1;
	/** 图片样式：一张 layer-list 图 */
	public static final int STYLE_LAYER_LIST = 1;

	/**
	 * The labels are chosen in the constructor from the header flag; a change to one shows at the
	 * next setState call.
	 */
	public TextView hintTextView;
	public String pushLabelPull;
	public String pushLabelRelease;
	public String pushLabelRefreshing;
	/** 底部加载中的文字 */
	public String pullLabel = "正在加载...";
	/**
	 * This is package-private; PullToRefreshBase.setHasMoreData replaces it before switching to
	 * NO_MORE_DATA.
	 */
	String noMoreLabel = "没有更多数据";
	public boolean headerImageDrawableLayerList;

	private ImageView imageView;
	private ProgressBar progressBar;
	private Drawable normalDrawable, releaseDrawable, loadingDrawable;
	private State state = State.RESET;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		pushLabelPull = header ? "下拉刷新" : "上拉加载更多";
		pushLabelRelease = header ? "松开刷新" : "松开加载更多";
		// The footer reuses pullLabel, so its refreshing text and its loading text read the same.
		pushLabelRefreshing = header ? "正在刷新..." : pullLabel;
		setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		setPadding(0, padding, 0, padding);
		imageView = new ImageView(context);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		hintTextView = new TextView(context);
		hintTextView.setTextColor(Color.GRAY);
		hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		hintTextView.setPadding(padding, 0, padding, 0);
		addView(imageView);
		addView(progressBar);
		addView(hintTextView);
		// Runs last, after all three children exist, because setState touches each of them.
		setState(State.RESET);
	}

	public void setHeaderImageLocation(int location) {
		setOrientation(location == IMAGE_TOP ? VERTICAL : HORIZONTAL);
	}

	public void setHeaderImageStyle(int style) {
		headerImageDrawableLayerList = style == STYLE_LAYER_LIST;
	}

	public void setLoadingDrawableNormal(Drawable drawable) {
		normalDrawable = drawable;
		setState(state);
	}

	public void setLoadingDrawableRelease(Drawable drawable) {
		releaseDrawable = drawable;
		setState(state);
	}

	/** 刷新或加载中显示的图片，可以是动画 */
	public void setLoadingDrawable(Drawable drawable) {
		loadingDrawable = drawable;
		setState(state);
	}

	public void setBgColor(int color) {
		setBackgroundColor(color);
	}

	public void setBgResourceId(int resId) {
		setBackgroundResource(resId);
	}

	/**
	 * NO_MORE_DATA is the only record that no more data exists; every other state counts as having
	 * more.
	 */
	public boolean getHasMore() {
		return state != State.NO_MORE_DATA;
	}

	@Override
	public int getContentSize() {
		// Returns the current laid-out height, which is 0 before the first layout.
		return getHeight();
	}

	@Override
	public State getState() {
		return state;
	}

	/** 拉动的比例，1 为刚好拉出整个头部 */
	public void onPull(float scale) {
		if (headerImageDrawableLayerList) {
			// The level uses the 0..10000 range. A half pull gives 5000, and pulling past the full
			// header stays at 10000.
			imageView.setImageLevel((int) (Math.min(1f, scale) * 10000));
		}
	}

	@Override
	public void setState(State state) {
		this.state = state;
		boolean loading = state == State.REFRESHING || state == State.LOADING;
		Drawable image;
		// In layer-list style the loading drawable shows in every state so that the level can
		// drive it; NO_MORE_DATA hides the image in the normal style.
		if (loading || headerImageDrawableLayerList) {
			image = loadingDrawable;
		} else if (state == State.RELEASE_TO_REFRESH) {
			image = releaseDrawable;
		} else if (state == State.NO_MORE_DATA) {
			image = null;
		} else {
			image = normalDrawable;
		}
		imageView.setImageDrawable(image);
		imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
		// The spinner appears only while loading and only when no loading drawable is set.
		progressBar.setVisibility(loading && image == null ? View.VISIBLE : View.GONE);
		if (loadingDrawable instanceof Animatable) {
			if (loading) {
				((Animatable) loadingDrawable).start();
			} else {
				((Animatable) loadingDrawable).stop();
			}
		}
		switch (state) {
			case RELEASE_TO_REFRESH:
				hintTextView.setText(pushLabelRelease);
				break;
			case REFRESHING:
				hintTextView.setText(pushLabelRefreshing);
				break;
			case LOADING:
				hintTextView.setText(pullLabel);
				break;
			case NO_MORE_DATA:
				hintTextView.setText(noMoreLabel);
				break;
			default:
				hintTextView.setText(pushLabelPull);
				break;
		}
	}
}
