/*
 * floors builds count comments numbered 1 to count and hands them to a FloorView as a CommentList.
 * It sets a SubFloorViewBuilder as the factory and calls init last, once both are in place. Three
 * floors all show. Nine collapse to the first two, an expand row and the last two, and clicking
 * the expand row shows all nine in order.
 */
package com.jalrirex.yndj.view.floorview.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.view.floorview.Comments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloorViewTest {

    private FloorView floors(Activity activity, int count) {
        List<Comments> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Comments c = new Comments();
            c.setFloorNum(i);
            c.setContent("第" + i + "楼");
            list.add(c);
        }
        FloorView view = new FloorView(activity);
        view.setComments(new CommentList(list));
        view.setFactory(new SubFloorViewBuilder());
        view.init();
        return view;
    }

    private String floorNum(FloorView view, int child) {
        // Reads the floor number that the factory wrote into the given child's sub_floor_num view.
        return ((TextView) view.getChildAt(child).findViewById(R.id.sub_floor_num)).getText().toString();
    }

    @Test
    public void fewFloorsAllShowManyCollapseUntilExpanded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(3, floors(activity, 3).getChildCount());

        FloorView view = floors(activity, 9);
        // floors 1, 2, the expand row, 8, 9
        assertEquals(5, view.getChildCount());
        assertEquals("1", floorNum(view, 0));
        // Child 3 is floor 8 because the expand row sits at index 2, between floors 2 and 8.
        assertEquals("8", floorNum(view, 3));

        view.getChildAt(2).performClick();
        assertEquals(9, view.getChildCount());
        // After expanding there are nine children and floor 3 fills index 2, where the expand row
        // was.
        assertEquals("3", floorNum(view, 2));
    }
}
