/*
 * Draws a custom header for the cube PtrFrameLayout. While the user pulls, the icon's drawable
 * level follows the pull percentage, and during a refresh the icon gives way to a frame animation
 * taken from the anim view's background.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrirex.yndj.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 自定义下拉刷新头部View
 */
public class YndjRefreshHeader extends RelativeLayout implements PtrUIHandler {

    ImageView iconView;
    ImageView animView;
    AnimationDrawable frameAnim;

    public YndjRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_yndj_refresh_header, this);
        iconView = (ImageView)findViewById(R.id.icon);
        animView = (ImageView)findViewById(R.id.anim);
        Drawable drawable = animView.getBackground();
        // The cast requires the anim view's background in view_yndj_refresh_header to be an
        // AnimationDrawable; any other drawable throws ClassCastException here.
        frameAnim = (AnimationDrawable)drawable;
    }

    //****** PtrUIHandler start ********//

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Maps pull progress to a drawable level: half the refresh distance gives level 50, the
        // full distance gives 100, and pulling further gives levels above 100.
        iconView.setImageLevel((int)(ptrIndicator.getCurrentPercent() * 100));
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Swaps the static icon for the running frame animation. onUIRefreshComplete reverses the swap and stops the
        // animation.
        iconView.setVisibility(INVISIBLE);
        animView.setVisibility(VISIBLE);
        frameAnim.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        iconView.setVisibility(VISIBLE);
        animView.setVisibility(INVISIBLE);
        frameAnim.stop();
    }

    //****** PtrUIHandler end ********//
}
