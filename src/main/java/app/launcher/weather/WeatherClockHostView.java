/*
 * Hosts a digital clock and keeps its color in step with the pref_weather_widget_color preference.
 * The constructor reads that preference and SettingData's auto color mode, applies both to the
 * clock and adds it. While the view is attached to a window it listens for preference changes and
 * applies both again when that key changes. Failures while building or updating the clock are
 * caught and printed, and later code checks clockView for null.
 */
package app.launcher.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.model.creative.launcher.LauncherKKWidgetHostView;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;
import com.weather.widget.LiuDigtalClock;
import com.weather.widget.LiuDigtalClock4x2;

public final class 
WeatherClockHostView extends LauncherKKWidgetHostView implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Stays null if building the clock throws before it is assigned.
     */
    LiuDigtalClock clockView = null;

    public WeatherClockHostView(Context context) {
        super(context, null);
        LiuDigtalClock liuDigtalClock;
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        // -1 is the value used when the preference was never stored.
        int i = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("pref_weather_widget_color", -1);
        boolean colorModeAuto = SettingData.getColorModeAuto(getContext());
        try {
            if (Utilities.IS_XDROID_LAUNCHER) {
                liuDigtalClock = new LiuDigtalClock4x2(context, null);
            } else {
                liuDigtalClock = new LiuDigtalClock(context, null);
            }
            this.clockView = liuDigtalClock;
            this.clockView.setColorModeAuto(colorModeAuto);
            this.clockView.setWidgetColor(i);
            addView(this.clockView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to other keys are ignored, and the auto color mode is only read again when this
        // key changes.
        if (TextUtils.equals(key, "pref_weather_widget_color")) {
            Context context = getContext();
            Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
            int i = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_weather_widget_color", -1);
            boolean colorModeAuto = SettingData.getColorModeAuto(getContext());
            if (this.clockView != null) {
                try {
                    this.clockView.setColorModeAuto(colorModeAuto);
                    this.clockView.setWidgetColor(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and removed on detach, so a change made while detached is not applied
        // until the key changes again after reattaching.
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
    }

    public final LiuDigtalClock getClockView() {
        if (this.clockView != null) {
            return this.clockView;
        }
        return null;
    }
}
