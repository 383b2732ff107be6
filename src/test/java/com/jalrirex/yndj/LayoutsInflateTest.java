/*
 * Checks the app's resources under Robolectric. Every file in src/main/res/layout is inflated with
 * the app theme into a FrameLayout, then measured and laid out at 720 by 1280. The drawables that
 * app code casts are checked for their runtime type. Layout failures are collected rather than
 * thrown, so one run reports every broken layout at once.
 */
package com.jalrirex.yndj;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Every layout of the app inflates, measures and lays out with the app theme, and the drawables
 * that the code casts have the kind it expects.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyAppLayoutInflatesWithTheAppTheme() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // The path is relative to the working directory, so the test must run from the module
        // root.
        String[] files = new File("src/main/res/layout").list();
        // A missing or empty folder fails here instead of letting the loop pass with nothing
        // checked.
        assertTrue(files != null && files.length > 0);
        List<String> failed = new ArrayList<>();
        for (String file : files) {
            // Strips the .xml suffix: activity_main.xml becomes activity_main, which must match a
            // field of R.layout.
            String name = file.substring(0, file.length() - ".xml".length());
            try {
                FrameLayout parent = new FrameLayout(context);
                // The layout id is looked up by reflection on R.layout. Attaching to the parent
                // lets the root's layout params resolve against a real ViewGroup.
                LayoutInflater.from(context).inflate(R.layout.class.getField(name).getInt(null), parent, true);
                // Exact specs force a full measure at a phone-like size, so size-dependent code in
                // the layout's views runs too.
                parent.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                parent.layout(0, 0, 720, 1280);
            } catch (Exception e) {
                failed.add(name + ": " + e);
            }
        }
        // On failure the message lists each broken layout with its exception.
        assertTrue(failed.toString(), failed.isEmpty());
    }

    @Test
    public void drawablesHaveTheKindTheCodeCastsTo() {
        Context context = RuntimeEnvironment.getApplication();
        // PtrCustomRefreshHeader and LoadMoreFooterFactory cast these to AnimationDrawable and start them
        assertTrue(context.getResources().getDrawable(R.drawable.custom_loading_list) instanceof AnimationDrawable);
        assertTrue(context.getResources().getDrawable(R.drawable.custom_load_more_list) instanceof AnimationDrawable);
        // VoteControls sets these as progress drawables: a layer with a progress part
        LayerDrawable bar = (LayerDrawable) context.getResources().getDrawable(R.drawable.progressbar_bg_red);
        assertNotNull(bar.findDrawableByLayerId(android.R.id.progress));
        // SubmitQuestionActivity puts this image in its hint by number (0x7f0200fd)
        assertNotNull(context.getResources().getDrawable(2130837757));
    }
}
