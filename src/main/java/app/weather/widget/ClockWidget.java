/*
 * Shows four analog clock faces, each set to a fixed GMT offset, with a label giving that zone's
 * whole-hour distance from the device's zone. ClockTicker reads the time and rotates the hands. It
 * runs on a main-looper handler when the widget attaches, becomes visible or hears a time change
 * from TimeChangeMonitor, and once a second through SecondTicker while running is true. The face
 * bindings exist only after updateNightMode has run on the main thread, so until then ticks and
 * measuring leave the faces alone. Detaching or going GONE unregisters the listener and drops
 * pending posts.
 */
package app.weather.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.databinding.ClockWidgetIos4x2Binding;
import com.model.creative.widget.clock.ClockView;

import app.util2.TimeChangeMonitor;
import app.widget.BaseWidget;

import java.util.TimeZone;

import java.util.Calendar;
import java.util.TimeZone;

public final class ClockWidget extends BaseWidget implements TimeChangeMonitor.TimeChangeListener, View.OnClickListener {
    /**
     * Bound to the main looper because ClockTicker changes views; SecondTicker posts through this
     * same handler.
     */
    final Handler handler;
    final Runnable clockRunnable;
    private final Intent clickIntent;
    /**
     * Set lazily in updateNightMode; while null, ClockTicker and onMeasure skip the faces
     * entirely.
     */
    ClockWidgetIos4x2Binding clockBinding;
    /**
     * When above zero, replaces the measured height in onMeasure; zero or less keeps the height
     * the content asks for.
     */
    int fixedHeight;
    /**
     * Created on first attach and reused afterwards; it is posted with View.post, unlike
     * clockRunnable, which goes through handler.
     */
    private Runnable tickRunnable;
    /**
     * Gates SecondTicker: while false, a tick neither updates the hands nor schedules the next
     * one.
     */
    public boolean running;
    private int margin;

    @Override
    protected final void onAttachedToWindow() {
        // Draws the hands at once so the faces are right before any tick arrives.
        if (this.handler != null && this.clockRunnable != null) {
            this.handler.post(this.clockRunnable);
        }
        TimeChangeMonitor.register(this.getContext(), this);
        // Made once and reused across re-attachments, so removeCallbacks elsewhere finds the same
        // instance.
        if (this.tickRunnable == null) {
            this.tickRunnable = new SecondTicker(this);
        }
        // Runs the ticker once; it only keeps going if running is already true, for example after
        // startTicking.
        this.post(this.tickRunnable);
        super.onAttachedToWindow();
    }

    public ClockWidget(final Context context) {
        super(context);
        this.running = false;
        this.clockRunnable = new ClockTicker();
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        LayoutInflater.from(context).inflate(R.layout.ios_clock_widget_4x2, widgetContainer, true);
        widgetContainer.setPrimaryColor(-14935011);
        widgetContainer.setSecondaryColor(-14935011);
        // Six dp converted to pixels; onMeasure subtracts three of these from the space used to
        // size each face.
        margin = Utilities.pxFromDp(6f, getResources().getDisplayMetrics());
        handler = new Handler(Looper.getMainLooper());
        // May be null when no clock app is found, and onClick then does nothing.
        clickIntent = ClockView.findClockAppIntent(context);
        setOnClickListener(this);
        label.setVisibility(View.GONE);
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.cm_title_weather_clock);
    }

    @Override
    public final void updateNightMode() {
        super.updateNightMode();
        // The binding is made only when this is called on the main thread; a call from another
        // thread with no binding yet changes no images.
        if (clockBinding == null && Looper.myLooper() == Looper.getMainLooper()) {
            clockBinding = ClockWidgetIos4x2Binding.bind(findViewById(R.id.ios7_clock));
        }
        if (clockBinding != null) {
            // Faces 1 and 3 get the plain drawables, faces 2 and 4 the _ex set.
            clockBinding.clockDial1.setImageResource(R.drawable.ios_clock_widget_clock_dial);
            clockBinding.clockDial3.setImageResource(R.drawable.ios_clock_widget_clock_dial);
            clockBinding.clockHour1.setImageResource(R.drawable.ios_clock_widget_clock_hour);
            clockBinding.clockHour3.setImageResource(R.drawable.ios_clock_widget_clock_hour);
            clockBinding.clockMinute1.setImageResource(R.drawable.ios_clock_widget_clock_minute);
            clockBinding.clockMinute3.setImageResource(R.drawable.ios_clock_widget_clock_minute);
            clockBinding.clockSecond1.setImageResource(R.drawable.ios_clock_widget_clock_second);
            clockBinding.clockSecond3.setImageResource(R.drawable.ios_clock_widget_clock_second);
            clockBinding.clockDial2.setImageResource(R.drawable.ios_clock_widget_clock_dial_ex);
            clockBinding.clockDial4.setImageResource(R.drawable.ios_clock_widget_clock_dial_ex);
            clockBinding.clockHour2.setImageResource(R.drawable.ios_clock_widget_clock_hour_ex);
            clockBinding.clockHour4.setImageResource(R.drawable.ios_clock_widget_clock_hour_ex);
            clockBinding.clockMinute2.setImageResource(R.drawable.ios_clock_widget_clock_minute_ex);
            clockBinding.clockMinute4.setImageResource(R.drawable.ios_clock_widget_clock_minute_ex);
            clockBinding.clockSecond2.setImageResource(R.drawable.ios_clock_widget_clock_second_ex);
            clockBinding.clockSecond4.setImageResource(R.drawable.ios_clock_widget_clock_second_ex);
        }
    }

    /**
     * Time updates arrive through onTimeChange and onTimeTick instead, so this callback has no
     * work.
     */
    @Override
    public final void onTimeUpdate() {}

    public final void stopTicking() {
        running = false;
        removeCallbacks(tickRunnable);
    }

    /**
     * Removing first keeps a single tick chain; without it, each call would start another chain
     * and the hands would update more than once a second.
     */
    public final void startTicking() {
        running = true;
        removeCallbacks(tickRunnable);
        post(tickRunnable);
    }

    @Override
    public final void onClick(final View view) {
        // Any exception from starting the activity is swallowed, so a failed start leaves the tap
        // without effect.
        if (clickIntent != null) {
            try {
                getContext().startActivity(clickIntent);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Undoes what onAttachedToWindow set up, so no posted runnable touches the views after
        // detach.
        TimeChangeMonitor.unregister(this);
        if (handler != null && clockRunnable != null) {
            handler.removeCallbacks(clockRunnable);
        }
        final Runnable tickRunnable = this.tickRunnable;
        if (tickRunnable != null) {
            removeCallbacks(tickRunnable);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onMeasure(final int n, final int n2) {
        // Measures with spec 0, an unspecified height, so the content picks its own height; the
        // incoming height spec is ignored.
        super.onMeasure(n, 0);
        int measuredHeight = getMeasuredHeight();
        final int measuredWidth = getMeasuredWidth();
        final int fixedHeight = this.fixedHeight;
        if (fixedHeight > 0) {
            measuredHeight = fixedHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
        // The container fills the width inside this view's padding and the chosen height, and is
        // measured to exactly that size.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) widgetContainer.getLayoutParams();
        layoutParams.height = measuredHeight;
        layoutParams.width = measuredWidth - getPaddingLeft() - getPaddingRight();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        widgetContainer.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY));
        if (clockBinding != null) {
            final ViewGroup.LayoutParams containerParams = widgetContainer.getLayoutParams();
            final int height = containerParams.height;
            final int width = containerParams.width;
            // min is the smaller side; each face is sized from half of it, less three margins.
            final int min = Math.min(height, width);
            final ViewGroup.LayoutParams clockParams = clockBinding.iosClockParent.getLayoutParams();
            clockParams.width = width;
            clockParams.height = height;
            clockBinding.iosClockParent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            final int paddingBottom = clockBinding.iosClockContainer1.getPaddingBottom();
            // Horizontal gap shared out among the four clock faces
            final int n3 = (width - (min - margin * 3) / 2 * 4) / 5;
            // Example: width 400, height 200 and margin 18 give min 200, a face size of (200 - 54)
            // / 2 = 73 and a gap of (400 - 292) / 5 = 21. With integer division, container 1 gets
            // left 21 and right 5, container 2 left 15 and right 10, container 3 left 10 and right
            // 15, and container 4 left 5 and right 21. The top padding is the gap, and the bottom
            // padding is kept.
            clockBinding.iosClockContainer1.setPadding(n3, n3, n3 / 4, paddingBottom);
            clockBinding.iosClockContainer2.setPadding(n3 / 4 * 3, n3, n3 / 2, paddingBottom);
            clockBinding.iosClockContainer3.setPadding(n3 / 2, n3, n3 / 4 * 3, paddingBottom);
            clockBinding.iosClockContainer4.setPadding(n3 / 4, n3, n3, paddingBottom);
        }
    }

    @Override
    public final void onTimeChange() {
        // Removing first collapses several queued redraws into one.
        if (handler != null && clockRunnable != null) {
            handler.removeCallbacks(clockRunnable);
            handler.post(clockRunnable);
        }
    }

    @Override
    public final void onTimeTick() {
        onTimeChange();
    }

    @Override
    protected final void onWindowVisibilityChanged(final int visibility) {
        final Handler handler = this.handler;
        final Runnable clockRunnable = this.clockRunnable;
        if (visibility == View.VISIBLE) {
            if (clockRunnable != null && handler != null) {
                handler.post(clockRunnable);
                TimeChangeMonitor.register(getContext(), this);
                final Runnable tickRunnable = this.tickRunnable;
                if (tickRunnable != null) {
                    post(tickRunnable);
                }
            }
        } else if (View.GONE == visibility && clockRunnable != null && handler != null) {
            TimeChangeMonitor.unregister(this);
            handler.removeCallbacks(clockRunnable);
            final Runnable tick = this.tickRunnable;
            if (tick != null) {
                removeCallbacks(tick);
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    final class ClockTicker implements Runnable {
        /**
         * Read once per run so all four faces compute their offsets from the same instant.
         */
        long lastTimeMillis;
        /**
         * The device zone's offset in whole hours, truncated toward zero; each face label
         * subtracts it.
         */
        long utcOffsetHours;

        // Rotates one clock's hands and shows its offset in hours from the local zone
        private void updateClockHands(final String timeZoneId, final ImageView hourHand, final ImageView minuteHand, final ImageView secondHand, final TextView offsetText) {
            final int hours;
            final int minutes;
            final int seconds;
            final long offsetHours;
            // An empty id uses the device's zone and labels it as zero hours away.
            if (TextUtils.isEmpty(timeZoneId)) {
                // Calendar fields 10, 12 and 13 are HOUR (0 to 11), MINUTE and SECOND, so
                // afternoon hours fold onto the twelve-hour dial.
                hours = Calendar.getInstance().get(10);
                minutes = Calendar.getInstance().get(12);
                seconds = Calendar.getInstance().get(13);
                offsetHours = 0L;
            } else {
                final TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
                final Calendar instance = Calendar.getInstance(timeZone);
                hours = instance.get(10);
                minutes = instance.get(12);
                seconds = instance.get(13);
                // Both offsets are divided by 3,600,000 ms with truncation, so half-hour zones
                // lose their minutes. Example: a device at GMT+2 and the id GMT-7:00 give -7 - 2 =
                // -9, shown as -9Hour.
                offsetHours = timeZone.getOffset(lastTimeMillis) / 3600000L - utcOffsetHours;
            }
            // 30 degrees per hour around the dial.
            final int n6 = hours * 30;
            // The hour hand also moves 0.5 degrees per minute and 1/120 degree per second; at
            // 3:30:00 it sits at 90 + 15 = 105 degrees.
            hourHand.setRotation(minutes / 2.0f + n6 + seconds / 120.0f);
            // 6 degrees per minute plus 0.1 per second, so 30 minutes 30 seconds gives 183
            // degrees.
            minuteHand.setRotation(minutes * 6 + seconds / 10.0f);
            secondHand.setRotation(seconds * 6);
            // Only positive offsets get a plus sign; zero shows as 0Hour, and negatives keep their
            // minus.
            offsetText.setText((offsetHours > 0L ? "+" : "") + offsetHours + "Hour");
        }

        @Override
        public final void run() {
            lastTimeMillis = System.currentTimeMillis();
            // Must be set before the four updates below, which subtract it.
            utcOffsetHours = Calendar.getInstance().getTimeZone().getOffset(lastTimeMillis) / 3600000L;
            if (clockBinding != null) {
                // Fixed GMT offsets in Java's custom id form, so these faces do not follow
                // daylight saving.
                updateClockHands("GMT-7:00", clockBinding.clockHour1, clockBinding.clockMinute1, clockBinding.clockSecond1, clockBinding.iosClockOffsetTv1);
                updateClockHands("GMT+9:00", clockBinding.clockHour2, clockBinding.clockMinute2, clockBinding.clockSecond2, clockBinding.iosClockOffsetTv2);
                updateClockHands("GMT+10:00", clockBinding.clockHour3, clockBinding.clockMinute3, clockBinding.clockSecond3, clockBinding.iosClockOffsetTv3);
                updateClockHands("GMT+2:00", clockBinding.clockHour4, clockBinding.clockMinute4, clockBinding.clockSecond4, clockBinding.iosClockOffsetTv4);
            }
        }
    }
}
