/*
 * Adds nothing to Gallery; both constructors only pass through, so it can be built in code or
 * inflated from a layout.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 顶部轮播图的 Gallery
 */
public class TopGallery extends Gallery {

    public TopGallery(Context context) {
        super(context);
    }

    public TopGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
