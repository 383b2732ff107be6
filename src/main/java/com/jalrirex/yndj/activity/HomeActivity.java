/*
 * Main screen: a drawer layout whose container holds the root MainFragment, built from the SysInfo
 * read from DataCache. The back key closes an open drawer first and otherwise asks before
 * finishing. The lifecycle methods record page time and title for MATool, and the static
 * needRefresh flag controls when the drawer reloads user info. An intent extra isClose asks
 * ActivityStack to finish all of its activities.
 */
package com.jalrirex.yndj.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.FrameLayout;

import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.SysInfo;
import com.jalrirex.yndj.config.TaskExecutor;
import com.jalrirex.yndj.fragment.MainFragment;
import com.jalrirex.yndj.util.ActivityStack;
import com.jalrirex.yndj.util.DataCache;
import com.jalrirex.yndj.util.StatusBarUtil;
import com.jalrirex.yndj.callback.TimeDiff;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.view.DrawerView;
import com.ocean.util.StringTool;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class HomeActivity extends SupportActivity {

    DrawerLayout drawerLayout;
    FrameLayout container;
    FrameLayout drawerContainer;

    public ContentStruct contentStruct;
    public SysInfo sysInfo;

    // 页面时间
    private String pageTime;
    private String pageTitle;

    /**
     * Public static, set true on each create, so other code can read whether this screen has been
     * built.
     */
    public static boolean isCreated = false;
    /**
     * Starts true; onResume refreshes the drawer's user info only while it is true and then clears
     * it, and onDestroy sets it again so the next instance refreshes too.
     */
    public static boolean needRefresh = true;
    private DrawerView drawerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // initViews dereferences sysInfo, so the cache must hold a SysInfo under "sysInfo" before
        // this activity starts.
        sysInfo = (SysInfo) DataCache.getInstance(this).getObject("sysInfo");
        initViews();
        pageTitle = "首页";
        isCreated = true;
        ActivityStack.getInstance().push(this);
    }

    private void initViews() {
        // The status bar colour is set only on Lollipop and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            StatusBarUtil.setStatusBarColor(this, R.color.black);
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        container = (FrameLayout) findViewById(R.id.container);
        drawerContainer = (FrameLayout) findViewById(R.id.drawer);
        drawerView = (DrawerView) findViewById(R.id.drawer_view);
        // Puts MainFragment into the container as the root of the fragment stack, passing it the
        // cached system data.
        loadRootFragment(R.id.container, MainFragment.newInstance(sysInfo.data));

        handleCloseIntent();
    }

    /**
     * 关闭态的处理
     */
    private void handleCloseIntent(){
        if(getIntent().getBooleanExtra("isClose",false)){
            // When started with isClose true, a task that finishes every activity held by
            // ActivityStack is handed to TaskExecutor.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ActivityStack.getInstance().finishAll();
                }
            });
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it shows a confirm dialog whose positive
        // button finishes this activity; the negative button only dismisses the dialog.
        if (drawerLayout.isDrawerOpen(drawerContainer)) {
            drawerLayout.closeDrawer(drawerContainer);
        } else {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("温馨提示");
            builder.setMessage("确定要退出吗？");
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.setNegativeButton("留下", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MATool.onStopCdtv(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        needRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(needRefresh){
            drawerView.refreshUserInfo();
            needRefresh = false;
        }
        // Marks the time the page became visible, in server time, so onPause can report it
        // together with the page title and user id.
        pageTime = StringTool.toUnixTime(String.valueOf(TimeDiff.currentServerTime()));
        MATool.onResumeCdtv(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MATool.onPauseCdtv(this, pageTitle, pageTime, UserSession.getUserId());
    }

    /**
     * Public so code that holds this activity can open the side drawer.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(drawerContainer);
    }
}
