/*
 * Wraps a ScrollView subclass in a pull-to-refresh container and reads styled XML attributes into
 * the header and footer loading layouts that the base class provides. The base class asks
 * isReadyToPullDown and isReadyToPullUp whether a drag should begin, and both answers come from
 * the inner ScrollView's scroll offset. The inner ScrollViewUs forwards vertical scroll changes to
 * an optional OnScrollListener. It also calls startLoading when scroll-loading is enabled, more
 * data remains, the viewport reaches the footer zone and no refresh is running.
 */
package com.lee.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase {
	public PullToRefreshScrollView(Context context) {
		this(context, null);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
 		super(context, attrs, defStyle);

 		// Each attribute is read only when hasValue reports it, so anything absent from the XML
 		// leaves the layout's own default in place; the array is recycled at the end of the
 		// constructor.
 		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PullToRefreshScrollView);
		if(a.hasValue(R.styleable.PullToRefreshScrollView_headerImageLocation)) {
			int location = a.getInteger(R.styleable.PullToRefreshScrollView_headerImageLocation, 0);
			getHeaderLoadingLayout().setHeaderImageLocation(location);
		}
		if(a.hasValue(R.styleable.PullToRefreshScrollView_headerImageDrawableStyle)) {
			int drawableStyle = a.getInteger(R.styleable.PullToRefreshScrollView_headerImageDrawableStyle, 0);
			getHeaderLoadingLayout().setHeaderImageStyle(drawableStyle);
			// When the image style is not a layer list, both the normal and release drawables are
			// required, and a missing one throws IllegalArgumentException, which aborts
			// construction and inflation.
			if (!getHeaderLoadingLayout().headerImageDrawableLayerList) {
				if (a.hasValue(R.styleable.PullToRefreshScrollView_headerImageDrawableNormal)) {
					Drawable drawable = a.getDrawable(R.styleable.PullToRefreshScrollView_headerImageDrawableNormal);
					getHeaderLoadingLayout().setLoadingDrawableNormal(drawable);
				} else {
					throw new IllegalArgumentException("must set attr headerImageDrawableNormal");
				}
				if (a.hasValue(R.styleable.PullToRefreshScrollView_headerImageDrawableRelease)) {
					Drawable drawable = a.getDrawable(R.styleable.PullToRefreshScrollView_headerImageDrawableRelease);
					getHeaderLoadingLayout().setLoadingDrawableRelease(drawable);
				} else {
					throw new IllegalArgumentException("must set attr headerImageDrawableRelease");
				}
			}
		}
        if (a.hasValue(R.styleable.PullToRefreshScrollView_footerPullBackground)) {
        	int resourceId = a.getResourceId(R.styleable.PullToRefreshScrollView_footerPullBackground, 0);
        	// A resource id of 0 means the attribute holds a literal colour rather than a
        	// reference, so it is read as a colour with white as fallback; otherwise the
        	// referenced resource is passed on.
        	if (resourceId == 0) {
        		int background = a.getColor(R.styleable.PullToRefreshScrollView_footerPullBackground, Color.WHITE);
        		getHeaderLoadingLayout().setBgColor(background);
        	} else {
        		getHeaderLoadingLayout().setBgResourceId(resourceId);
        	}
        }		
		if(a.hasValue(R.styleable.PullToRefreshScrollView_headerImageDrawable)) {
			Drawable background = a.getDrawable(R.styleable.PullToRefreshScrollView_headerImageDrawable);
			getHeaderLoadingLayout().setLoadingDrawable(background);
		}
		if(a.hasValue(R.styleable.PullToRefreshScrollView_headerTextColor)) {
			int color = a.getColor(R.styleable.PullToRefreshScrollView_headerTextColor, Color.BLACK);
			getHeaderLoadingLayout().hintTextView.setTextColor(color);
		}
		if(a.hasValue(R.styleable.PullToRefreshScrollView_headerTextSize)) {
			// The dimension is converted to whole pixels here (for example 16sp becomes 32 at a
			// scale of 2), so the size is set in COMPLEX_UNIT_PX to avoid scaling it a second
			// time.
			int size = a.getDimensionPixelOffset(R.styleable.PullToRefreshScrollView_headerTextSize, 14);
			getHeaderLoadingLayout().hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		// The three label strings are stored directly on the header layout's fields, one for each
		// pull state.
		if (a.hasValue(R.styleable.PullToRefreshScrollView_headerPushNormal)) {
			String pushNormal = a.getString(R.styleable.PullToRefreshScrollView_headerPushNormal);
			getHeaderLoadingLayout().pushLabelPull = pushNormal;
		}
		if (a.hasValue(R.styleable.PullToRefreshScrollView_headerPushRelease)) {
			String pushRelease  = a.getString(R.styleable.PullToRefreshScrollView_headerPushRelease);
			getHeaderLoadingLayout().pushLabelRelease = pushRelease;
		}
		if (a.hasValue(R.styleable.PullToRefreshScrollView_headerPushRefreshing)) {
			String pushRefreshing  = a.getString(R.styleable.PullToRefreshScrollView_headerPushRefreshing);
			getHeaderLoadingLayout().pushLabelRefreshing = pushRefreshing;
		}
		

		
        // Same colour-or-resource branch as for the header, applied to the footer layout.
        if (a.hasValue(R.styleable.PullToRefreshScrollView_footerPullBackground)) {
        	int resourceId = a.getResourceId(R.styleable.PullToRefreshScrollView_footerPullBackground, 0);
        	if (resourceId == 0) {
        		int background = a.getColor(R.styleable.PullToRefreshScrollView_footerPullBackground, Color.WHITE);
        		getFooterLoadingLayout().setBgColor(background);
        	} else {
        		getFooterLoadingLayout().setBgResourceId(resourceId);
        	}
        }
        if(a.hasValue(R.styleable.PullToRefreshScrollView_footerImageDrawable)) {
			Drawable background = a.getDrawable(R.styleable.PullToRefreshScrollView_footerImageDrawable);
			getFooterLoadingLayout().setLoadingDrawable(background);
		}
        if(a.hasValue(R.styleable.PullToRefreshScrollView_footerTextColor)) {
        	int textColor = a.getColor(R.styleable.PullToRefreshScrollView_footerTextColor, Color.BLACK);
			getFooterLoadingLayout().hintTextView.setTextColor(textColor);
		}		
		if(a.hasValue(R.styleable.PullToRefreshScrollView_footerTextSize)) {
			int size = a.getDimensionPixelOffset(R.styleable.PullToRefreshScrollView_footerTextSize, 14);
			getFooterLoadingLayout().hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		if (a.hasValue(R.styleable.PullToRefreshScrollView_footerPullLoading)) {
			String pullLabel = a.getString(R.styleable.PullToRefreshScrollView_footerPullLoading);
			getFooterLoadingLayout().pullLabel = pullLabel;
		}
			

		
		a.recycle();
	}

	/**
	 * Maximum scroll offset: child height minus this container's height, e.g. 2000 - 800 = 1200,
	 * or 0 when the ScrollView has no child.
	 */
	private int getScrollYEnd() {
		View child = ((ScrollView)refreshableView).getChildAt(0);
		return child != null ? child.getHeight() - getHeight() : 0;
	}
	
	/**
	 * Distance still left to the bottom; with the numbers above and scrollY 900 it returns 300.
	 */
	private int getScrollYOffset() {
		View child = ((ScrollView)refreshableView).getChildAt(0);
		return child != null ? child.getHeight() - getHeight() - ((ScrollView)refreshableView).getScrollY() : 0;
	}	

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createScrollView(context, attrs);
	}
	
	/**
	 * Overridable factory that also keeps a typed reference in scrollView for later access.
	 */
	protected ScrollView createScrollView(Context context, AttributeSet attrs) {
		scrollView = new ScrollViewUs(context);
		return scrollView;
	}
	
	@Override
	protected boolean hasMoreData() {
		// Without a footer layout there is no way to say data has run out, so loading is treated
		// as always possible.
		return getFooterLoadingLayout() == null || getFooterLoadingLayout().getHasMore();
	}
	
	@Override
	protected boolean isReadyToPullDown() {
		// Pulling down is allowed only while the content sits exactly at its top.
		return ((ScrollView)refreshableView).getScrollY() == 0;
	}

	@Override
	protected boolean isReadyToPullUp() {
		View scrollViewChild = ((ScrollView)refreshableView).getChildAt(0);
		// Compares scrollY against the child height minus the outer container's height; with a
		// 2000px child and an 800px container, scrollY 1200 or more is ready. With no child it is
		// never ready.
		return scrollViewChild != null ? ((ScrollView)refreshableView).getScrollY() >= (scrollViewChild.getHeight() - getHeight()) : false;
	}
	
	public class ScrollViewUs extends ScrollView {

		public ScrollViewUs(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public ScrollViewUs(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public ScrollViewUs(Context context) {
			super(context);
		}

		private PullListener listener;

		public void setListener(PullListener listener) {
			this.listener = listener;
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			// Purely horizontal changes are ignored, so listeners and loading react only to
			// vertical movement.
			if (t != oldt) {
				if (scrollListener != null) {
					scrollListener.onScroll(getScrollY());
				}
				View view = getChildAt(0);
				if(view != null) {
					// Start loading more once the bottom of the content reaches the footer area
					if(isScrollLoadEnabled() && hasMoreData() && getScrollY() + getHeight() >= view.getMeasuredHeight()-getFooterLoadingLayout().getContentSize() && pullState != ILoadingLayout.State.REFRESHING) {
						Log.d("onScrollChanged", "ScrollY: "+getScrollY()+",child: "+view.getHeight()+", child getMeasuredHeight: "+view.getMeasuredHeight()+", getHeight: "+getHeight()+", mFooterHeight:"+getFooterLoadingLayout().getContentSize()+", hasMoreData: "+hasMoreData() + ",isScrollLoadEnabled: "+isScrollLoadEnabled()+", State: "+pullState);
						// With an 800px viewport, 2000px of measured content and a 100px footer,
						// loading starts once scrollY reaches 1100, unless a refresh is in
						// progress.
						startLoading();
					}
				}
			}
		}
	}
	
	ScrollViewUs scrollView;

	/**
	 * Receives the inner ScrollView's new vertical offset on each vertical scroll change.
	 */
	public interface OnScrollListener {
		public void onScroll(int scrollY);
	}

	/**
	 * Only one listener is held; a later call to setOnScrollChangeListener replaces it, and null
	 * stops the callbacks.
	 */
	OnScrollListener scrollListener;

	public void setOnScrollChangeListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}
}
