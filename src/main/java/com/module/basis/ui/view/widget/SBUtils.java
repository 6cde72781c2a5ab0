/*
 * Static helpers for the activity's status bar: drawing content under a translucent bar, undoing
 * that, setting the bar color, and switching its icons between dark and light. setStatusBarMode
 * tries routes in order: MIUI's window extra flags, then Flyme's layout-params flag, both reached
 * by reflection. Next comes the standard light-status-bar flag on API 23 and up, and otherwise a
 * tint through StatusBarUtil. The returned TYPE_ constant tells which route was taken, and a
 * vendor helper that fails returns false so the next route is tried.
 */
package com.module.basis.ui.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.StatusBarUtil;

/**
 * 状态栏工具
 */
public class SBUtils {
    /**
     * Return codes of setStatusBarMode; TYPE_UNKNOWN means nothing changed because the API level
     * is below KITKAT.
     */
    public static final int TYPE_MIUI = 0;
    public static final int TYPE_FLYME = 1;
    public static final int TYPE_MARSHMALLOW = 2;
    public static final int TYPE_OTHER = 3;
    public static final int TYPE_UNKNOWN = 4;

    //设置状态栏透明
    public static void setStatusBarTransAndFullScreen(Activity activity) {
        // 4.4以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            // A translucent status bar plus LAYOUT_STABLE and LAYOUT_FULLSCREEN lets the content
            // extend underneath the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }

    //取消透明设置
    public static void cancelStatusBarTrans(Activity activity) {
        // 4.4以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only the translucent flag is cleared; the visibility flags set by
            // setStatusBarTransAndFullScreen stay until something replaces them.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int resColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // resColor is a color resource id, resolved here; below LOLLIPOP the call does
            // nothing.
            window.setStatusBarColor(activity.getResources().getColor(resColor));
        }
    }

    /**
     * 设置状态栏字体图标为深色
     *
     * @return 0：MIUI 设置成功 1：Flyme 设置成功 2：android6.0 设置成功 3：其他系统 4：系统版本低于4.4
     */
    public static int setStatusBarMode(Activity activity) {
        return setStatusBarMode(activity, true);
    }

    /**
     * 设置状态栏字体图标颜色
     *
     * @param lightMode 状态栏字体是否为深色
     * @return 0：MIUI 设置成功 1：Flyme 设置成功 2：android6.0 设置成功 3：其他系统 4：系统版本低于4.4
     */
    public static int setStatusBarMode(Activity activity, boolean lightMode) {
        int result = TYPE_UNKNOWN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (miuiSetStatusBarLightMode(activity, lightMode)) {
                result = TYPE_MIUI;
            } else if (flymeSetStatusBarLightMode(activity.getWindow(), lightMode)) {
                result = TYPE_FLYME;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setSystemUiVisibility replaces the whole flag set, so both branches also drop
                // the layout flags set by setStatusBarTransAndFullScreen.
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS makes the window draw the bar itself, which
                // the light-bar flag requires.
                if (lightMode) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().getDecorView().setSystemUiVisibility(0);
                }
                result = TYPE_MARSHMALLOW;
            }else{
                // Reached on API 19 to 22 when no vendor route worked. The standard light-bar flag
                // needs API 23, so the bar is tinted with a fixed color instead.
                StatusBarUtil.setStatusBarTint(activity, Color.parseColor("#33000000"), 0);
                result = TYPE_OTHER;
            }
        }return result;
    }

    /**
     * Sets or clears the dark-icon bit in Flyme's private meizuFlags field. The bit's value is
     * read from a static field and combined into the field of the current LayoutParams, which
     * setAttributes then hands back to the window. Any reflection failure, such as missing fields
     * on other builds, is swallowed and reported as false.
     */
    private static boolean flymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }return result;
    }

    /**
     * Looks up MIUI's dark-status-bar flag and calls the window's setExtraFlags(value, mask):
     * passing the flag as both arguments sets it, and 0 with it as the mask clears it. On API 23
     * and up it also applies the standard light-bar flag. Returns true only when every reflective
     * step succeeds; on other systems Class.forName throws and the result stays false.
     */
    private static boolean miuiSetStatusBarLightMode(Activity activity, boolean darkmode) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                }
                else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (darkmode) {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                    else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                }
                result = true;
            } catch (Exception e) {
            }
        }return result;
    }
}
