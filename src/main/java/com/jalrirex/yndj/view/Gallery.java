/*
 * Shows a rotating image banner: a ViewPager of images, with a page counter and the current item's
 * title. setData must run before anything else reads data. It installs the adapter and listeners,
 * fills the counter and title from the first item, and starts a main-thread Handler loop that
 * advances one page per message and then posts the next message. Touching the pager pauses the
 * loop until the finger lifts, and detaching from the window removes every pending message, which
 * ends the loop.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.GalleryData;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.util.LogUtil;

public class Gallery extends RelativeLayout {

	ViewPager viewPager;
	TextView pageNumber,totalPage,title;
	GalleryData data;
	OnImageClickListener listener;
	GalleryAdapter adapter;
	
	int switchInterval = 4000;
	Handler handler;
	
	public Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);

		handler = new Handler(context.getMainLooper()){
		    @Override
		    public void handleMessage(Message msg) {
		        // Wraps to the first page after the last: with 3 items, index 2 becomes (2+1)%3 =
		        // 0. The jump is not smooth-scrolled, and each message posts the next one
		        // switchInterval ms later.
		        int index = (viewPager.getCurrentItem()+1)%data.data.lists.size();
		        viewPager.setCurrentItem(index, false);
		        handler.sendMessageDelayed(handler.obtainMessage(),switchInterval);
		    }
		};
		initView(context);
	}
	
	private void initView(Context context){
		View.inflate(context, R.layout.view_gallery, this);
		viewPager = (ViewPager) findViewById(R.id.vp);
		pageNumber = (TextView) findViewById(R.id.tv_page_number);
		totalPage = (TextView) findViewById(R.id.tv_totalpage);
		title = (TextView) findViewById(R.id.tv_title);
	}
	
	private void startAutoSwitch(){
		// Starts the loop only when switching is enabled and there is more than one image. The
		// first step waits a fixed 4000 ms, and later steps use switchInterval.
		if(switchInterval > 0 && data.data.lists.size() > 1){
		    handler.sendMessageDelayed(handler.obtainMessage(),4000);
		}
	}
	
	private void stopAutoSwitch(){
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Only tells the pager to rebind its pages from the adapter; nothing is cleared or stopped.
	 */
	public void release(){
	    if(adapter != null){
	        adapter.notifyDataSetChanged();
	    }
	}
	
    @Override
    protected void onDetachedFromWindow() {
        LogUtil.log("触发onDetachedFromWindow,停止轮播");
        stopAutoSwitch();
        super.onDetachedFromWindow();
    }

    /**
     * Takes effect at the next scheduled step or the next start; a loop already running is not
     * rescheduled.
     */
    public void setAutoSwitch(int millis){
    	switchInterval = millis;
    }
	
	public void setData(GalleryData galleryData,final OnImageClickListener listener){
		this.data = galleryData;
		this.listener = listener;
		
		adapter = new GalleryAdapter();
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new PageChangeListener());
		viewPager.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch cancels pending steps and ACTION_UP schedules a fresh one, so the
				// pager never advances during a drag. Returning false lets the pager still handle
				// the swipe.
				stopAutoSwitch();
				if(event.getAction() == MotionEvent.ACTION_UP){
					startAutoSwitch();
				}
				return false;
			}
		});
		
		startAutoSwitch();//开启轮播
		pageNumber.setText("1");
		totalPage.setText("/"+this.data.data.lists.size());
		// Reads item 0 directly, so the list must hold at least one item.
		title.setText(this.data.data.lists.get(0).title);
	}
	
	class GalleryAdapter extends PagerAdapter{
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ImageLoader.getInstance().displayImage(getContext(), imageView, data.data.lists.get(position).thumb,R.drawable.img_default);
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onImageClick(position);
				}
			});
			container.addView(imageView);
			return imageView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}
		
		@Override
		public int getCount() {
			return data.data.lists.size();
		}
	}
	
	class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			pageNumber.setText((position+1)+"");
			title.setText(data.data.lists.get(position).title);
		}
	}
	
	public static interface OnImageClickListener{
		/**
		 * 在ViewPager中的position
		 * @param position
		 */
		public void onImageClick(int position);
	}
}
