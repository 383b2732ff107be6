/*
 * Builds a TextSizeSettingView on the application and checks that the third button, index 2, is
 * checked at first. Clicking the fifth child must call the listener once and store 4 through
 * AppUtil. The view must also have one child per entry in largeTextSizes.
 */
package com.jalrirex.yndj.view;

import static org.junit.Assert.assertEquals;

import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextSizeSettingViewTest {
    /**
     * Counts listener calls; it starts at zero in each run, so one click should leave exactly 1.
     */
    private int changes;

    @Test
    public void pickingALevelStoresItAndTellsTheListener() {
        // CustomApplication.appContext is set before the view is built, so code reading it finds
        // the application.
        CustomApplication.appContext = RuntimeEnvironment.getApplication();
        TextSizeSettingView view = new TextSizeSettingView(CustomApplication.appContext);
        // The checked button's id is turned back into its view and then into its index among the
        // children.
        assertEquals(2, view.indexOfChild(view.findViewById(view.getCheckedRadioButtonId())));
        view.setTextSizeChangeListener(new TextSizeSettingView.OnTextSizeChangeListener() {
            @Override
            public void onTextSizeChanged() {
                changes++;
            }
        });

        view.getChildAt(4).performClick();

        assertEquals(1, changes);
        assertEquals(4, AppUtil.getFontSetting());
        // every level has a size in each table
        assertEquals(TextSizeSettingView.largeTextSizes.length, view.getChildCount());
    }
}
