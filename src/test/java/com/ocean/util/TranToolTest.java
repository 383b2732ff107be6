package com.ocean.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TranTool starts the activity with the bundle as its extras, also from the application context. */
@RunWith(RobolectricTestRunner.class)
public class TranToolTest {

    @Test
    public void startCarriesExtrasFromApplicationContext() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bd = new Bundle();
        bd.putString("catID", "12");
        bd.putString("conID", "345");

        TranTool.toAct(app, Activity.class, bd);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("catID"));
        assertEquals("345", started.getStringExtra("conID"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
