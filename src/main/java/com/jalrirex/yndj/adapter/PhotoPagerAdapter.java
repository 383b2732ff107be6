/*
 * Pages through a list of image URLs, one zoomable PhotoView per page. instantiateItem builds a
 * new view for each page, adds it to the container and returns the view itself as the page key.
 * isViewFromObject matches that key by identity and destroyItem removes it. Taps pass the page
 * index to the listener set through setListener, which the click handler calls without a null
 * check, so setListener must run before a page can be tapped.
 */
package com.jalrirex.yndj.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.view.photoview.PhotoView;

import java.util.List;

/**
 * 图片浏览的翻页适配器
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> urls;
    protected PhotoPagerAdapter.OnPageClickListener listener;

    public PhotoPagerAdapter(Context context, List<String> list) {
        this.context = context;
        urls = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is made for each page and none is reused, so each page has its own zoom
        // state.
        PhotoView imageView = new PhotoView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The image fits inside the page and loads through displayCropped, with the default
        // placeholder shown until it arrives.
        ImageLoader.getInstance().displayCropped(context,imageView, urls.get(position), R.drawable.img_default);
        // a single tap on the picture is a page click
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPageClick(position);
            }
        });
        // Inserts the page at index 0 of the container.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes the addView
        // above.
        container.removeView((View) object);
    }

    public void setListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    public static interface OnPageClickListener {
        public void onPageClick(int index);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages.
        return urls != null && urls.size() > 0 ? urls.size() : 0;
    }
}
