/*
 * Builds a BottomBar with three BottomBarTab views named by MenusEntity, sets a listener that
 * records each call, and clicks tab 2, tab 2 again and tab 1. A move reports the new and previous
 * positions first and then unselects the old tab. A click on the tab already selected gives only
 * reselected. The first tab is selected from the start without any recorded call.
 */
package com.jalrirex.yndj.view.tabbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalrirex.yndj.bean.MenusEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    @Test
    public void tabClickReportsPositionAndPreviousOrReselect() {
        Context context = RuntimeEnvironment.getApplication();
        BottomBar bar = new BottomBar(context);
        List<BottomBarTab> tabs = new ArrayList<>();
        for (String name : new String[]{"播报", "百宝箱", "来往"}) {
            MenusEntity menu = new MenusEntity();
            menu.setName(name);
            BottomBarTab tab = new BottomBarTab(context, menu);
            tabs.add(tab);
            bar.addItem(tab);
        }
        final List<String> calls = new ArrayList<>();
        // The listener is set after the tabs are added, so nothing from adding them enters calls.
        bar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                calls.add("selected " + position + " " + prePosition);
            }

            @Override
            public void onTabUnselected(int position) {
                calls.add("unselected " + position);
            }

            @Override
            public void onTabReselected(int position) {
                calls.add("reselected " + position);
            }
        });
        assertTrue(tabs.get(0).isSelected());

        tabs.get(2).performClick();
        tabs.get(2).performClick();
        tabs.get(1).performClick();

        // Tracing the clicks: tab 2 gives "selected 2 0" and "unselected 0"; tab 2 again gives
        // "reselected 2"; tab 1 gives "selected 1 2" and "unselected 2".
        assertEquals("[selected 2 0, unselected 0, reselected 2, selected 1 2, unselected 2]", calls.toString());
        assertTrue(tabs.get(1).isSelected());
        assertFalse(tabs.get(0).isSelected());
        assertFalse(tabs.get(2).isSelected());
    }
}
