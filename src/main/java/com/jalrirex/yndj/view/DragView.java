/*
 * A vertical layout that the user drags down to slide out of sight, leaving a 48dp strip, and
 * drags up to bring back. Taps still reach the children; once the finger passes the touch slop,
 * the layout takes over and moves itself through translationY.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 图片说明的容器：上下拖动可把说明往下收起，只留顶部一条（约一行标题高），再拖回展开
 */
public class DragView extends LinearLayout {
    private final int touchSlop;
    private final int visibleHeight;
    private float lastY;
    private boolean dragging;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        visibleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getRawY() - lastY) > touchSlop) {
            // lastY is reset at the moment the drag starts, so the slop distance already travelled
            // does not make the view jump.
            lastY = ev.getRawY();
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // the raw y, since the view itself moves under the finger
            float maxOffset = Math.max(0, getHeight() - visibleHeight);
            float offset = getTranslationY() + ev.getRawY() - lastY;
            // Clamped between 0, fully open, and maxOffset. A 300 px view with 96 px kept visible
            // allows 0 to 204 px, so a move to 250 stops at 204.
            setTranslationY(Math.max(0, Math.min(maxOffset, offset)));
        }
        // Updated on every event, including a down that arrives when no child took it, so each
        // move is measured from the previous one.
        lastY = ev.getRawY();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
