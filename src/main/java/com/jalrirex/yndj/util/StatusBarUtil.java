/*
 * Colors an activity's status bar and switches its icons between dark and light.
 * applyStatusBarColor paints the bar through the window on Lollipop and newer, or on KitKat by
 * inserting a bar-high View into the decor view, and does nothing on earlier versions. Icon color
 * is set by trying two reflection hooks on the window in turn and then the API 23 light status bar
 * flag; the first that succeeds wins. setStatusBarLightStyle switches the icons to dark before
 * painting white, while setStatusBarColor paints first and then restores light icons.
 */
package com.jalrirex.yndj.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalrirex.yndj.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * These are color resource ids, not color values, and are resolved with getColor before use.
     */
    public static final int COLOR_DEFAULT_BLACK = R.color.color_default_black;
    public static final int COLOR_RED_MAIN = R.color.red_main;
    public static final int COLOR_DEFAULT_WHITE = R.color.color_default_white;
    public static final int COLOR_DEFAULT_TRANSLUCENT = R.color.color_default_translucent;

    private static int getStatusBarHeight(Context context) {

        // Looks up the platform dimension by name; 0 is returned when it does not exist, which
        // makes the KitKat bar view zero-high.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        int result = 0;

        if (resourceId > 0) {

            result = context.getResources().getDimensionPixelOffset(resourceId);

        }

        return result;

    }

    /**
     * change activity's status bar to light mode.
     *
     * 设置activity状态栏為浅色模式
     *
     * @param activity activity
     */
    public static void setStatusBarLightStyle(Activity activity) {
        // When no icon-darkening route succeeds, the bar is left as it is instead of being painted
        // white under light icons.
        if (!enableDarkStatusBarIcons(activity)) {
            return;
        }
        applyStatusBarColor(activity, activity.getResources().getColor(COLOR_DEFAULT_WHITE));
    }

    /**
     * change activity's status bar's color.
     * and reset the status bar's icons to light.
     *
     * 设置状态栏颜色，并将图标恢复为白色
     *
     * @param activity activity
     * @param colorRes
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        applyStatusBarColor(activity, activity.getResources().getColor(colorRes));
        resetStatusBarIcons(activity);
    }

    private static boolean setFlymeStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Reads a static bit mask and an int flag field by reflection; if either field is
                // absent the exception is caught and false is returned, so callers move on to the
                // next route.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags =
                        WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Example: flags 0b0100 with bit 0b0001 become 0b0101 when dark and stay
                    // 0b0100 when not; other bits are kept.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 设置状态栏的颜色
     *
     * @param activity
     * @param color
     */
    private static void applyStatusBarColor(Activity activity, int color) {

        Window window = activity.getWindow();

        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat the translucent flag lets content draw under the bar; on Lollipop and
            // newer it is cleared again, because setStatusBarColor with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS needs an opaque bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);

                View childView = contentView.getChildAt(0);

                if (childView != null) {

                    // Lets the content's first child be padded below the bar so the bar does not
                    // cover it.
                    childView.setFitsSystemWindows(true);

                }
            } else {
                // add view method

                ViewGroup decorView = (ViewGroup) contentView.getParent();

                View childView = decorView.getChildAt(0);

                // reuse the status bar view if it was already added
                if (null != childView && null != childView.getLayoutParams() && childView.getLayoutParams().height == getStatusBarHeight(activity)) {

                    // A first decor child exactly one bar high is treated as the view added by an
                    // earlier call and only recolored, so repeated calls do not stack views.
                    childView.setBackgroundColor(color);
                } else {

                    childView = new View(activity);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                    childView.setBackgroundColor(color);
                    // Index 0 places the colored view before the existing decor content, which is
                    // the position the reuse check above looks at.
                    decorView.addView(childView, 0, lp);

                    View rootView = contentView.getChildAt(0);

                    if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                        // Pads the content below the bar area so it does not cover the inserted
                        // view.
                        rootView.setFitsSystemWindows(true);

                    }
                }
            }
        }
    }

    /**
     * 设置状态栏字色为黑色
     *
     * @param activity
     * @return
     */
    private static boolean enableDarkStatusBarIcons(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiStatusBarDarkMode(activity.getWindow(), true)) {
                return true;
            }

            if (setFlymeStatusBarDarkMode(activity.getWindow(), true)) {
                return true;
            }

            // Reached only when both reflection routes failed; SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // draws dark icons, and setSystemUiVisibility replaces every other UI flag on the
            // decor view.
            if (Build.VERSION.SDK_INT >= 23) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return true;
            }
        }
        // Before KitKat, or on API 19 to 22 when neither reflection route works, the icons stay
        // unchanged.
        return false;
    }

    private static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask: passing the flag as both sets that bit,
                // and passing 0 with the flag as mask clears it.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 设置状态栏字色为白色
     *
     * @param activity
     * @return
     */
    private static boolean resetStatusBarIcons(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiStatusBarDarkMode(activity.getWindow(), false)) {
                return true;
            }

            if (setFlymeStatusBarDarkMode(activity.getWindow(), false)) {
                return true;
            }

            if (Build.VERSION.SDK_INT >= 23) {
                // Clearing all UI visibility flags also removes the layout-fullscreen flag set by
                // the dark-icon path.
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
                return true;
            }
        }
        return false;
    }
}
