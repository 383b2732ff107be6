/*
 * Looks up the back area and title text of the shared header layout and makes a tap on the back
 * area close the activity.
 */
package com.jalrirex.yndj.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.yndj.R;

public class ActionBarActivity extends BaseActivity {

    protected TextView titleView;
    protected RelativeLayout backLayout;

    /**
     * 初始化头部标题栏
     */
    public void initActionBar(){
        // Must run after setContentView, because both views are found in the current layout.
        backLayout = (RelativeLayout)findViewById(R.id.goback);
        titleView = (TextView)findViewById(R.id.title);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
