/*
 * Switches one page among loading, content, error and empty views held in a single inflated
 * layout. Subclasses implement createContentView to build the content and loadPage to fetch data,
 * reporting the outcome through stateListener. Content and empty states remove the current content
 * view before building a new one. A tap on the error view shows the loading view and calls retry,
 * which runs loadPage again with the same listener.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalrirex.yndj.R;

/** 状态切换的页面 */
public abstract class MultiStatePage extends LinearLayout {

    public static final int STATE_CONTENT = 1;//正常显示内容
    public static final int STATE_ERROR = 2;//加载错误
    public static final int STATE_EMPTY = 3;//内容为空

    protected int currentState = STATE_CONTENT;
    protected Context context;
    private FrameLayout container;
    private View loadingView;
    private View contentView;
    private View errorView;
    private View emptyView;
    protected LayoutInflater inflater;
    protected boolean recreateOnEmpty = true;

    public MultiStatePage(Context context) {
        this(context, null);
    }

    public MultiStatePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs here, before any subclass constructor body, so subclass field assignments such
     * as recreateOnEmpty are not yet made when the layout is inflated.
     */
    public MultiStatePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    public abstract void loadPage(StateListener stateListener);

    public abstract View createContentView();

    /**
     * Field initialisers run before the constructor body, so this listener and errorClickListener
     * already exist when initView attaches the error click handler.
     */
    StateListener stateListener = new StateListener() {
        @Override
        public void onStateChanged(int state) {
            // Any state other than the three constants, for example 0x11, matches no case and
            // changes nothing.
            switch (state) {
                case STATE_CONTENT:
                    if (contentView != null) {
                        // Removing the old view first keeps at most one content view in the
                        // container.
                        container.removeView(contentView);
                    }
                    contentView = createContentView();
                    loadingView.setVisibility(GONE);
                    errorView.setVisibility(GONE);
                    emptyView.setVisibility(GONE);
                    container.addView(contentView);
                    break;

                case STATE_ERROR:
                    loadingView.setVisibility(GONE);
                    // The existing content view is left in the container; only the overlay views
                    // change.
                    errorView.setVisibility(VISIBLE);
                    emptyView.setVisibility(GONE);
                    break;

                case STATE_EMPTY:
                    // When false, the empty view is shown over whatever content view is already in
                    // place.
                    if (recreateOnEmpty) {
                        if (contentView != null) {
                            container.removeView(contentView);
                        }
                        contentView = createContentView();
                        container.addView(contentView);
                    }

                    loadingView.setVisibility(GONE);
                    errorView.setVisibility(GONE);
                    emptyView.setVisibility(VISIBLE);
                    break;
            }
        }
    };
    View.OnClickListener errorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides error and empty views before retrying so only the loading view is visible
            // while loadPage runs.
            errorView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            retry();
        }
    };

    protected void initView() {
        View.inflate(getContext(), R.layout.view_multi_state_page, this);
        container = (FrameLayout) findViewById(R.id.container);
        loadingView = findViewById(R.id.loadingView);

        errorView = findViewById(R.id.errorView);

        emptyView = findViewById(R.id.emptyView);

        // Only the error view retries on tap; the empty view gets no listener.
        errorView.setOnClickListener(errorClickListener);
    }

    public void retry() {
        loadPage(stateListener);
    }

    public interface StateListener {
        void onStateChanged(int state);
    }
}
