/*
 * Sets whether status bar icons draw dark for light backgrounds, through the standard API and
 * through two vendor-specific reflective paths. setLightStatusBar makes the bar transparent and
 * toggles SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view. The two vendor methods change a
 * hidden window flag by reflection and catch every exception; darkModeForMIUI6 then also calls
 * setLightStatusBar on API 23 and newer.
 */
package com.dorratia.senxiang.tools;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    public static void setLightStatusBar(Window window, boolean lightStatusBar) {
        // The translucent flag must be cleared and the bar-background flag added, otherwise
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // Reads the current flags and changes only the light-bar bit, so other visibility flags on
        // the decor view are kept.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 亮色
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 暗色
        }

        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Returns false for a null window or when any reflective step throws; true only after the flag
     * has been written back.
     */
    @Keep
    public static boolean darkModeForFlyme4(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag bit is a static field, read with a null receiver; the per-window flags
                // live in the layout params and setAttributes then applies the change to the
                // window.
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
                e.printStackTrace();
            }
        }

        return result;
    }

    @Keep
    public static boolean darkModeForMIUI6(Window window, boolean darkMode) {
        Class clazz = window.getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the argument passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", new Class[]{int.class, int.class});
            // The second argument is always the flag; the first is the flag when darkMode is set
            // and 0 otherwise.
            setExtraFlags.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the reflective call worked, passing darkMode as the light-bar
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar(window, darkMode);
        }

        // True in every case, including when reflection threw, so the result does not report
        // whether the flag was set.
        return true;
    }
}
