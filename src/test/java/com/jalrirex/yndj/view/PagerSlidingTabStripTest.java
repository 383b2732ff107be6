/*
 * Puts a PagerSlidingTabStrip above a ViewPager of three TextView pages in a bare activity and
 * connects the strip to the pager. It checks that the strip made one tab per page, labelled from
 * the adapter's page titles. Clicking the third tab must move the pager to page 2 and leave only
 * that tab selected. The strip's first child is read as the LinearLayout row of tabs, and each tab
 * as a TextView.
 */
package com.jalrirex.yndj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {
    /**
     * getCount and getPageTitle both read this array, so the number of tabs and their labels come
     * from one place.
     */
    private static final String[] TITLES = {"要闻", "通知", "视频"};

    @Test
    public void oneTabPerPageAndTabClickSwitchesPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is added to the container and returned as its own key, which
                // isViewFromObject matches by identity and destroyItem removes.
                TextView page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(strip);
        root.addView(pager);
        activity.setContentView(root);
        // Connected once the adapter is set and both views are in the activity, so the strip can
        // read the three titles.
        strip.setViewPager(pager);

        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("视频", ((TextView) tabs.getChildAt(2)).getText().toString());

        // Clicking the tab view itself goes through the strip's own click handling, as a user's
        // tap would.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }
}
