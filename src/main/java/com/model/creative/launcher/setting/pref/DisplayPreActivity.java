/*
 * Display settings screen that wires the night-mode schedule, dark-mode, eye-protection,
 * color-mode and scheduled-night-mode preferences and styles the list for the launcher model.
 * Start and end times are stored as "hour:minute" strings and mirrored into mStartTime and
 * mEndTime, which isEffectiveTime compares with the current clock. When a time change, or turning
 * the schedule on, finds the clock inside the window, night mode is enabled. reStart then
 * recreates the activity so the base class applies the night theme. Night mode is only ever set to
 * true in this class.
 */
package com.model.creative.launcher.setting.pref;

import android.app.ActionBar;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.prefs.PrefsManager;

import com.welrovan.sidebar.EyeProtectionActivity;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.sub.CustomStatePreference;
import com.model.creative.launcher.setting.sub.CustomSwitchPreference;
import com.model.creative.launcher.setting.sub.CustomTimePreference;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class DisplayPreActivity extends BaseSettingActivity {
    public final static int DEFAULT_VALUE = 0;
    /**
     * Read after the base onCreate, so it matches the inherited isNightMode; it decides the list
     * colors for non-iOS builds.
     */
    private boolean mNightMode = false;
    /**
     * Mirrors the scheduled-night-mode switch. It is loaded from storage and set again when the
     * switch turns on inside the window.
     */
    public boolean mNightModeRegular = false;
    /**
     * Current schedule times parsed by isEffectiveTime, so each must be two integers separated by
     * ':'.
     */
    String mStartTime;
    String mEndTime;


    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNightMode = SettingData.getNightModeEnable(this);
        // Preferences are loaded after the base onCreate, which has already applied the theme.
        addPreferencesFromResource(R.xml.pref_display);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        // Each time preference shows the stored time and, on click, opens a 24-hour picker seeded
        // from it.
        final CustomTimePreference startTimePreference = (CustomTimePreference) this.findPreference("pref_night_mode_start_time");
        if (startTimePreference != null) {
            startTimePreference.setTime(SettingData.getNightModeStartTime(this));
            startTimePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(final Preference preference) {
                    String time = SettingData.getNightModeStartTime(DisplayPreActivity.this);
                    // The stored value must split into hour and minute, so "22:05" gives 22 and 5;
                    // any other shape throws here.
                    String timeArray[] = time.split(":");
                    int hour = Integer.valueOf(timeArray[0]);
                    int min = Integer.valueOf(timeArray[1]);
                    int themeID;
                    // The dialog style follows the night flag read by the base class.
                    if (isNightMode) {
                        themeID = R.style.TimePickerDialog_Night;
                    } else {
                        themeID = R.style.TimePickerDialog;
                    }
                    TimePickerDialog timePickerDialog = new TimePickerDialog(DisplayPreActivity.this, themeID, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            String time = null;
                            // Single-digit minutes get a zero added by hand, so hour 7 and minute
                            // 5 give "7:05"; other minutes go through the minute_hour format
                            // string.
                            if ((minute >= 0) && (minute <= 9)) {
                                time = hourOfDay + ":" + "0" + minute;
                            } else {
                                time = String.format(getResources().getString(R.string.minute_hour), hourOfDay, minute);
                            }
                            startTimePreference.setTime(time);
                            // The new time is persisted before any restart, so it survives the
                            // activity being recreated.
                            PrefsManager.getInstance(DisplayPreActivity.this).putString(PrefsManager.prefsName(DisplayPreActivity.this), "pref_night_mode_start_time", time);
                            mStartTime = time;
                            // Night mode turns on only if the clock is inside the new window and
                            // the schedule switch is on; outside the window nothing else changes.
                            if (isEffectiveTime()) {
                                if (SettingData.getNightModeRegularEnable(DisplayPreActivity.this)) {
                                    SettingData.setNightModeEnable(DisplayPreActivity.this, true);
                                    reStart();
                                }
                            }
                        }
                    }, hour, min, true);
                    timePickerDialog.show();
                    return true;
                }
            });
        }

        // Same flow as the start time, but writing the end-time key and using the minute_hour_end
        // format.
        final CustomTimePreference endTimePreference = (CustomTimePreference) this.findPreference("pref_night_mode_end_time");
        if (endTimePreference != null) {
            endTimePreference.setTime(SettingData.getNightModeEndTime(this));
            endTimePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(final Preference preference) {
                    String time = SettingData.getNightModeEndTime(DisplayPreActivity.this);
                    String timeArray[] = time.split(":");
                    int hour = Integer.valueOf(timeArray[0]);
                    int min = Integer.valueOf(timeArray[1]);
                    int themeID;
                    if (isNightMode) {
                        themeID = R.style.TimePickerDialog_Night;
                    } else {
                        themeID = R.style.TimePickerDialog;
                    }
                    TimePickerDialog timePickerDialog = new TimePickerDialog(DisplayPreActivity.this, themeID, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            String time = null;
                            if ((minute >= 0) && (minute <= 9)) {
                                time = hourOfDay + ":" + "0" + minute;
                            } else {
                                time = String.format(getResources().getString(R.string.minute_hour_end), hourOfDay, minute);
                            }
                            endTimePreference.setTime(time);
                            PrefsManager.getInstance(DisplayPreActivity.this).putString(PrefsManager.prefsName(DisplayPreActivity.this), "pref_night_mode_end_time", time);
                            mEndTime = time;
                            if (isEffectiveTime()) {
                                if (SettingData.getNightModeRegularEnable(DisplayPreActivity.this)) {
                                    SettingData.setNightModeEnable(DisplayPreActivity.this, true);
                                    reStart();
                                }
                            }
                        }
                    }, hour, min, true);
                    timePickerDialog.show();
                    return true;
                }
            });
        }

        CustomStatePreference darkMode = (CustomStatePreference) this.findPreference("pref_display_dark_mode");
        if (darkMode != null) {
            darkMode.setDisplayPreActivity(this);
        }

        Preference eyeProtectionMode = this.findPreference("pref_display_dark_mode_eye_protection");
        if (eyeProtectionMode != null) {
            eyeProtectionMode.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(final Preference preference) {
                    // Opens the eye-protection screen; returning true marks the click as handled.
                    Intent intent = new Intent(DisplayPreActivity.this, EyeProtectionActivity.class);
                    startActivity(intent);
                    return true;
                }
            });
        }

        CustomSwitchPreference darkModeTime = (CustomSwitchPreference) this.findPreference("pref_display_dark_mode_regular");
        if (darkModeTime != null) {
            darkModeTime.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
                    // Only switching on while inside the window acts immediately. Switching off,
                    // or on outside the window, just lets the switch store its value, since true
                    // is always returned.
                    if ((boolean) newValue) {
                        if (isEffectiveTime()) {
                            mNightModeRegular = (boolean) newValue;
                            SettingData.setNightModeEnable(DisplayPreActivity.this, true);
                            reStart();
                        }
                    }
                    return true;
                }
            });
        }

        CustomSwitchPreference colorMode = (CustomSwitchPreference) this.findPreference("pref_color_mode_enable");
        if (colorMode != null) {
            // Color mode can only be changed while night mode is off.
            colorMode.setEnabled(!SettingData.getNightModeEnable(this));
            colorMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
                    boolean isUse = (Boolean) newValue;
                    // The value is also written through the tracked setter; returning true lets
                    // the switch store its own value too.
                    PrefsManager.getInstance(DisplayPreActivity.this).setBooleanTracked(PrefsManager.prefsName(DisplayPreActivity.this), "pref_color_mode_enable", isUse);
                    return true;
                }
            });
        }

        // These are set after the listeners are created but before any click can reach them, so
        // isEffectiveTime always has values to parse.
        mStartTime = SettingData.getNightModeStartTime(this);
        mEndTime = SettingData.getNightModeEndTime(this);
        mNightModeRegular = SettingData.getNightModeRegularEnable(this);

        ListView listView = getListView();
        if (listView != null) {
            // The iOS model gets horizontal list padding from dimens; other models have it zeroed
            // while keeping the vertical padding.
            if (!mModel.equals("launcher_model_ios")) {
                listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
            } else {
                listView.setPadding((int) getResources().getDimension(R.dimen.ios_list_preference_padding_left),
                        listView.getPaddingTop(),
                        (int) getResources().getDimension(R.dimen.ios_list_preference_padding_right),
                        listView.getPaddingBottom());
            }

            // The build-wide iOS flag takes precedence over the model and picks the divider and
            // background by the stored night setting. Other builds restyle only in night mode and
            // otherwise keep the theme's look.
            if (Utilities.IS_IOS_LAUNCHER) {
                if (SettingData.getNightModeEnable(this)) {
                    listView.setDivider(getResources().getDrawable(R.drawable.ic_list_night_shape));
                    listView.setBackgroundColor(0xFF171717);
                } else {
                    listView.setDivider(getResources().getDrawable(R.drawable.ic_list_shape));
                    listView.setBackgroundColor(0xFFF2EFF6);
                }
                listView.setDividerHeight(1);
            } else if (mNightMode) {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.bg_dark_mode_color_1123141a)));
                listView.setDividerHeight(1);
                listView.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.bg_dark_mode_color_1b1d23)));
            }
        }

        // Tapping the action bar's home area closes the screen.
        Resources systemResources = Resources.getSystem();
        // Looks up the framework's "up" view id by name rather than through a constant.
        int idSystemUp = systemResources.getIdentifier("up", "id", "android");
        if (getString(idSystemUp) != null) {
            ImageView systemUpImageView = (ImageView) this.findViewById(idSystemUp);
            // The decor of the Toolbar-based action bar has no "up" view.
            if (systemUpImageView != null && systemUpImageView.getParent().getParent() != null) {
                // The listener goes on the view two levels above the up icon, so the whole home
                // area, not just the arrow, finishes the activity.
                View homeBtn = (View) systemUpImageView.getParent().getParent();
                homeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * True only when the second time is strictly later than the first; hours are compared before
     * minutes. For example, isBigger(8, 0, 9, 10) is true and isBigger(9, 10, 9, 10) is false.
     */
    public static boolean isBigger(int hour1, int min1, int hour2, int min2) {
        if (hour2 > hour1) {
            return true;
        } else if (hour1 == hour2) {
            if (min2 > min1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    //if start time bigger end time.example start 9:10 end 8:00,activity effect time should be 9am-8am
    //when system time is their,will return true;
    public final boolean isEffectiveTime() {
        int startHour;
        int startMin;
        int endHour;
        int endMin;
        // Current local hour (0–23) and minute in the default time zone.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        String startTimeArray[] = mStartTime.split(":");
        startHour = Integer.valueOf(startTimeArray[0]);
        startMin = Integer.valueOf(startTimeArray[1]);

        String endTimeArray[] = mEndTime.split(":");
        endHour = Integer.valueOf(endTimeArray[0]);
        endMin = Integer.valueOf(endTimeArray[1]);

        // Same-day window, when start is earlier than end: the result is true only for start <=
        // now < end. For example, an 8:00–17:00 window is true at 8:00 and false at 17:00.
        if (isBigger(startHour, startMin, endHour, endMin)) {
            if (isBigger(hour, min, startHour, startMin)) {
                return false;
            }
            if (!isBigger(hour, min, endHour, endMin)) {
                return false;
            }
        } else if ((startHour == endHour) && (startMin == endMin)) {
            return false;
        } else {
            // Overnight window: the result is false only when now is at or after end and before
            // start. For example, a 22:00–6:00 window is false at 12:00 and at 6:00, and true at
            // 23:30 and at 5:59.
            if (isBigger(hour, min, startHour, startMin) && !isBigger(hour, min, endHour, endMin)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Reports the page's pause and resume to the analytics agent.
        MobclickAgent.onPause(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Recreates the screen from its own intent. The new instance reads the settings again in the
     * base onCreate, so a changed night flag shows up in the theme.
     */
    public final void reStart() {
        finish();
        startActivity(getIntent());
        // Zero animations make the restart look like an in-place refresh.
        overridePendingTransition(0, 0);
    }
}
