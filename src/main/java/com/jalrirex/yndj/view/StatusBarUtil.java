/*
 * Colors the status bar and switches its icons between dark and light. setLightStatusBar first
 * tries to turn the icons dark and paints the bar white only if that worked. setStatusBarColor
 * paints first and then turns dark icons off. Icon mode is tried through two reflection paths,
 * then the system UI flags on API 23 and up, stopping at the first that succeeds. Painting uses
 * the window's status bar color on API 21 and up and an inserted colored view on API 19 and 20;
 * below 19 nothing changes.
 */
package com.jalrirex.yndj.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    public static final int PRIMARY_BLUE = Color.parseColor("#FF07499A");
    public static final int TEXT_BLACK = Color.parseColor("#FF171717");
    public static final int ACCENT_RED = Color.parseColor("#FFE54A46");
    private static final int WHITE = Color.parseColor("#FFFFFFFF");

    public StatusBarUtil() {
    }

    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // Reads the height from the framework's own dimension resource; if that is absent the id
        // is 0 and the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }

        return result;
    }

    public static void setLightStatusBar(Activity activity) {
        // White is applied only when dark icons are on; otherwise light icons would sit on a white
        // bar.
        if (enableDarkStatusBarIcons(activity)) {
            applyStatusBarColor(activity, WHITE);
        }

    }

    public static void setStatusBarColor(Activity activity, int statusBarColor) {
        applyStatusBarColor(activity, statusBarColor);
        // The result is ignored, so if no path succeeds the icons stay as they were.
        disableDarkStatusBarIcons(activity);
    }

    private static void applyStatusBarColor(final Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = activity.getWindow();
            ViewGroup mContentView = (ViewGroup)activity.findViewById(android.R.id.content);
            window.addFlags(67108864);
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(67108864);
                window.addFlags(-2147483648);
                window.setStatusBarColor(statusColor);
                View mChildView = mContentView.getChildAt(0);
                if (mChildView != null) {
                    // Makes the activity's own layout leave room for the status bar instead of
                    // drawing under it.
                    ViewCompat.setFitsSystemWindows(mChildView, true);
                }
            } else {
                ViewGroup mContentView1 = (ViewGroup)mContentView.getParent();
                View mChildView1 = mContentView1.getChildAt(0);
                // A first child whose height equals the status bar height is treated as the bar
                // view added by an earlier call and just recolored, so repeated calls do not stack
                // views.
                if (mChildView1 != null && mChildView1.getLayoutParams() != null && mChildView1.getLayoutParams().height == getStatusBarHeight(activity)) {
                    mChildView1.setBackgroundColor(statusColor);
                } else {
                    View statusBarView = new View(activity);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, getStatusBarHeight(activity));
                    statusBarView.setBackgroundColor(statusColor);
                    mContentView1.addView(statusBarView, 0, params);
                    // Re-read from the content view rather than its parent, so fitsSystemWindows
                    // is cleared on the activity's layout, not on the new bar view.
                    mChildView1 = mContentView.getChildAt(0);
                    if (mChildView1 != null) {
                        ViewCompat.setFitsSystemWindows(mChildView1, false);
                    }
                }
            }
        }

    }

    private static boolean enableDarkStatusBarIcons(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (setMiuiDarkIcon(activity.getWindow(), true)) {
                return true;
            }

            if (setMeizuDarkIcon(activity.getWindow(), true)) {
                return true;
            }

            if (Build.VERSION.SDK_INT >= 23) {
                // Replaces the whole system UI visibility value, so any other visibility flags set
                // on the decor view are overwritten.
                activity.getWindow().getDecorView().setSystemUiVisibility(9216);
                return true;
            }
        }
        return false;
    }

    private static boolean disableDarkStatusBarIcons(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (setMiuiDarkIcon(activity.getWindow(), false)) {
                return true;
            }

            if (setMeizuDarkIcon(activity.getWindow(), false)) {
                return true;
            }

            if (Build.VERSION.SDK_INT >= 23) {
                // Setting 0 also clears every other system UI visibility flag on the decor view.
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
                return true;
            }
        }

        return false;
    }

    private static boolean setMiuiDarkIcon(Window window, boolean darkIcon) {
        if (window != null) {
            Class clazz = window.getClass();

            try {
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Method extraFlagField = clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                if(darkIcon) {
                    // The flag is always the second argument; the first is the flag to set it or 0
                    // to clear it.
                    extraFlagField.invoke(window, new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
                } else {
                    extraFlagField.invoke(window, new Object[]{Integer.valueOf(0), Integer.valueOf(darkModeFlag)});
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private static boolean setMeizuDarkIcon(Window window, boolean darkIcon) {
        if (window != null) {
            try {
                WindowManager.LayoutParams attributes = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                // With value 0b0100 and bit 0b0001, setting gives 0b0101 and clearing gives 0b0100
                // again; other bits are kept.
                int value = meizuFlags.getInt(attributes);
                if(darkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }

                meizuFlags.setInt(attributes, value);
                // The attributes must be written back for the window to apply the changed flags.
                window.setAttributes(attributes);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
