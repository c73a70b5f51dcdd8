/*
 * Shows a compact clock widget with a two-digit hour and minute, the English weekday and
 * month-day, and the battery percentage, and opens a clock app when tapped. init inflates the
 * layout and creates the shared Handler and TimeUpdater. Attaching or becoming visible posts that
 * runnable and registers with TimeChangeMonitor. Detaching or becoming GONE unregisters and
 * cancels it. Every time callback ends in the same post, so all text updates run on the handler's
 * thread. The battery text is seeded on attach and then follows BatteryObserved callbacks until
 * detach.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.model.creative.launcher.R;
import com.model.creative.launcher.blur.BlurDrawable;
import com.model.creative.launcher.util.BatteryObserved;
import com.model.creative.widget.clock.ClockView;

import app.util2.TimeChangeMonitor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class ClockWidgetCompact extends BaseWidget implements BatteryObserved.BatteryObserver, TimeChangeMonitor.TimeChangeListener {

    /**
     * Resolved once in init. When no clock app intent is found it stays null, and taps then do
     * nothing.
     */
    private Intent clickIntent;
    private Handler handler;
    private TextView hourText;
    private TextView minuteText;
    private TextView batteryText;
    private TextView weekdayText;
    private TextView dateText;
    /**
     * One runnable instance is reused so that removeCallbacks can cancel every pending post of it.
     */
    private TimeUpdater timeUpdater;
    private View clickTarget;

    public ClockWidgetCompact(Context context) {
        super(context);
    }

    @Override
    protected final void init() {
        // The base setup must run first so that widgetContainer and launcher are available for
        // inflation.
        super.init();
        LayoutInflater.from(launcher).inflate(R.layout.layout_clock_widget_compact, widgetContainer);
        clickTarget = findViewById(R.id.clock_widget_click);
        batteryText = findViewById(R.id.battery_percentage);
        dateText = findViewById(R.id.date_day);
        weekdayText = findViewById(R.id.clock_day_of_week);
        hourText = findViewById(R.id.clock_hour);
        minuteText = findViewById(R.id.clock_minute);
        Typeface tf = Typeface.createFromAsset(launcher.getAssets(), "fonts/Debby.otf");
        weekdayText.setTypeface(tf);
        Typeface tf2 = Typeface.createFromAsset(launcher.getAssets(), "fonts/Aileron-Bold.ttf");
        hourText.setTypeface(tf2);
        minuteText.setTypeface(tf2);
        hourText.setTextColor(0x66FFFFFF);
        minuteText.setTextColor(0x66FFFFFF);
        float blurSize = getResources().getDimensionPixelSize(R.dimen.widget_blur_scale_size);
        blurDrawable = new BlurDrawable(launcher.mBlurWallpaperProvider, blurSize, 3);
        widgetContainer.setBackgroundResource(R.drawable.clock_widget_compact_bg);

        this.timeUpdater = new TimeUpdater();
        // A Handler built with no argument binds to the looper of the thread running init, and the
        // posted TimeUpdater later runs there.
        this.handler = new Handler();
        clickIntent = ClockView.findClockAppIntent(launcher);
        clickTarget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickIntent != null) {
                    try {
                        // Any launch failure is caught and dropped, so a tap never throws out of
                        // the listener.
                        getContext().startActivity(clickIntent);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.widget_type_clock);
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        // Only VISIBLE and GONE are handled. INVISIBLE leaves the registration and any pending
        // post unchanged.
        if (View.VISIBLE == visibility) {
            if (null != this.timeUpdater && null != this.handler) {
                this.handler.post(this.timeUpdater);
                TimeChangeMonitor.register(getContext(), this);
            }
        } else if (View.GONE == visibility) {
            if (null != this.timeUpdater && null != this.handler) {
                TimeChangeMonitor.unregister(this);
                this.handler.removeCallbacks(this.timeUpdater);
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected final void onAttachedToWindow() {
        if (null != this.handler && null != this.timeUpdater) {
            this.handler.post(this.timeUpdater);
        }
        // This call sits outside the null check, so registration happens even before init has
        // created the handler; onTimeChange then posts nothing until it exists.
        TimeChangeMonitor.register(getContext(), this);
        super.onAttachedToWindow();
        BatteryObserved.getBatteryObserved(getContext()).addListener(this);
        // Fills the text with the current level at once instead of waiting for the first change.
        // The scale of 0 is ignored by onBatteryChange.
        onBatteryChange(BatteryObserved.getBatteryObserved(getContext()).getBatteryLevel(), 0);
    }

    @Override
    public final void onBatteryChange(int level, int scale) {
        // The level is shown as given, so 57 becomes "57%". Scale plays no part.
        batteryText.setText(level + "%");
    }

    @Override
    protected final void onDetachedFromWindow() {
        TimeChangeMonitor.unregister(this);
        if (null != this.handler && null != this.timeUpdater) {
            this.handler.removeCallbacks(this.timeUpdater);
        }
        super.onDetachedFromWindow();
        BatteryObserved.getBatteryObserved(getContext()).removeListener(this);
    }

    @Override
    public final void onTimeTick() {
        this.onTimeChange();
    }

    @Override
    public final void onTimeUpdate() {

    }

    @Override
    public final void onTimeChange() {
        if (null != timeUpdater && null != handler) {
            handler.post(timeUpdater);
        }
    }

    final class TimeUpdater implements Runnable {
        TimeUpdater() {
        }

        @Override
        public final void run() {

            // Each Calendar.getInstance call reads the clock anew, so minute and hour come from
            // separate reads.
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            int hour;
            if (DateFormat.is24HourFormat(getContext())) {
                hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            } else {
                hour = Calendar.getInstance().get(Calendar.HOUR);
                // Calendar.HOUR runs from 0 to 11, so midnight and noon read 0 and are shown as
                // 12.
                if (hour == 0) {
                    hour = 12;
                }
            }
            // The leading empty string forces string concatenation and gives two digits. Hour 7
            // becomes "0" + "7" = "07", and hour 12 becomes "12".
            hourText.setText("" + hour / 10 + hour % 10);
            minuteText.setText("" + minute / 10 + minute % 10);
            updateDate(ClockWidgetCompact.this);

        }
    }

    /**
     * Locale.ENGLISH keeps the names in English whatever the device locale. "EEEE" yields the full
     * weekday, such as "Monday", and "MMMM dd" yields, for example, "March 05".
     */
    static void updateDate(ClockWidgetCompact instance) {
        SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // One Date feeds both formats, so the weekday and the date always agree.
        Date date = new Date(System.currentTimeMillis());
        instance.weekdayText.setText(format.format(date));
        format = new SimpleDateFormat("MMMM dd", Locale.ENGLISH);
        instance.dateText.setText(format.format(date));
    }

}
