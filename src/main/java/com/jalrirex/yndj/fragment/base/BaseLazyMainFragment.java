package com.jalrirex.yndj.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.jalrirex.yndj.R;

/**
 * Runs the subclass lazyLoad at most once per instance: right away when created visible, otherwise
 * on the first time it is shown.
 */
public abstract class BaseLazyMainFragment extends BaseFragment {

    private static final long EXIT_INTERVAL_MS = 2000; //两次back间隔毫秒
    private boolean initialized = false;
    private Bundle savedArgs;
    private long lastBackPressTime = 0; //回退时间

    @Override
    public boolean onBackPressedSupport() {
        // Two presses within 2000 ms finish _mActivity. A single press only shows the toast and records
        // the time.
        if (System.currentTimeMillis() - lastBackPressTime < EXIT_INTERVAL_MS) {
            _mActivity.finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(_mActivity.getApplicationContext(), R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so a deferred lazyLoad from onHiddenChanged(boolean) still receives this saved state.
        savedArgs = savedInstanceState;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null) {
            // 'savedInstanceState == null' means normal init(no saved state)
            if (!isHidden()) {
                // The flag is set before lazyLoad runs, so later visibility changes never load a
                // second time.
                initialized = true;
                lazyLoad(null);
            }
        } else {
            // On restore, isSupportHidden() takes the place of isHidden() as the check that allows loading now.
            if (!isSupportHidden()) {
                initialized = true;
                lazyLoad(savedInstanceState);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // load once, the first time the fragment becomes visible
        if (!initialized && !hidden) {
            initialized = true;
            lazyLoad(savedArgs);
        }
    }

    protected abstract void lazyLoad(@Nullable Bundle savedInstanceState);
}
