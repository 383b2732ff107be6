/*
 * Shows either a spinner or an error message inside a FrameLayout built from a loading layout. A
 * tap anywhere on the view asks the registered listener to reload, but only while an error is
 * displayed. The hasError flag ties the display methods to that tap rule: showLoading clears it,
 * and both error methods set it.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.ocean.util.LogUtils;

/** 加载界面组件 */
public class LoadingView extends FrameLayout {

    //加载状态
    public static final int STATE_LOADING = 0;
    //错误状态
    public static final int STATE_ERROR = 1;

    /**
     * Gates the reload tap; true only after showError or showErrorMessage until the next
     * showLoading.
     */
    private boolean hasError = false;

    private TextView errorText;
    private ProgressBar progressBar;
    private View rootView;

    public interface OnReloadListener{
        void onReload();
    }
    //重新加载监听接口
    private OnReloadListener reloadListener;

    /**
     * 创建加载视图
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 加载加载视图布局
     */
    public void initView(Context context) {
        // Inflating with this as root attaches the layout and returns this view, so the click
        // listener below covers the whole LoadingView.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_loading, this); // this : 直接将该布局添加到 loadingView
        progressBar = (ProgressBar) rootView.findViewById(R.id.view_loading_progressbar);
        errorText = (TextView) rootView.findViewById(R.id.error_reminder);
        rootView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Taps during loading are ignored, and so are taps when no reload listener is set.
                if (hasError && reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    /**
     * 显示加载中状态
     */
    public void showLoading() {
        this.setVisibility(VISIBLE);
        // Clearing the flag here stops a second tap from starting another reload while one is
        // running.
        hasError = false;
        progressBar.setVisibility(VISIBLE);
        errorText.setVisibility(GONE);
    }

    /**
     * 显示加载错误信息
     *
     * @param message 错误信息
     */
    public void showErrorMessage(String message) {
        this.setVisibility(VISIBLE);
        hasError = true;
        progressBar.setVisibility(GONE);
        errorText.setVisibility(VISIBLE);
        errorText.setText(message);
    }

    public void showError(){
        this.setVisibility(VISIBLE);
        hasError = true;
        progressBar.setVisibility(GONE);
        // Unlike showErrorMessage this keeps whatever text the error view already holds.
        errorText.setVisibility(VISIBLE);
    }

    public void hide(){
        // Only hides the view; hasError keeps its value until the next show call.
        this.setVisibility(GONE);
        LogUtils.e("GONE");
    }

    /**
     * 重新加载监听事件
     *
     */
    public void setOnClickReloadListener(OnReloadListener listener) {
        // Replaces any earlier listener; passing null turns the reload tap off.
        reloadListener = listener;
    }
}
