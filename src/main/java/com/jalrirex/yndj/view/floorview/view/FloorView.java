/*
 * Stacks one child view per quoted comment from a CommentList, each made by a SubFloorViewBuilder,
 * and paints a nested frame around every prefix of that stack. The comments and the builder must
 * be set before init, which rebuilds all children. A long list shows its first and last two floors
 * with an expand view between them, and clicking that view sets expanded and rebuilds.
 * dispatchDraw draws the frames from the same insets that init gives as margins.
 */
package com.jalrirex.yndj.view.floorview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 盖楼式的引用回复：每条被引用的评论一层，从最早的一层起自上而下排列，
 * 外框层层相套（第 i 个外框包住前 i+1 层）。楼层多时中间几层收起为一个展开按钮，点击后全部显示。
 */
public class FloorView extends LinearLayout {
    /** 超过这么多层时收起中间的楼层 */
    private static final int MAX_FLOORS = 6;
    /** 收起时首尾各保留的层数 */
    private static final int KEEP_FLOORS = 2;

    private CommentList comments;
    private SubFloorViewBuilder factory;
    private Drawable boundDrawable;
    private int boundOffset;
    /**
     * The expand view sets this and nothing clears it, so later init calls keep showing every
     * floor.
     */
    private boolean expanded;

    public FloorView(Context context) {
        this(context, null);
    }

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        boundOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public void setComments(CommentList comments) {
        this.comments = comments;
    }

    public void setFactory(SubFloorViewBuilder factory) {
        this.factory = factory;
    }

    public void setBoundDrawer(Drawable drawable) {
        this.boundDrawable = drawable;
    }

    /**
     * 按评论生成各楼层
     */
    public void init() {
        // Removing all children first lets init run again, for new comments or after expanding,
        // without duplicating floors.
        removeAllViews();
        int size = comments.size();
        if (size == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // With 8 comments and not expanded, the result is floors 0 and 1, an expand view built
        // from comment 2, then floors 6 and 7; comments 2 to 5 stay hidden.
        if (size <= MAX_FLOORS || expanded) {
            for (int i = 0; i < size; i++) {
                addView(factory.createFloorView(comments.getComment(i), this));
            }
        } else {
            for (int i = 0; i < KEEP_FLOORS; i++) {
                addView(factory.createFloorView(comments.getComment(i), this));
            }
            View expandView = factory.createExpandView(comments.getComment(KEEP_FLOORS), this);
            expandView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = true;
                    init();
                }
            });
            addView(expandView);
            for (int i = size - KEEP_FLOORS; i < size; i++) {
                addView(factory.createFloorView(comments.getComment(i), this));
            }
        }
        // the inner floors sit further inside, so each outer frame shows around the ones before it
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            int inset = (count - 1 - i) * boundOffset;
            // Only the first child gets a top margin. With 3 children and a 3 dp offset, child 0
            // sits 6 dp in from the left, right and top, while child 2 is flush.
            lp.setMargins(inset, i == 0 ? inset : 0, inset, 0);
        }
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (boundDrawable != null) {
            int count = getChildCount();
            // Frame i runs from its inset down to the bottom of child i, so it wraps floors 0 to
            // i. Drawing from the last, widest frame down to the first paints each smaller frame
            // over the larger ones, and all frames go down before the children.
            for (int i = count - 1; i >= 0; i--) {
                int inset = (count - 1 - i) * boundOffset;
                boundDrawable.setBounds(inset, inset, getWidth() - inset, getChildAt(i).getBottom());
                boundDrawable.draw(canvas);
            }
        }
        super.dispatchDraw(canvas);
    }
}
