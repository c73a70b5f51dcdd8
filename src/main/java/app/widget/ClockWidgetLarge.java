/*
 * Draws a large clock widget showing a two-digit hour and minute, an AM/PM marker in 12-hour mode,
 * the English weekday and month-day, and the battery percentage; a tap opens a clock app. init
 * builds the views, the Handler and one TimeUpdater. Window attach and visibility callbacks post
 * that runnable and register with TimeChangeMonitor, while detach and GONE undo both.
 * TimeChangeMonitor callbacks funnel into onTimeChange, which reposts the same runnable, and
 * BatteryObserved callbacks rewrite the battery text directly. onMeasure forces the tap area to an
 * exact size derived from the cell spans.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.R;
import com.model.creative.launcher.blur.BlurDrawable;
import com.model.creative.launcher.util.BatteryObserved;
import com.model.creative.widget.clock.ClockView;

import app.util2.TimeChangeMonitor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class ClockWidgetLarge extends BaseWidget implements BatteryObserved.BatteryObserver, TimeChangeMonitor.TimeChangeListener {

    private Intent clickIntent;
    private Handler handler;
    private TextView hourText;
    private TextView minuteText;
    private TextView batteryText;
    private TextView weekdayText;
    private TextView dateText;
    /**
     * Written only in 12-hour mode. In 24-hour mode it keeps whatever text it already holds.
     */
    private TextView ampmText;
    private TimeUpdater timeUpdater;
    private View clickTarget;

    public ClockWidgetLarge(Context context) {
        super(context);
    }

    @Override
    protected final void init() {
        // The base setup must run first so that widgetContainer and launcher exist before the layout
        // is inflated into them.
        super.init();
        LayoutInflater.from(launcher).inflate(R.layout.layout_clock_widget_large, widgetContainer);
        clickTarget = findViewById(R.id.clock_widget_click);
        batteryText = findViewById(R.id.battery_percentage);
        dateText = findViewById(R.id.date_day);
        weekdayText = findViewById(R.id.clock_day_of_week);
        hourText = findViewById(R.id.clock_hour);
        minuteText = findViewById(R.id.clock_minute);
        ampmText = findViewById(R.id.clock_am);
        // A typeface is built from assets on every init call; the weekday uses one font and
        // the hour, minute and AM/PM texts share another.
        Typeface tf = Typeface.createFromAsset(launcher.getAssets(), "fonts/Debby.otf");
        weekdayText.setTypeface(tf);
        Typeface tf2 = Typeface.createFromAsset(launcher.getAssets(), "fonts/Aileron-Bold.ttf");
        hourText.setTypeface(tf2);
        minuteText.setTypeface(tf2);
        ampmText.setTypeface(tf2);
        hourText.setTextColor(0x66FFFFFF);
        minuteText.setTextColor(0x66FFFFFF);
        ampmText.setTextColor(0x66FFFFFF);
        float blurSize = getResources().getDimensionPixelSize(R.dimen.widget_blur_scale_size);
        // The blur drawable is kept in blurDrawable for the base class, while the container
        // itself gets a fixed background resource.
        blurDrawable = new BlurDrawable(launcher.mBlurWallpaperProvider, blurSize, 3);
        widgetContainer.setBackgroundResource(R.drawable.clock_widget_large_bg);

        // The updater and handler are created here, and every caller checks both for null, because
        // lifecycle callbacks may arrive before init has run.
        this.timeUpdater = new TimeUpdater();
        this.handler = new Handler();
        // May be null, which turns the tap action below into a no-op.
        clickIntent = ClockView.findClockAppIntent(launcher);
        clickTarget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickIntent != null) {
                    try {
                        // Exceptions from the launch are caught and dropped, so a tap cannot throw
                        // out of the listener.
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
        // VISIBLE and GONE are the only cases acted on. INVISIBLE changes nothing here.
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
        // Registration runs even when the handler is not yet created, because this call is outside
        // the null check.
        TimeChangeMonitor.register(getContext(), this);
        super.onAttachedToWindow();
        BatteryObserved.getBatteryObserved(getContext()).addListener(this);
        // Shows the current level at once. Scale 0 is passed because onBatteryChange ignores it.
        onBatteryChange(BatteryObserved.getBatteryObserved(getContext()).getBatteryLevel(), 0);
    }

    @Override
    public final void onBatteryChange(int level, int scale) {
        // For example, a level of 83 is displayed as "83%".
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
        // A minute tick takes the same path as a time or zone change.
        this.onTimeChange();
    }

    /**
     * After the normal pass, re-measures only the tap area, at an exact size. Span fields stored
     * on this widget take priority. When either of them is not positive, CellLayout.LayoutParams
     * found on this view or an ancestor are used. Failing both, the container's own layout-param
     * width and height pass through unchanged.
     */
    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // These are raw layout-param values, not measured sizes.
        ViewGroup.LayoutParams bgParams = widgetContainer.getLayoutParams();
        Math.min(bgParams.width, bgParams.height);
        int height = bgParams.height;
        int width = bgParams.width;
        // walk up at most six ancestors looking for the cell layout params
        ViewGroup.LayoutParams lp = getLayoutParams();
        View parent = this;
        // The loop also stops as soon as parameters of the wanted type are found, so lp ends
        // either as that type or as the last visited ancestor's params.
        for (int i = 0; i < 6 && !(lp instanceof CellLayout.LayoutParams); i++) {
            parent = (ViewGroup) parent.getParent();
            // Reaching the root ends the search with lp taken from the last view that had a
            // parent.
            if (parent == null) {
                break;
            }
            lp = parent.getLayoutParams();
        }
        // The widget's own span fields win over whatever the ancestor search found.
        if (cellHSpan > 0 && cellVSpan > 0) {
            // Integer division runs before the multiply, so the result rounds down to a whole
            // multiple of the factor. For example, height 400 with cellVSpan 2 gives 400 / 2 * 2 =
            // 400.
            height = bgParams.height / cellVSpan * 2;
            // Four column-widths of the measured spec, minus the spec's margin beyond the
            // background. For example, spec 800, cellHSpan 4, background 760: 800 / 4 * 4 - 40 = 760.
            width = MeasureSpec.getSize(widthSpec) / cellHSpan * 4 - (MeasureSpec.getSize(widthSpec) - bgParams.width);
            Math.min(height, width);
        } else if (lp instanceof CellLayout.LayoutParams) {
            CellLayout.LayoutParams cLp = (CellLayout.LayoutParams) lp;
            height = bgParams.height / cLp.cellVSpan * 2;
            width = bgParams.width / cLp.cellHSpan * 4;
            Math.min(height, width);
        }
        // EXACTLY specs make the tap area take these sizes regardless of its own layout params.
        clickTarget.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }


    @Override
    public final void onTimeUpdate() {
    }

    @Override
    public final void onTimeChange() {
        // Posting rather than running directly moves the refresh onto the handler's thread.
        if (null != timeUpdater && null != handler) {
            handler.post(timeUpdater);
        }
    }

    final class TimeUpdater implements Runnable {
        TimeUpdater() {
        }

        @Override
        public final void run() {

            // Each getInstance call reads the clock separately.
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            int hour;
            if (DateFormat.is24HourFormat(getContext())) {
                hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            } else {
                hour = Calendar.getInstance().get(Calendar.HOUR);
                // HOUR is 0 to 11, so 0 is shown as 12 for both midnight and noon.
                if (hour == 0) {
                    hour = 12;
                }
                // A separate Calendar read decides the marker by comparing AM_PM with Calendar.AM.
                ampmText.setText(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
            }
            // The "" prefix makes this string concatenation: hour 9 gives "09" and minute 30 gives
            // "30".
            hourText.setText("" + hour / 10 + hour % 10);
            minuteText.setText("" + minute / 10 + minute % 10);

            ClockWidgetLarge.updateDate(ClockWidgetLarge.this);
        }
    }


    /**
     * Locale.ENGLISH keeps names in English regardless of the device. "EEEE" gives, for example,
     * "Friday" and "MMMM dd" gives, for example, "July 04", and one Date serves both.
     */
    static void updateDate(ClockWidgetLarge instance) {
        SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        Date date = new Date(System.currentTimeMillis());
        instance.weekdayText.setText(format.format(date));
        format = new SimpleDateFormat("MMMM dd", Locale.ENGLISH);
        instance.dateText.setText(format.format(date));
    }

}
