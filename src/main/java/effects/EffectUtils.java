/*
 * Static helpers for the effect code: small string-building and logging shortcuts, list appends
 * for finger items and widget infos, a fixed mapping from type codes 1 to 6 to a boolean, and one
 * float formula. The class also serves as a ripple click listener.
 */
package effects;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;

import androidx.fragment.app.Fragment;

import com.ironsource.mediationsdk.logger.IronLog;
import com.welrovan.theme.store.RippleView;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.liveeffectlib.finger.FingerItem;
import com.model.creative.launcher.LauncherAppWidgetInfo;
import com.weather.widget.WeatherData;

import java.io.File;
import java.util.ArrayList;

public final class EffectUtils implements RippleView.RippleListener {

    /**
     * The new builder already holds first, so its length is 1 on return.
     */
    public static com.badlogic.gdx.utils.StringBuilder newStringBuilder(int capacity, char first) {
        com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder(capacity);
        builder.append(first);
        return builder;
    }

    /**
     * Only the passed info is added to the list. The new LauncherAppWidgetInfo built from the two
     * ints is returned to the caller and is not added.
     */
    public static LauncherAppWidgetInfo addWidgetInfo(ArrayList list, LauncherAppWidgetInfo info, int first, int second) {
        list.add(info);
        return new LauncherAppWidgetInfo(first, second);
    }

    public static StringBuilder concatParts(String prefix, int number, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    public static void addFingerItem(int iconRes, int type, String name, int[] frames, ArrayList list) {
        list.add(new FingerItem(iconRes, type, name, frames));
    }

    /**
     * Both strings stay appended to the caller's builder after the call, so reusing that builder
     * repeats the earlier text.
     */
    public static void logVerbose(StringBuilder builder, String first, String second, IronLog log) {
        builder.append(first);
        builder.append(second);
        log.verbose(builder.toString());
    }

    /**
     * Odd codes 1, 3 and 5 give true, even codes 2, 4 and 6 give false, and any other value throws
     * a NullPointerException.
     */
    public static boolean isEnabledType(int type) {
        if (type == 1) return true;
        if (type == 2) return false;
        if (type == 3) return true;
        if (type == 4) return false;
        if (type == 5) return true;
        if (type == 6) return false;
        throw null;
    }

    /**
     * Computes start - first * second / divisor, e.g. 10 - 4 * 3 / 2 = 4. A zero divisor gives an
     * infinite or NaN float instead of an exception.
     */
    public static float solveOffset(float first, float second, float divisor, float start) {
        return start - first * second / divisor;
    }

    public static void referenceBitmap(Bitmap bitmap) {
        if (bitmap != null) bitmap.toString();
    }

    public static void referenceBundle(Bundle bundle) {
        if (bundle != null) bundle.toString();
    }

    public static void referenceBinder(IBinder binder) {
        if (binder != null) binder.toString();
    }

    public static void referenceFragment(Fragment fragment) {
        if (fragment != null) fragment.toString();
    }

    public static void referenceListener(WeatherData.PlaceWeather weather) {
        if (weather != null) weather.toString();
    }

    public static void referenceFile(File file) {
        if (file != null) file.toString();
    }

    @Override
    public void onRippleClick(RippleView rippleView) {
        int initialTab = ThemeFragment.INITIAL_TAB;
    }
}
