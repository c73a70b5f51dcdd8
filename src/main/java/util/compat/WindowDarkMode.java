/*
 * Switches status-bar icons between dark and light through vendor-specific fields and methods,
 * each looked up by reflection. Each method returns true once the change is applied. A null window
 * or any exception along the way gives false, and the exception is swallowed.
 */
package util.compat;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class WindowDarkMode {
    public static boolean setFlymeDarkIcon(Window activity, boolean dark) {
        try {
            if (activity != null) {
                WindowManager.LayoutParams lp = activity.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");

                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);

                // The bit comes from a static field, hence the null receiver. It is set or cleared
                // in the params' flag word and takes effect only when setAttributes writes the
                // params back.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);

                activity.setAttributes(lp);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean setMiuiDarkIcon(Window activity, boolean dark) {
        boolean result = false;
        if (activity != null) {
            // getMethod finds only public methods on the window's runtime class, so setExtraFlags
            // must be public there.
            Class<?> clazz = activity.getClass();
            int darkModeFlag;
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");

                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");

                darkModeFlag = field.getInt(layoutParams);

                Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);

                if (dark) {
                    // setExtraFlags takes a value and a mask. Passing the flag as both sets that
                    // bit, and passing 0 with the flag as mask clears only that bit.
                    extraFlagField.invoke(activity, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(activity, 0, darkModeFlag);//清除黑色字体
                }

                // Also apply the system light status bar flag
                if (dark) {
                    // Enabling replaces the whole system UI visibility with layout-fullscreen plus
                    // light status bar, dropping any other flags. Disabling clears only the
                    // light-status-bar bit.
                    activity.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    activity.getDecorView().setSystemUiVisibility(activity.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }

                result = true;
            } catch (Exception ignored) { }
        }
        return result;
    }
}
