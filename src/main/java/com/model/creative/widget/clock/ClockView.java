/*
 * Analog clock widget for the launcher. The hands are ImageViews that HandsRotator rotates, and it
 * is posted on the view's Handler. TickRunnable re-posts HandsRotator every second while the
 * second hand is in use. The themeUpdater runnable chooses dial and hand images from a saved theme
 * key, either built-in drawables or arrays in an external theme package, and switches the second
 * hand on or off. Attaching the view starts the hands, the theme and the ticking, and registers
 * the time and broadcast listeners; detaching or a GONE window undoes them. A tap starts the clock
 * activity resolved at construction.
 */
package com.model.creative.widget.clock;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.billingclient.api.z_2;
import com.model.creative.launcher.IconCache;
import com.model.creative.launcher.LauncherAppState;
import com.model.creative.launcher.LauncherKKWidgetHostView;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Calendar;

import palette.ColorScheme;
import app.prefs.PrefsManager;
import app.util2.TimeChangeMonitor;

public class ClockView extends LauncherKKWidgetHostView implements TimeChangeMonitor.TimeChangeListener, View.OnClickListener {
    /**
     * Static, so a theme's choice to hide the second hand applies to every ClockView in the
     * process. HandsRotator reads it to decide whether seconds move the hands.
     */
    private static boolean secondHandHidden = false;
    /**
     * Resolved once at construction by findClockAppIntent. It is null when no listed clock
     * activity qualifies, and then taps do nothing.
     */
    private final Intent launchIntent;
    /**
     * themeUpdater is assigned in the instance initializer. tickRunnable is created lazily and is
     * non-null only while the second hand is in use.
     */
    private Runnable themeUpdater, tickRunnable;
    private ImageView dialImage, backgroundImage, hourHand, minuteHand, secondHand;
    final Handler handler;
    final HandsRotator handsRotator;
    /**
     * Display size in pixels, captured at construction. It bounds the on-screen test made before
     * ticking.
     */
    private int screenWidth, screenHeight;

    final class HandsRotator implements Runnable {
        @Override
        public final void run() {
            // Calendar.HOUR runs 0-11, so noon and midnight both give 0 degrees for the hour hand.
            int hour = Calendar.getInstance().get(Calendar.HOUR);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            int second = Calendar.getInstance().get(Calendar.SECOND);

            // With no second hand the hands step by whole minutes. At 3:30 the hour hand sits at
            // 3*30 + 30/2 = 105 degrees and the minute hand at 180.
            if (secondHandHidden) {
                hourHand.setRotation((hour * 30) + (minute / 2f));
                minuteHand.setRotation(minute * 6);
            } else {
                // Seconds add gradual progress: each second moves the hour hand 1/120 degree and
                // the minute hand 1/10 degree. At 3:30:30 the hour hand is at 105.25, the minute
                // hand at 183 and the second hand at 180.
                hourHand.setRotation((hour * 30) + (minute / 2f) + (second / 120f));
                minuteHand.setRotation((minute * 6) + (second / 10f));
                secondHand.setRotation(second * 6);
            }
        }
    }

    /**
     * Despite its name, it is registered in onAttachedToWindow for the action_clock_view_update
     * broadcast and only reapplies the theme.
     */
    private BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshTheme();
        }
    };

    // Posts the tick only while the view's centre lies within the screen.
    public static void postTickIfOnScreen(ClockView clockView) {
        // Nothing is posted while the second hand is off, since tickRunnable is null then.
        if (clockView.tickRunnable != null) {
            int[] ol = new int[2];
            clockView.getLocationInWindow(ol);
            // Turns the window position of the top-left corner into the view's centre.
            ol[0] = ol[0] + (clockView.getWidth() / 2);
            ol[1] = ol[1] + (clockView.getHeight() / 2);

            // The lower bounds are exclusive and the upper ones inclusive. On a 1080-pixel-wide
            // screen a centre at x = 1080 passes, while x = 0 or x = 1200 does not.
            if (ol[0] > 0 && ol[0] <= clockView.screenWidth && ol[1] > 0 && ol[1] <= clockView.screenHeight) {
                clockView.post(clockView.tickRunnable);
            }
        }
    }

    /**
     * Called by themeUpdater after a theme is applied. Showing the second hand makes it visible
     * and starts the tick chain. Hiding removes the pending tick and drops the runnable, so other
     * paths stop re-arming it. Hiding does not change the hand's visibility; the theme branches
     * clear its image or visibility themselves.
     */
    protected final void applySecondHandMode(boolean hidden) {
        secondHandHidden = hidden;
        if (!hidden) {
            secondHand.setVisibility(VISIBLE);
            if (tickRunnable == null) {
                tickRunnable = new TickRunnable(this);
            }
            if (tickRunnable != null) {
                // Posts at once, which starts the once-a-second chain that TickRunnable keeps
                // alive.
                post(tickRunnable);
            }
        } else {
            removeCallbacks(tickRunnable);
            tickRunnable = null;
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        // Shows the current time at once instead of waiting for the first tick or time callback.
        if (handler != null && handsRotator != null) {
            handler.post(handsRotator);
        }
        // Applying the theme also decides whether the second hand stays in use.
        refreshTheme();

        if (!secondHandHidden) {
            if (tickRunnable == null) {
                tickRunnable = new TickRunnable(this);
            }
            // The first tick waits 2000 ms and is posted only if the view's centre is on screen
            // then. Otherwise the second hand stays still until onTimeChange re-arms it.
            postDelayed(() -> postTickIfOnScreen(this), 2000);
        }

        // Time callbacks and the theme broadcast are registered on every attach and undone in
        // onDetachedFromWindow.
        TimeChangeMonitor.register(getContext(), this);
        getContext().registerReceiver(timeChangeReceiver, new IntentFilter("action_clock_view_update"));
        super.onAttachedToWindow();
    }


    @Override
    protected final void onDetachedFromWindow() {
        TimeChangeMonitor.unregister(this);
        try {
            // Unregistering a receiver that isn't registered throws IllegalArgumentException,
            // which is ignored here.
            getContext().unregisterReceiver(timeChangeReceiver);
        } catch (Exception ignored) {}

        // Drops pending theme and hand updates so that none run after the view has left the
        // window.
        if (handler != null && themeUpdater != null) {
            handler.removeCallbacks(themeUpdater);
        }
        if (handler != null && handsRotator != null) {
            handler.removeCallbacks(handsRotator);
        }
        super.onDetachedFromWindow();
    }

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, null);

        // Screen size comes from the default display's metrics and feeds the on-screen checks.
        DisplayMetrics d = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(d);
        screenWidth = d.widthPixels;
        screenHeight = d.heightPixels;

        // Inflates the dial, background and hand images into this view itself. The findViewById
        // calls below depend on that layout.
        LayoutInflater.from(context).inflate(R.layout.clock_view, this);
        int padL = (int) getResources().getDimension(R.dimen.clock_left_right_padding);
        int padT = (int) getResources().getDimension(R.dimen.clock_top_bottom_padding);
        setPadding(padL, padT, padL, padT);

        dialImage = findViewById(R.id.clock_view_dial_image);
        backgroundImage = findViewById(R.id.clock_background_image);
        hourHand = findViewById(R.id.clock_hour_hand);
        minuteHand = findViewById(R.id.clock_minute_hand);
        secondHand = findViewById(R.id.clock_second_hand);

        this.handsRotator = new HandsRotator();
        // new Handler() binds to the Looper of the constructing thread, so the posted hand and
        // theme updates run on that thread.
        this.handler = new Handler();

        launchIntent = findClockAppIntent(context);

        // Taps on the clock body and on the second hand both go to onClick.
        setOnClickListener(this);
        secondHand.setOnClickListener(this);
    }
    /**
     * Returns a MAIN/LAUNCHER intent aimed at an installed clock activity from a fixed candidate
     * list, or null when no candidate qualifies.
     */
    public static Intent findClockAppIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        final Intent launchClockIntent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        final ArrayList<ComponentName> possibleClockAppComponents = new ArrayList<>();
        possibleClockAppComponents.add(
                new ComponentName("com.htc.android.worldclock",
                        "com.htc.android.worldclock.WorldClockTabControl"));
        possibleClockAppComponents.add(
                new ComponentName("com.android.deskclock",
                        "com.android.deskclock.DeskClockTabActivity"));
        possibleClockAppComponents.add(
                new ComponentName("com.android.deskclock",
                        "com.android.deskclock.DeskClockTabActivity"));
        possibleClockAppComponents.add(new ComponentName(
                "com.google.android.deskclock",
                "com.android.deskclock.DeskClock"));
        possibleClockAppComponents.add(
                new ComponentName("com.motorola.blur.alarmclock",
                        "com.motorola.blur.alarmclock.AlarmClock"));
        possibleClockAppComponents.add(
                new ComponentName("com.sec.android.app.clockpackage",
                        "com.sec.android.app.clockpackage.ClockPackage"));
        possibleClockAppComponents.add(new ComponentName("com.android.deskclock",
                "com.android.deskclock.DeskClock"));
        possibleClockAppComponents.add(new ComponentName("com.android.deskclock",
                "com.android.deskclock.DeskClock"));
        possibleClockAppComponents.add(
                new ComponentName("com.android.alarmclock",
                        "com.android.alarmclock.AlarmClock"));
        possibleClockAppComponents.add(
                new ComponentName("com.google.android.deskclock",
                        "com.android.deskclock.AlarmClock"));
        possibleClockAppComponents.add(new ComponentName("com.android.deskclock",
                "com.android.deskclock.AlarmsMainActivity"));
        possibleClockAppComponents.add(
                new ComponentName("com.lge.alarm", "com.lge.alarm.Super_Clock"));
        possibleClockAppComponents.add(
                new ComponentName("com.lge.clock", "com.lge.clock.Clock"));
        possibleClockAppComponents.add(
                new ComponentName("com.android.deskclock",
                        "com.android.deskclock.DeskClockMainActivity"));
        possibleClockAppComponents.add(
                new ComponentName("com.android.BBKClock",
                        "com.android.BBKClock.Timer"));
        possibleClockAppComponents.add(
                new ComponentName("com.yulong.android.xtime",
                        "yulong.xtime.ui.main.XTimeActivity"));

        boolean foundClock = false;
        // Every candidate is probed and the loop never exits early. So when two qualify, the one
        // later in the list is the component that stays set.
        for (int i = 0; i < possibleClockAppComponents.size(); i++) {
            try {
                ComponentName clockApp = possibleClockAppComponents.get(i);
                // A package or activity that isn't installed throws NameNotFoundException, which
                // is caught and skipped. An installed activity counts only if it is exported,
                // because other apps cannot start it otherwise.
                ActivityInfo activityInfo = packageManager.getActivityInfo(clockApp,
                        PackageManager.GET_META_DATA);
                if (activityInfo != null && activityInfo.exported) {
                    launchClockIntent.setComponent(clockApp);
                    foundClock = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        // Without a match the bare intent has no component, so null is returned instead.
        if (foundClock) {
            return launchClockIntent;
        } else {
            return null;
        }
    }
    /**
     * Only cancels the pending tick and does not repost it. Ticking resumes only when onTimeChange
     * or postTickIfOnScreen posts it again.
     */
    @Override
    public final void onTimeUpdate() {
        if (tickRunnable != null) {
            removeCallbacks(tickRunnable);
        }
    }
    /**
     * Removing before posting keeps at most one theme update queued, so a burst of broadcasts
     * leads to a single pending run.
     */
    protected final void refreshTheme() {
        if (handler != null) {
            if (themeUpdater != null) {
                Handler handler = this.handler;
                handler.removeCallbacks(themeUpdater);
                handler.post(themeUpdater);
            }
        }
    }

    /**
     * Any failure to start the activity is swallowed, so a tap cannot crash the launcher. With no
     * resolved intent, nothing happens.
     */
    @Override
    public final void onClick(View view) {
        if (launchIntent != null) {
            try {
                getContext().startActivity(launchIntent);
            } catch (Exception e) {}
        }
    }

    /**
     * Repaints the hands at once and restarts the tick chain. The pending tick is removed first
     * because every TickRunnable run reposts itself, and a second post would add a second
     * one-second loop. Re-arming uses the same centre test as postTickIfOnScreen, so an off-screen
     * clock stops ticking here.
     */
    @Override
    public final void onTimeChange() {
        if (handler != null && handsRotator != null) {
            handler.post(handsRotator);
            if (tickRunnable != null) {
                removeCallbacks(tickRunnable);

                int[] ol = new int[2];
                getLocationInWindow(ol);
                ol[0] = ol[0] + (getWidth() / 2);
                ol[1] = ol[1] + (getHeight() / 2);

                if (ol[0] > 0 && ol[0] <= screenWidth && ol[1] > 0 && ol[1] <= screenHeight) {
                    post(tickRunnable);
                }
            }
        }
    }

  
    /**
     * Handled exactly like onTimeChange.
     */
    @Override
    public final void onTimeTick() {
        onTimeChange();
    }


    /**
     * VISIBLE repaints the hands and registers the time callbacks again. GONE unregisters them and
     * drops a pending hand update. INVISIBLE matches neither branch and changes nothing.
     */
    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        Handler handler = this.handler;
        HandsRotator handsRotator = this.handsRotator;

        if (visibility == VISIBLE) {
            if (handsRotator != null && handler != null) {
                handler.post(handsRotator);

                TimeChangeMonitor.register(getContext(), this);
            }
        } else if (GONE == visibility) {
            if (handsRotator != null && handler != null) {
                TimeChangeMonitor.unregister(this);
                handler.removeCallbacks(handsRotator);
            }
        }

        super.onWindowVisibilityChanged(visibility);
    }

    {
        // Runs on handler through refreshTheme. Each run first hides the background image. It then
        // applies one of three built-in themes by key, or looks the key up in an external theme
        // package. Only built-in themes one and two reach the applySecondHandMode(false) at the
        // end; every other branch returns before it.
        themeUpdater = new Runnable() {
            @Override
            public final void run() {
                ClockView clockView = ClockView.this;
                String themeKey = SettingData.getWidgetClockThemeKey(getContext());
                clockView.backgroundImage.setVisibility(View.GONE);

                if (TextUtils.equals(themeKey, "kk_clock_theme_key_default_first")) {
                    clockView.dialImage.setImageResource(R.drawable.clock_dial_day);
                    clockView.hourHand.setImageResource(R.drawable.clock_hour);
                    clockView.minuteHand.setImageResource(R.drawable.clock_minute);
                    clockView.secondHand.setImageResource(R.drawable.clock_second);
                } else if (TextUtils.equals(themeKey, "kk_clock_theme_key_default_second")) {
                    clockView.dialImage.setImageResource(R.drawable.clock_theme_2_dial);
                    clockView.hourHand.setImageResource(R.drawable.clock_theme_2_hour);
                    clockView.minuteHand.setImageResource(R.drawable.clock_theme_2_minute);
                    clockView.secondHand.setImageResource(R.drawable.clock_theme_2_second);
                }else if (TextUtils.equals(themeKey, "kk_clock_theme_key_default_third")) {
                    clockView.dialImage.setImageResource(R.drawable.clock_theme_3_dial);
                    clockView.hourHand.setImageResource(R.drawable.clock_theme_3_hour);
                    clockView.minuteHand.setImageResource(R.drawable.clock_theme_3_minute);
                    // The third theme has no second-hand image, and applySecondHandMode(true)
                    // below turns the second hand off.
                    clockView.secondHand.setImageDrawable(null);

                    // The third theme gets its own background image, with any earlier tint
                    // cleared, only when IS_XDROID_LAUNCHER is set.
                    if (Utilities.IS_XDROID_LAUNCHER) {
                        String packageName = SettingData.getThemePackageName(getContext());
                        clockView.backgroundImage.setVisibility(View.VISIBLE);
                        clockView.backgroundImage.setImageResource(R.drawable.clock_theme_3_background);
                        clockView.backgroundImage.clearColorFilter();

                        // Tinting applies only when the saved theme package matches this name. The
                        // dial and minute hand take entries 1 and 6 of ColorScheme's colour list;
                        // the background and hour hand take the icon cache's background and
                        // foreground colours.
                        if (TextUtils.equals(packageName, "com.model.creative.launcher.wallpaper_adapter")) {
                            IconCache iconCache = LauncherAppState.getInstanceNoCreate().getIconCache();
                            if (iconCache != null) {
                                try {
                                    // Tinting goes ahead only when a first colour scheme is
                                    // obtained. Any exception, such as a colour list shorter than
                                    // seven entries, is swallowed and leaves whatever tints were
                                    // already set.
                                    ColorScheme colorScheme = z_2.c(iconCache.colorSchemes) ? null : (ColorScheme) iconCache.colorSchemes.get(0);
                                    if (colorScheme != null) {
                                        colorScheme = !z_2.c(iconCache.colorSchemes) ? iconCache.colorSchemes.get(0) : null;
                                        clockView.dialImage.setColorFilter((Integer) ColorScheme.getColorList()
                                                .get(1));
                                        clockView.backgroundImage.setColorFilter(iconCache.getColorBg());
                                        clockView.hourHand.setColorFilter(iconCache.getColorFg());
                                        clockView.minuteHand.setColorFilter((Integer) ColorScheme.getColorList()
                                                .get(6));
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                        }
                    }

                    clockView.applySecondHandMode(true);
                    return;
                } else {
                    try {
                        // Any other key is looked up in the external theme package. If that
                        // package isn't installed, NameNotFoundException leads to the built-in
                        // fallback below.
                        Context clockThemeContext = getContext().createPackageContext("com.kk.kkwidget.kkclockwidgettheme", Context.CONTEXT_IGNORE_SECURITY);
                        if (clockThemeContext != null) {
                            Resources clockThemeRes = clockThemeContext.getResources();
                            // getIdentifier returns 0 for a missing resource. The key, dial, hour
                            // and minute arrays are required, while a missing second-hand array
                            // only means the theme has no second hand.
                            int styleListKeyId = clockThemeRes.getIdentifier("widget_clock_style_list_key", "array", "com.kk.kkwidget.kkclockwidgettheme");
                            int dialListId = clockThemeRes.getIdentifier("widget_clock_style_list_dial", "array", "com.kk.kkwidget.kkclockwidgettheme");
                            int hourListId = clockThemeRes.getIdentifier("widget_clock_style_list_hour", "array", "com.kk.kkwidget.kkclockwidgettheme");
                            int minuteListId = clockThemeRes.getIdentifier("widget_clock_style_list_minute", "array", "com.kk.kkwidget.kkclockwidgettheme");
                            int secondListId = clockThemeRes.getIdentifier("widget_clock_style_list_second", "array", "com.kk.kkwidget.kkclockwidgettheme");
                            if (dialListId != 0 && styleListKeyId != 0 && hourListId != 0 && minuteListId != 0) {
                                String[] styleList = clockThemeRes.getStringArray(styleListKeyId);
                                TypedArray dialList = clockThemeRes.obtainTypedArray(dialListId);
                                TypedArray hourList = clockThemeRes.obtainTypedArray(hourListId);
                                TypedArray minuteList = clockThemeRes.obtainTypedArray(minuteListId);

                                // Decided before secondList is read, because the resulting hidden
                                // flag controls whether that array is obtained.
                                clockView.applySecondHandMode(secondListId == 0);
                                TypedArray secondList = null;
                                if (!secondHandHidden) {
                                    secondList = clockThemeRes.obtainTypedArray(secondListId);
                                }

                                // The arrays are matched by index, so their lengths must agree; on
                                // a mismatch the images are left as they were.
                                if (styleList.length != dialList.length() || styleList.length != hourList.length() || styleList.length != minuteList.length()) {
                                    return;
                                } else {
                                    // Index i of the key array picks entry i of each image array.
                                    // A key found at position 2 loads the third dial, hour, minute
                                    // and second drawables, and an unknown key changes no images.
                                    for (int i = 0; i < styleList.length; i++) {
                                        if (TextUtils.equals(themeKey, styleList[i])) {
                                            clockView.dialImage.setImageDrawable(clockThemeRes.getDrawable(dialList.getResourceId(i, 0)));
                                            clockView.hourHand.setImageDrawable(clockThemeRes.getDrawable(hourList.getResourceId(i, 0)));
                                            clockView.minuteHand.setImageDrawable(clockThemeRes.getDrawable(minuteList.getResourceId(i, 0)));
                                            clockView.secondHand.setVisibility(secondHandHidden ? INVISIBLE : VISIBLE);
                                            if (!secondHandHidden && secondList != null) {
                                                clockView.secondHand.setImageDrawable(clockThemeRes.getDrawable(secondList.getResourceId(i, 0)));
                                            }
                                            break;
                                        }
                                    }

                                    // TypedArrays are recycled after use, as the Android API
                                    // requires.
                                    dialList.recycle();
                                    hourList.recycle();
                                    minuteList.recycle();
                                    if (secondList != null) {
                                        secondList.recycle();
                                    }
                                }
                            }
                        }
                        return;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // Falls back to the first built-in theme and saves its key, so the next
                        // refresh takes that branch instead of trying the missing package again.
                        clockView.dialImage.setImageResource(R.drawable.clock_dial_day);
                        clockView.hourHand.setImageResource(R.drawable.clock_hour);
                        clockView.minuteHand.setImageResource(R.drawable.clock_minute);
                        clockView.secondHand.setImageResource(R.drawable.clock_second);

                        Context ctx = getContext();
                        PrefsManager.getInstance(ctx).putString(PrefsManager.prefsName(ctx), "pref_widget_clock_theme_key", "kk_clock_theme_key_default_first");
                        return;
                    }
                }

                clockView.applySecondHandMode(false);
            }
        };

        // tickRunnable starts unset; applySecondHandMode or onAttachedToWindow creates it when the
        // second hand is in use.
        tickRunnable = null;
    }
}
