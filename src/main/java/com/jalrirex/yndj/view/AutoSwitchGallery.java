/*
 * Banner carousel that shows up to five content items in a TopGallery through LoopGalleryAdapter,
 * with an "n/total" counter and the title of the selected item. setData trims the list and builds
 * the adapter. When there is more than one item, a Handler message posted every 5 seconds moves
 * the selection forward by one. A touch-down cancels the pending switch, and touch-up or cancel
 * schedules it again. Selected and clicked positions are reduced modulo the item count, and clicks
 * are reported through ContentRouter with the category id and name held by BaseFrameLayout. Auto
 * switching stops on detach and resumes on reattach.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.LoopGalleryAdapter;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.util.ContentRouter;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoSwitchGallery extends BaseFrameLayout {
    private TopGallery gallery;// 显示ImageView

    private List<ContentStruct> items = new ArrayList<>();// 展示的内容

    /**
     * The default ratio is 185:360. The gallery height is the width from PhoneUtil.getDMWidth
     * times imageHeight over imageWidth.
     */
    private int imageHeight = 185;
    private int imageWidth = 360;

    private LoopGalleryAdapter adapter;

    private TextView nowCountView;// 选中页

    private TextView countView;// 总页数

    private TextView descView;
    private View controlsLayout;
    private int currentIndex;
    /**
     * This is the only message the handler acts on. startAutoSwitch removes it before posting, so
     * at most one switch is pending.
     */
    private final int MSG_SWITCH = 0x21;

    public AutoSwitchGallery(Context context) {
        super(context);
        initView(context);
    }

    public AutoSwitchGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoSwitchGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View inview = LayoutInflater.from(context).inflate(R.layout.widget_auto_gallery_style, this);
        controlsLayout = inview.findViewById(R.id.tg_rl);
        gallery = (TopGallery) inview.findViewById(R.id.top_gallery);
        gallery.setFocusable(true);
        gallery.setFocusableInTouchMode(true);
        // The arithmetic is done in int. For example, 720*185/360 gives a height of 370.
        gallery.setLayoutParams(new RelativeLayout.LayoutParams(PhoneUtil
                .getDMWidth(context), (int) (PhoneUtil.getDMWidth(context) * imageHeight / imageWidth)));
        nowCountView = (TextView) inview.findViewById(R.id.now_count);
        countView = (TextView) inview.findViewById(R.id.count);
        descView = (TextView) inview.findViewById(R.id.desc_titl_tv);
    }

    /**
     * Called on every non-empty setData. It builds a fresh adapter and resets the counter to
     * "1/size".
     */
    private void setupAdapter() {
        adapter = new LoopGalleryAdapter(items, context);
        gallery.setAdapter(adapter);
        nowCountView.setText("1");
        countView.setText("/" + items.size());

        // With a single item there is no timer and no touch listener, so the gallery stays still.
        if (items.size() > 1) {
            startAutoSwitch();
            gallery.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            stopAutoSwitch();
                            System.out.println("MotionEvent.ACTION_DOWN");
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            startAutoSwitch();
                            System.out.println("++++++MotionEvent.ACTION_CANCEL");
                            break;
                        case MotionEvent.ACTION_UP:
                            System.out.println("++++++MotionEvent.ACTION_UP");
                            startAutoSwitch();
                            break;
                    }

                    // Returning false leaves the touch to the gallery, so flinging and item clicks
                    // still work.
                    return false;
                }
            });
        } else {
            stopAutoSwitch();
        }
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions are mapped back to list items. For example, position 7 with 5
                // items gives index 2, and the counter shows "3".
                currentIndex = position % items.size();
                nowCountView.setText("" + (currentIndex + 1));
                descView.setText(items.get(currentIndex).getTitle());
                Runtime.getRuntime().gc();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same modulo mapping picks the item and builds the index string passed to the
                // report.
                ContentRouter.reportSlideClick(context, items.get(position % items.size()), categoryId, categoryName, true, "" + position % items.size());
            }
        });
    }

    /**
     * Reads the current selection, selects the next position and posts the next switch, which
     * keeps the 5-second cycle running. Positions only grow here; onItemSelected maps them back to
     * items.
     */
    private void scrollToNext() {
        if (ObjTool.isNotNull(items)) {
            currentIndex = gallery.getSelectedItemPosition();
            currentIndex++;
            gallery.setSelection(currentIndex);
            startAutoSwitch();
        }
    }

    /**
     * 开始自动切换(5秒切换)
     */
    public void startAutoSwitch() {
        // Removing the message first keeps repeated calls from stacking several pending switches.
        stopAutoSwitch();
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SWITCH), 5000);
    }

    public void stopAutoSwitch() {
        handler.removeMessages(MSG_SWITCH);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A non-null adapter means setData has already filled items.
        if (adapter != null && items.size() > 1) {
            startAutoSwitch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoSwitch();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops the parent from intercepting any part of the gesture, so horizontal swipes reach
        // the gallery.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    // 自动切换
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SWITCH:
                    scrollToNext();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 初始化参数
     */
    public void setData(List<ContentStruct> list, String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        if (ObjTool.isNotNull(list)) {
            items.clear();
            // This calls the override below, so controlsLayout becomes visible again after an
            // earlier empty call hid it.
            this.setVisibility(VISIBLE);
            descView.setVisibility(VISIBLE);
            // At most the first five items are shown.
            if (list.size() > 5) {
                items.addAll(list.subList(0, 5));
            } else {
                items.addAll(list);
            }
            setupAdapter();
        } else {
            stopAutoSwitch();
            // Calls super to hide only this view. The controls are hidden separately on the next
            // line, and the adapter is cleared.
            super.setVisibility(GONE);
            controlsLayout.setVisibility(GONE);
            gallery.setAdapter(null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        controlsLayout.setVisibility(visibility);
    }

    /**
     * 设置图片的宽和高
     */
    public void setWidthAndHight(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        gallery.setLayoutParams(new RelativeLayout.LayoutParams(PhoneUtil
                .getDMWidth(context), (int) (PhoneUtil.getDMWidth(context) * imageHeight / imageWidth)));
    }
}
