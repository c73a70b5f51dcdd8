/*
 * Renders a medium clock widget: a two-digit hour and minute, the English weekday and month-day,
 * the battery percentage, and a tap area that launches a clock app when one was found. init
 * inflates the layout and creates the Handler and the single TimeUpdater that every refresh posts.
 * Attach and VISIBLE start refreshes and TimeChangeMonitor registration, and detach and GONE stop
 * them. Battery text follows BatteryObserved between attach and detach. onMeasure gives the tap
 * area an exact size computed from the cell spans.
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

public final class ClockWidgetMedium extends BaseWidget implements BatteryObserved.BatteryObserver, TimeChangeMonitor.TimeChangeListener {

    private Intent clickIntent;
    private Handler handler;
    private TextView hourText;
    private TextView minuteText;
    private TextView batteryText ;
    private TextView weekdayText;
    private TextView dateText;
    private TimeUpdater timeUpdater;

    private View clickTarget;


    public ClockWidgetMedium(Context context) {
        super(context);
    }

    @Override
    protected final void init() {
        // Must run before inflation, which relies on launcher and widgetContainer.
        super.init();
        LayoutInflater.from(launcher).inflate(R.layout.layout_clock_widget_medium, widgetContainer);
        clickTarget = findViewById(R.id.clock_widget_click);
        batteryText = findViewById(R.id.battery_percentage);
        dateText = findViewById(R.id.date_day);
        weekdayText = findViewById(R.id.clock_day_of_week);
        hourText = findViewById(R.id.clock_hour);
        minuteText = findViewById(R.id.clock_minute);
        // The weekday gets one asset font, and the hour and minute share another; both fonts are
        // loaded again on every init.
        Typeface tf = Typeface.createFromAsset(launcher.getAssets(), "fonts/Debby.otf");
        weekdayText.setTypeface(tf);
        Typeface tf2 = Typeface.createFromAsset(launcher.getAssets(), "fonts/Aileron-Bold.ttf");
        hourText.setTypeface(tf2);
        minuteText.setTypeface(tf2);
        hourText.setTextColor(0x66FFFFFF);
        minuteText.setTextColor(0x66FFFFFF);
        float blurSize = getResources().getDimensionPixelSize(R.dimen.widget_blur_scale_size);
        // Stored in the base-class field, while the container itself shows a fixed background
        // resource.
        blurDrawable = new BlurDrawable(launcher.mBlurWallpaperProvider, blurSize, 3);
        widgetContainer.setBackgroundResource(R.drawable.clock_widget_large_bg);

        // Created here, which is why the lifecycle callbacks check both for null before use.
        this.timeUpdater = new TimeUpdater();
        this.handler = new Handler();
        // Null when no clock app is found; the tap listener then does nothing.
        clickIntent = ClockView.findClockAppIntent(launcher);
        clickTarget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickIntent != null) {
                    try {
                        // Launch failures are caught and ignored.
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
        // Only VISIBLE and GONE act. INVISIBLE keeps the current state.
        if (View.VISIBLE == visibility) {
            if (null != this.timeUpdater && null != this.handler) {
                this.handler.post(this.timeUpdater);
                TimeChangeMonitor.register(getContext(), this);
            }
        } else if(View.GONE == visibility){
            if (null != this.timeUpdater && null != this.handler) {
                TimeChangeMonitor.unregister(this);
                this.handler.removeCallbacks(this.timeUpdater);
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected final void onAttachedToWindow() {
        if(null != this.handler && null != this.timeUpdater) {
            this.handler.post(this.timeUpdater);
        }
        // Outside the null check, so registration happens even before init.
        TimeChangeMonitor.register(getContext(), this);
        super.onAttachedToWindow();
        BatteryObserved.getBatteryObserved(getContext()).addListener(this);
        // Fills in the current level immediately; scale is passed as 0 and is unused.
        onBatteryChange(BatteryObserved.getBatteryObserved(getContext()).getBatteryLevel(), 0);
    }

    @Override
    public final void onBatteryChange(int level, int scale) {
        // For example, level 42 shows "42%".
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
        // Ticks reuse the time-change path.
        this.onTimeChange();
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        // After the normal measure, overrides only the tap area's size. The widget's own spans are
        // used first, then ancestor CellLayout params, and otherwise the raw container params.
        super.onMeasure(widthSpec, heightSpec);
        ViewGroup.LayoutParams bgParams = widgetContainer.getLayoutParams();
        Math.min(bgParams.width, bgParams.height);
        int height = bgParams.height;
        int width = bgParams.width;
        // walk up at most six ancestors looking for the cell layout params
        ViewGroup.LayoutParams lp = getLayoutParams();
        View parent = this;
        for (int i = 0; i < 6 && !(lp instanceof CellLayout.LayoutParams); i++) {
            parent = (ViewGroup) parent.getParent();
            // Ends early at the root, leaving lp as the last ancestor's params.
            if (parent == null) {
                break;
            }
            lp = parent.getLayoutParams();
        }
        if (cellHSpan > 0 && cellVSpan > 0) {
            // Example: a height of 300 with cellVSpan 3 gives 300 / 3 * 2 = 200.
            height = bgParams.height / cellVSpan * 2;
            // Two column-widths minus the spec's margin. For example, spec 800, cellHSpan 4,
            // background 760: 800 / 4 * 2 - 40 = 360.
            width = MeasureSpec.getSize(widthSpec) / cellHSpan * 2 - (MeasureSpec.getSize(widthSpec) - bgParams.width);
            Math.min(height, width);
        } else if (lp instanceof CellLayout.LayoutParams) {
            CellLayout.LayoutParams cLp = (CellLayout.LayoutParams) lp;
            // Fallback example: a background 760 by 400 with spans 4 by 2 gives width 760 / 4 * 2
            // = 380 and height 400 / 2 * 2 = 400.
            height = bgParams.height / cLp.cellVSpan * 2;
            width = bgParams.width / cLp.cellHSpan * 2;
            Math.min(height, width);
        }
        // EXACTLY forces these sizes on the tap area.
        clickTarget.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }


    @Override
    public final void onTimeUpdate() {
    }

    @Override
    public final void onTimeChange() {
        // Posting moves the refresh onto the handler's thread instead of running it inline.
        if(null != timeUpdater && null != handler) {
            handler.post(timeUpdater);
        }
    }

    final class TimeUpdater implements Runnable {
        TimeUpdater() {
        }

        @Override
        public final void run() {

            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            int hour;
            if(DateFormat.is24HourFormat(getContext())) {
                hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            }else {
                // HOUR runs 0 to 11, so 0 is shown as 12.
                hour = Calendar.getInstance().get(Calendar.HOUR);
                if (hour == 0) {
                    hour = 12;
                }
            }
            // Two digits come from string concatenation, so minute 5 gives "05".
            hourText.setText("" + hour / 10 + hour % 10);
            minuteText.setText("" + minute / 10 + minute % 10);
            updateDate(ClockWidgetMedium.this);

        }
    }

    /**
     * Names stay English through Locale.ENGLISH. One Date feeds the full weekday and the "MMMM dd"
     * date, for example "May 09".
     */
    static void updateDate(ClockWidgetMedium instance) {
        SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        Date date = new Date(System.currentTimeMillis());
        instance.weekdayText.setText(format.format(date));
        format = new SimpleDateFormat("MMMM dd", Locale.ENGLISH);
        instance.dateText.setText(format.format(date));
    }

}
