package com.handmark.pulltorefresh.library;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Pull down refreshes in every mode but DISABLED; pull up at the end only in BOTH. */
    @Test
    public void pullsCallTheRefreshListenerAsTheModeAllows() {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            rows.add("row " + i);
        }
        PullToRefreshListView view = new PullToRefreshListView(activity, null);
        view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        view.setMode(PullToRefreshBase.Mode.BOTH);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) view.getChildAt(1);
        // The list's own header row comes first, so the first item is at position 1.
        assertEquals("row 0", list.getItemAtPosition(1));

        drag(view, 100, 400);
        assertEquals("[down]", calls.toString());
        drag(view, 100, 400);
        assertEquals("a second pull waits for onRefreshComplete", "[down]", calls.toString());
        view.onRefreshComplete();

        drag(view, 400, 100);
        assertEquals("not at the end yet", "[down]", calls.toString());
        list.setSelection(rows.size());
        shadowOf(Looper.getMainLooper()).idle();
        drag(view, 400, 100);
        assertEquals("[down, up]", calls.toString());
        view.onRefreshComplete();

        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        drag(view, 400, 100);
        view.setMode(PullToRefreshBase.Mode.DISABLED);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(view, 100, 400);
        assertEquals("[down, up]", calls.toString());
    }

    /** Reaching the bottom starts the footer refresh once, and again only after resetFlag(). */
    @Test
    public void scrollBottomStartsTheFooterRefreshOnceUntilReset() {
        final ScrollBottomScrollView scroll = new ScrollBottomScrollView(activity, null);
        TextView tall = new TextView(activity);
        tall.setHeight(5000);
        scroll.addView(tall);
        final PullToRefreshView refreshView = new PullToRefreshView(activity, null) {
            {
                addView(scroll);
                onFinishInflate();
            }
        };
        scroll.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void scrollBottom() {
                refreshView.footerRefreshing();
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                calls.add("footer");
            }
        });
        activity.setContentView(refreshView);
        shadowOf(Looper.getMainLooper()).idle();

        scroll.scrollTo(0, 1000);
        assertEquals("[]", calls.toString());
        scroll.scrollTo(0, 5000);
        scroll.scrollTo(0, 4000);
        scroll.scrollTo(0, 5000);
        assertEquals("[footer]", calls.toString());
        scroll.resetFlag();
        scroll.scrollTo(0, 4000);
        scroll.scrollTo(0, 5000);
        assertEquals("[footer, footer]", calls.toString());
    }

    private static void drag(PullToRefreshBase<?> view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
