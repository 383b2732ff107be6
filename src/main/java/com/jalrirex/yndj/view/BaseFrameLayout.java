/*
 * Base FrameLayout for custom views. It holds the context, a category id and name for subclasses,
 * a LoadingDialog created on first use for busy messages, and a slide-down animation for showing
 * child views. Every constructor calls init, which stores the context and builds the animations
 * before any subclass constructor body runs.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.yndj.view.dialog.LoadingDialog;

public class BaseFrameLayout extends FrameLayout {
    public BaseFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected View innerView;
    protected Context context;
    protected OnClickInfo clickInfo = new OnClickInfo();

    public LoadingDialog loadingDialog;

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    /**
     * 分栏ID标识，分类ID标识
     */
    protected String categoryId = "";
    protected String categoryName = "";

    private void initAnimations() {
        // showAnimation moves a view from -100% of its own height to its place in 100 ms.
        // hideAnimation moves it from its place to -100% in 300 ms.
        showAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        hideAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        showAnimation.setDuration(100);
        hideAnimation.setDuration(300);
    }

    void init(Context context) {
        this.context = context;
        initAnimations();
    }

    /**
     * The ctxt argument is not used. The dialog is built once from getContext() and reused, and
     * each call replaces its message and makes it cancelable.
     */
    public void showMessageDialog(Context ctxt, String message) {
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.createDialog(getContext());
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    protected void showWithAnimation(View view) {
        // The animation starts before the view is made visible, so it slides in from its own
        // height above.
        view.startAnimation(showAnimation);
        view.setVisibility(View.VISIBLE);
    }

    protected void hideView(View view) {
        // isShown is false when the view or any ancestor is hidden or not attached. In that case
        // the visibility is left unchanged.
        if (view != null && view.isShown())
            view.setVisibility(View.GONE);
    }

    public void showLoading() {
        showMessageDialog(getContext(), "加载中...");
    }

    public void hideLoading() {
        // The dialog is dismissed only while showing and is kept for reuse by the next
        // showMessageDialog.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

}
