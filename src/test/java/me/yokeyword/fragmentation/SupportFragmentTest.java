package me.yokeyword.fragmentation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Fragmentation replacement over the support FragmentManager, as HomeActivity and MainFragment use it. */
@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {
    static final int CONTAINER = 0x10;
    static final int TAB_CONTAINER = 0x20;

    public static class HostActivity extends SupportActivity {
        final MainLike main = new MainLike();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
            loadRootFragment(CONTAINER, main);
        }
    }

    public static class Page extends SupportFragment {
        boolean takesBack;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }

        @Override
        public boolean onBackPressedSupport() {
            return takesBack;
        }
    }

    /** Like MainFragment: tabs loaded into a container of its own view, the first one shown. */
    public static class MainLike extends Page {
        final Page first = new Page();
        final Page second = new Page();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout tabs = new FrameLayout(inflater.getContext());
            tabs.setId(TAB_CONTAINER);
            loadMultipleRootFragment(TAB_CONTAINER, 0, first, second);
            return tabs;
        }
    }

    @Test
    public void rootFragmentAndTabsAreShownAndSwitched() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        MainLike main = activity.main;
        assertSame(activity, main._mActivity);
        assertSame(main, activity.getSupportFragmentManager().findFragmentById(CONTAINER));
        assertTrue(main.first.isVisible());
        assertTrue(main.second.isSupportHidden());
        assertSame(main.first.getView().getParent(), main.getView());

        main.showHideFragment(main.second, main.first);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.second.isVisible());
        assertTrue(main.first.isSupportHidden());
    }

    @Test
    public void startPushesOverTheRootAndBackPopsThenFinishes() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Page detail = new Page();
        activity.main.start(detail);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isVisible());
        assertTrue(activity.main.isHidden());

        detail.takesBack = true;
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isVisible());

        detail.takesBack = false;
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isAdded());
        assertTrue(activity.main.isVisible());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
