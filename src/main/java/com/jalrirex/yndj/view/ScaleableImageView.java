/*
 * A zoomable image that closes its page on a click, once setAct has given it the activity.
 */
package com.jalrirex.yndj.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.jalrirex.yndj.view.photoview.PhotoView;

/**
 * 全屏看图的可缩放图片：单击关闭所在的页面
 */
public class ScaleableImageView extends PhotoView {
    private Activity act;

    public ScaleableImageView(Context context) {
        super(context);
    }

    public ScaleableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAct(Activity act) {
        this.act = act;
    }

    @Override
    public boolean performClick() {
        // super still runs the click listener and the accessibility event first. Without setAct,
        // that is all a click does.
        super.performClick();
        if (act != null) {
            act.finish();
        }
        return true;
    }
}
