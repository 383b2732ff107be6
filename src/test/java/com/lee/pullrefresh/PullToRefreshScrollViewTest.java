/*
 * setUp puts a 2000-tall view into a PullToRefreshScrollView in BOTH mode and counts the two
 * refresh callbacks. It sets the scroll view as the activity's content and idles the main looper,
 * so the view is laid out before anything reads its size. drag sends a down, the moves and an up
 * at the last point, then idles so posted work runs. The first path shows that a 30 drag does not
 * refresh while a 500 drag does, and that onRefreshComplete scrolls back to 0 and resets the
 * state. The second shows that loading more fires when the inner ScrollView reaches its end. It
 * fires only once while loading, stops after setHasMoreData(false), and returns after a pull
 * refresh.
 */
package com.lee.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** Pull down to refresh and scroll to the end to load more, through PullToRefreshScrollView. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshScrollViewTest {
    private PullToRefreshScrollView view;
    /**
     * Each counter goes up by one per callback, so the asserts count exact calls.
     */
    private int pullDowns, pullUps;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshScrollView(activity);
        // a child written in the layout goes into the scroll view
        View content = new View(activity);
        content.setMinimumHeight(2000);
        view.addView(content);
        view.setMode(PullToRefreshBase.Mode.BOTH);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pullDowns++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pullUps++;
            }
        });
        activity.setContentView(view);
        // Without this idle the view is not yet measured, and the heights read in the tests would
        // be zero.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(ev);
        // The event is recycled once dispatched, since nothing keeps it after this call.
        ev.recycle();
    }

    private void drag(float... ys) {
        touch(MotionEvent.ACTION_DOWN, ys[0]);
        for (int i = 1; i < ys.length; i++) touch(MotionEvent.ACTION_MOVE, ys[i]);
        touch(MotionEvent.ACTION_UP, ys[ys.length - 1]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dragPastHeaderRefreshesAndShortDragDoesNot() {
        assertEquals(1, ((ScrollView) view.refreshableView).getChildCount());
        // A drag from 100 to 130 covers only 30, short of what starts a refresh.
        drag(100, 110, 130);
        assertEquals(0, pullDowns);
        // The same start dragged to 600 covers 500, which starts the pull-down refresh and leaves
        // the state REFRESHING.
        drag(100, 130, 600);
        assertEquals(1, pullDowns);
        assertEquals(ILoadingLayout.State.REFRESHING, view.pullState);
        view.onRefreshComplete();
        // The reset after completion runs as posted work, so the looper is idled before the scroll
        // and state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, view.getScrollY());
        assertEquals(ILoadingLayout.State.RESET, view.pullState);
    }

    @Test
    public void scrollingToTheEndLoadsMoreUntilNoMoreData() {
        ScrollView scroll = (ScrollView) view.refreshableView;
        assertEquals(view.getHeight(), scroll.getHeight());
        // The largest scroll offset is the content height less the viewport; for a 480-tall
        // viewport, end is 1520.
        int end = 2000 - scroll.getHeight();
        // Stopping 200 before the end does not start loading more.
        scroll.scrollTo(0, end - 200);
        assertEquals(0, pullUps);
        scroll.scrollTo(0, end);
        assertEquals(1, pullUps);
        // Moving away and back to the end during the load does not start a second one.
        scroll.scrollTo(0, end - 10);
        scroll.scrollTo(0, end);
        assertEquals(1, pullUps); // still loading

        // With more data switched off, reaching the end again after completion loads nothing.
        view.setHasMoreData(false, "没有更多数据");
        view.onRefreshComplete();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, end);
        assertEquals(1, pullUps);

        // a refresh starts from the first page again, so loading more is back
        view.doPullRefreshing(false, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // doPullRefreshing calls the pull-down callback as a real pull does, so pullDowns becomes
        // 1.
        assertEquals(1, pullDowns);
        view.onRefreshComplete();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, end);
        // Reaching the end after this refresh loads more again, so pullUps becomes 2.
        assertEquals(2, pullUps);
    }
}
