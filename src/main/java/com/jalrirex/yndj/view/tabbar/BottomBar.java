/*
 * Places tabs added through addItem in equal-width slots and keeps exactly one of them selected. A
 * click on another tab moves the selection and reports it; a click on the selected tab only
 * reports a reselect.
 */
package com.jalrirex.yndj.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部栏：横向平分的若干 BottomBarTab，第一个默认选中
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    /**
     * Starts at 0, so the first tab added is the selected one.
     */
    private int currentPosition = 0;
    private OnTabSelectedListener listener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // Each click listener captures its tab's index at the time it is added; nothing removes
        // tabs, so that index stays valid.
        final int position = tabs.size();
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == currentPosition) {
                    if (listener != null) listener.onTabReselected(position);
                    return;
                }
                int prePosition = currentPosition;
                currentPosition = position;
                tab.setSelected(true);
                // The listener hears onTabSelected before onTabUnselected, and both tabs already
                // show their new state by then.
                tabs.get(prePosition).setSelected(false);
                if (listener != null) {
                    listener.onTabSelected(position, prePosition);
                    listener.onTabUnselected(prePosition);
                }
            }
        });
        // Sets the initial look, so only the tab at currentPosition is drawn as selected.
        tab.setSelected(position == currentPosition);
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
