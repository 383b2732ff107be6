package com.chanven.lib.cptr;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Load more fires when the list comes to rest at its end, and stops after loadMoreComplete(false). */
@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutLoadMoreTest {

    private Activity activity;
    private final List<String> footerStates = new ArrayList<String>();
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void recyclerViewLoadsAtItsEndUntilNoMore() {
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerAdapterWithHF(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 40;
            }
        }));
        PtrFrameLayout frame = frameAround(list);

        scrollToEnd(list);
        assertEquals(1, loads);
        assertEquals("loading", last());

        frame.loadMoreComplete(true);
        scrollToEnd(list);
        assertEquals(2, loads);

        frame.loadMoreComplete(false);
        assertEquals("nomore", last());
        scrollToEnd(list);
        assertEquals(2, loads);
    }

    @Test
    public void listViewLoadsAtItsEndUntilNoMore() {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            rows.add("row " + i);
        }
        final ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        PtrFrameLayout frame = frameAround(list);

        scrollToEnd(list);
        assertEquals(1, loads);

        frame.loadMoreComplete(false);
        scrollToEnd(list);
        assertEquals(1, loads);
        assertEquals("nomore", last());
    }

    /** A PtrClassicFrameLayout holding the list as a layout would, set up as the callers do. */
    private PtrFrameLayout frameAround(final View list) {
        PtrClassicFrameLayout frame = new PtrClassicFrameLayout(activity) {
            {
                addView(list);
                onFinishInflate();
            }
        };
        frame.setFooterView(new ILoadMoreViewFactory() {
            @Override
            public ILoadMoreView madeLoadMoreView() {
                return new RecordingFooter();
            }
        });
        frame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loads++;
            }
        });
        frame.setLoadMoreEnable(true);
        activity.setContentView(frame);
        idle();
        return frame;
    }

    private void scrollToEnd(View list) {
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(0);
            idle();
            ((RecyclerView) list).smoothScrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
        } else {
            ((ListView) list).setSelection(0);
            idle();
            ((ListView) list).smoothScrollToPosition(((ListView) list).getCount() - 1);
        }
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private String last() {
        return footerStates.get(footerStates.size() - 1);
    }

    private class RecordingFooter implements ILoadMoreViewFactory.ILoadMoreView {

        @Override
        public void init(ILoadMoreViewFactory.FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener) {
            footViewHolder.addFootView(android.R.layout.simple_list_item_1);
            footerStates.add("init");
        }

        @Override
        public void showNormal() {
            footerStates.add("normal");
        }

        @Override
        public void showLoading() {
            footerStates.add("loading");
        }

        @Override
        public void showNomore(String content) {
            footerStates.add("nomore");
        }

        @Override
        public void showFail(String content) {
            footerStates.add("fail");
        }

        @Override
        public void setFooterVisibility(boolean isVisible) {
        }
    }
}
