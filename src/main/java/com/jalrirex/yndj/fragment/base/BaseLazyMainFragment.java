package com.jalrirex.yndj.fragment.base;

import android.os.Bundle;
import android.support.annotation.aa;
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
    public boolean a() {
        // Two presses within 2000 ms finish ax. A single press only shows the toast and records
        // the time.
        if (System.currentTimeMillis() - lastBackPressTime < EXIT_INTERVAL_MS) {
            ax.finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(ax.getApplicationContext(), R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public void b(@aa Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Kept so a deferred lazyLoad from d(boolean) still receives this saved state.
        savedArgs = savedInstanceState;
    }

    @Override
    public void d(@aa Bundle savedInstanceState) {
        super.d(savedInstanceState);

        if (savedInstanceState == null) {
            // 'savedInstanceState == null' means normal init(no saved state)
            if (!D()) {
                // The flag is set before lazyLoad runs, so later visibility changes never load a
                // second time.
                initialized = true;
                lazyLoad(null);
            }
        } else {
            // On restore, aj() takes the place of D() as the check that allows loading now.
            if (!aj()) {
                initialized = true;
                lazyLoad(savedInstanceState);
            }
        }
    }

    @Override
    public void d(boolean hidden) {
        super.d(hidden);

        // load once, the first time the fragment becomes visible
        if (!initialized && !hidden) {
            initialized = true;
            lazyLoad(savedArgs);
        }
    }

    protected abstract void lazyLoad(@aa Bundle savedInstanceState);
}
