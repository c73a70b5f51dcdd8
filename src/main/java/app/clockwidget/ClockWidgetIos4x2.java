/*
 * Shows four analog clocks side by side inside a launcher widget, each set to a fixed GMT offset.
 * The constructor inflates the layout, reads the screen size and builds a HandsUpdater4x2, which
 * rotates every hand image and writes each clock's whole-hour difference from the device zone.
 * That updater is posted on a Handler at attach, when the window becomes visible, and on every
 * TimeChangeMonitor tick or time change. It is removed on GONE and on detach. A separate second
 * ticker is created at attach but is started only through postIfOnScreen, and it is cancelled on
 * GONE, on detach and by stopUpdates.
 */
package app.clockwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.background.SwitchRunnable;
import app.util2.TimeChangeMonitor;
import app.widget.BaseWidget;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.databinding.ClockWidgetIos4x2Binding;
import com.model.creative.widget.clock.ClockView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Acts as its own click listener and TimeChangeMonitor listener, so this same instance has to be
 * unregistered when it is hidden or detached, or it keeps receiving ticks.
 */
public final class ClockWidgetIos4x2 extends BaseWidget
        implements TimeChangeMonitor.TimeChangeListener, View.OnClickListener
{
    /**
     * Binding for the inflated layout, holding the dial, hand, offset-label and container views
     * that onMeasure, updateNightMode and the hands updater write to.
     */
    ClockWidgetIos4x2Binding binding;
    /**
     * Posted through handler, never through the view's own queue, so it must also be removed
     * through handler.
     */
    Runnable handsUpdater;
    /**
     * The no-argument Handler constructor ties it to the looper of the thread that builds the
     * widget.
     */
    Handler handler;
    private Intent clockIntent;
    /**
     * Null until the first attach, after which the same instance is reused across detach and
     * reattach.
     */
    private Runnable secondTicker;
    /**
     * Pixel size of the default display, read once in the constructor and used by postIfOnScreen
     * as the visible bounds.
     */
    private int screenWidth, screenHeight;
    /**
     * Six dp converted to pixels; onMeasure reserves three of these gaps out of the height when
     * deriving the clock size.
     */
    private int dotPaddingPx;

    public ClockWidgetIos4x2(Context context) {
        super(context);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout is added straight into widgetContainer, which
        // onMeasure then sizes.
        binding = DataBindingUtil.inflate(inflater, R.layout.clock_widget_ios_4x2, widgetContainer, true);
        this.widgetContainer.setPrimaryColor(0xFF1C1C1D);
        this.widgetContainer.setSecondaryColor(0xFF1C1C1D);
        dotPaddingPx = Utilities.pxFromDp(6f, getResources().getDisplayMetrics());
        handsUpdater = new HandsUpdater4x2();
        handler = new Handler();
        // May be null when no clock app is found, in which case onClick does nothing.
        clockIntent = ClockView.findClockAppIntent(context);

        // Taps on the second-hand images go to the same onClick as taps on the widget, so every
        // clock face opens the clock app.
        setOnClickListener(this);
        binding.clockSecond1.setOnClickListener(this);
        binding.clockSecond2.setOnClickListener(this);
        binding.clockSecond3.setOnClickListener(this);
        binding.clockSecond4.setOnClickListener(this);
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Skips all sizing until the layout has been inflated into binding.
        if(binding == null)return;
        ViewGroup.LayoutParams layoutParams = widgetContainer.getLayoutParams();
        ViewGroup.LayoutParams cellLayoutParams = getLayoutParams();
        int cellWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Subtracts the spec's extra width a second time: a spec of 1000 with a container 900 wide
        // gives 900 - 100 = 800.
        int minWidth = layoutParams.width - (cellWidth-layoutParams.width);

        int width = layoutParams.width, height = Math.min(layoutParams.height, minWidth);
        View p = this;
        // Climbs at most six ancestors looking for CellLayout.LayoutParams. Those spans are the
        // fallback used when the inherited cellHSpan and cellVSpan are not both positive.
        for(int i=0;i<6;i++){
            if(cellLayoutParams instanceof CellLayout.LayoutParams){
                break;
            }
            p = ((ViewGroup) p.getParent());
            if(p == null){
                break;
            }
            cellLayoutParams = p.getLayoutParams();
        }
        // Example: spec 1000, container 900x400, 4x2 spans. minWidth is 800, so height =
        // min(400/2*2, 800/4*2) = 400 and width = 1000/4*4 - 100 = 900.
        if (cellHSpan>0 && cellVSpan>0) {
            height = Math.min((layoutParams.height / cellVSpan) * 2,
                    (minWidth / cellHSpan) * 2);
            width = (MeasureSpec.getSize(widthMeasureSpec) / cellHSpan) * 4
                    - (MeasureSpec.getSize(widthMeasureSpec) - layoutParams.width);

            ViewGroup.LayoutParams cp = binding.iosClockParent.getLayoutParams();
            cp.height = height;
            cp.width = width;
        }
        else if(cellLayoutParams instanceof CellLayout.LayoutParams){
            height = Math.min((layoutParams.height / ((CellLayout.LayoutParams) cellLayoutParams).cellVSpan) * 2,
                    (minWidth / ((CellLayout.LayoutParams) cellLayoutParams).cellHSpan) * 2);
            width = (layoutParams.width / ((CellLayout.LayoutParams) cellLayoutParams).cellHSpan) * 4;
            ViewGroup.LayoutParams cp = binding.iosClockParent.getLayoutParams();
            cp.height = height;
            cp.width = width;
        }
        // Both views are forced to exactly this size. If neither branch ran, they get the
        // container width and the smaller of its height and minWidth.
        widgetContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        binding.iosClockParent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        // Example: height 400 with 18 px gaps gives dotSize (400-54)/2 = 173. With width 900,
        // padding = (900-692)/5 = 41, and arm, the vertical padding, is 60.
        int dotSize = (height-dotPaddingPx*3)/2;
        int padding = (width-dotSize*4)/5;
        float arm = height*0.15F;
        // The four horizontal paddings sum to padding at each outer edge, and to padding/4 plus
        // three quarters of padding between neighbours, so the five gaps come out about equal.
        binding.iosClockContainer1.setPadding(padding, (int)arm, padding/4, (int)arm);
        binding.iosClockContainer2.setPadding((padding/4)*3, (int)arm, padding/2, (int)arm);
        binding.iosClockContainer3.setPadding(padding/2, (int)arm, (padding/4)*3, (int)arm);
        binding.iosClockContainer4.setPadding(padding/4, (int)arm, padding, (int)arm);
    }


    @Override
    public void onClick(View view) {
        // Exceptions from startActivity are swallowed so that a missing or refused activity cannot
        // crash the launcher.
        if(clockIntent != null)try{getContext().startActivity(clockIntent);}catch (Exception ignored){}
    }

    @Override
    public void onTimeTick() {
        onTimeChange();
    }

    @Override
    public void onTimeChange() {
        if(handler != null && handsUpdater != null) {
            // Removing before posting leaves at most one pending hands update, however often ticks
            // arrive.
            handler.removeCallbacks(handsUpdater);
            handler.post(handsUpdater);
        }
        if(secondTicker != null) {
            // The ticker restarts only if the widget's centre is on screen; otherwise it stays
            // stopped until the next time or visibility event.
            removeCallbacks(secondTicker);
            postIfOnScreen(this);
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only VISIBLE and GONE are handled; INVISIBLE leaves the listener registration and any
        // pending updates as they are.
        if (visibility == View.VISIBLE) {
            if(this.handsUpdater != null && handler != null){
                handler.post(handsUpdater);
                TimeChangeMonitor.register(getContext(), this);
                if (secondTicker != null) postIfOnScreen(this);
            }
        }
        else if ( View.GONE == visibility ) {
            if(this.handsUpdater != null && handler != null){
                TimeChangeMonitor.unregister(this);
                handler.removeCallbacks(handsUpdater);
                if (secondTicker != null) removeCallbacks(secondTicker);
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }


    @Override
    protected void onAttachedToWindow() {
        // Draws the hands immediately and registers for time events. The second ticker is built
        // here but not started until postIfOnScreen runs.
        if(this.handler != null && this.handsUpdater != null){
            this.handler.post(this.handsUpdater);
        }
        TimeChangeMonitor.register(getContext(), this);
        if (secondTicker == null) {
            secondTicker = new WidgetRefreshTask(this);
        }
        // Schedules a SwitchRunnable, built with this widget and 3, to run 2000 ms after
        // attaching.
        postDelayed(new SwitchRunnable(this, 3), 2000);
        super.onAttachedToWindow();
    }

    // Starts the second ticker only while the widget's centre lies on the screen.
    public static void postIfOnScreen(ClockWidgetIos4x2 thiz) {
        int[] point = new int[2];
        thiz.getLocationInWindow(point);
        // getLocationInWindow gives the top-left corner, so half the size is added to reach the
        // centre. For example, a 400-wide widget at x -300 has its centre at -100 and is not
        // started.
        point[0] += thiz.getWidth() / 2;
        point[1] += thiz.getHeight() / 2;
        if (point[0] > 0 && point[0] <= thiz.screenWidth && point[1] > 0 && point[1] <= thiz.screenHeight) {
            thiz.post(thiz.secondTicker);
        }
    }




    @Override
    protected void onDetachedFromWindow() {
        // Unregisters and drops every pending update, so the detached view is no longer driven.
        TimeChangeMonitor.unregister(this);
        if(this.handler != null && this.handsUpdater != null){
            this.handler.removeCallbacks(this.handsUpdater);
        }
        if (secondTicker != null) removeCallbacks(secondTicker);
        super.onDetachedFromWindow();
    }


    @Override
    public String getTitle() {
        return getResources().getString(R.string.clock_name);
    }

    @Override
    public void updateNightMode() {
        super.updateNightMode();
        // Clocks 1 and 3 get a black dial with white hour and minute hands and yellow second
        // hands. Clocks 2 and 4 get a white dial with black hands, so the faces alternate across
        // the row.
        binding.clockDial1.setImageResource(com.model.creative.widget.clock.R.drawable.clock_dial_black);
        binding.clockDial3.setImageResource(com.model.creative.widget.clock.R.drawable.clock_dial_black);
        binding.clockHour1.setImageResource(com.model.creative.widget.clock.R.drawable.clock_hour_white);
        binding.clockHour3.setImageResource(com.model.creative.widget.clock.R.drawable.clock_hour_white);
        binding.clockMinute1.setImageResource(com.model.creative.widget.clock.R.drawable.clock_minute_white);
        binding.clockMinute3.setImageResource(com.model.creative.widget.clock.R.drawable.clock_minute_white);
        binding.clockSecond1.setImageResource(com.model.creative.widget.clock.R.drawable.clock_second_yellow);
        binding.clockSecond3.setImageResource(com.model.creative.widget.clock.R.drawable.clock_second_yellow);

        binding.clockDial2.setImageResource(com.model.creative.widget.clock.R.drawable.clock_dial_white);
        binding.clockDial4.setImageResource(com.model.creative.widget.clock.R.drawable.clock_dial_white);
        binding.clockHour2.setImageResource(com.model.creative.widget.clock.R.drawable.clock_hour_black);
        binding.clockHour4.setImageResource(com.model.creative.widget.clock.R.drawable.clock_hour_black);
        binding.clockMinute2.setImageResource(com.model.creative.widget.clock.R.drawable.clock_minute_black);
        binding.clockMinute4.setImageResource(com.model.creative.widget.clock.R.drawable.clock_minute_black);
        binding.clockSecond2.setImageResource(2131230977);
        binding.clockSecond4.setImageResource(2131230977);
    }

    @Override
    public void stopUpdates() {
        // Cancels only the second ticker; hand updates driven by time ticks through handler keep
        // running.
        if (secondTicker != null) removeCallbacks(secondTicker);
    }


    /**
     * Recomputes all four clocks in one pass, so one post keeps every face and offset label in
     * step.
     */
    final class HandsUpdater4x2 implements Runnable{

        /**
         * Set at the start of each run and read by rotateHands, so all four labels compare against
         * the same instant and the same device offset.
         */
        long nowMillis, tzOffsetHours;

        private void rotateHands(String tzName, ImageView h, ImageView m, ImageView s, TextView offsetView){
            int hour, minute, second;
            long offset;
            // An empty zone name uses the device's own zone and reports an offset of 0.
            if(TextUtils.isEmpty(tzName)){
                hour = Calendar.getInstance().get(Calendar.HOUR);
                minute = Calendar.getInstance().get(Calendar.MINUTE);
                second = Calendar.getInstance().get(Calendar.SECOND);
                offset = 0;
            }
            else {
                TimeZone tz = TimeZone.getTimeZone(tzName);
                Calendar ct = Calendar.getInstance(tz);
                // Calendar.HOUR runs 0 to 11, so both noon and midnight give an hour of 0 and a
                // hand angle of 0.
                hour = ct.get(Calendar.HOUR);
                minute = ct.get(Calendar.MINUTE);
                second = ct.get(Calendar.SECOND);
                // Both offsets are cut to whole hours by integer division. For example, a device
                // at GMT+2 showing GMT+9 gives 9 - 2 = 7.
                offset = (tz.getOffset(nowMillis)/(3600*1000L)) - tzOffsetHours;
            }
            // The hour hand moves 30 degrees per hour plus the minute and second fractions:
            // 3:30:00 gives 90 + 15 + 0 = 105 degrees, and the minute hand gives 180.
            h.setRotation(hour*30 + (float)minute/2 + (float) second /120);
            m.setRotation(minute*6 + (float) second/10 );
            s.setRotation(second*6);
            // A plus sign is added only for positive values, because negatives carry their own
            // minus: 7 shows +7Hour, -9 shows -9Hour and 0 shows 0Hour.
            offsetView.setText((offset>0? "+":"") + offset + "Hour");
        }
        
        @Override public final void run() {
            nowMillis = System.currentTimeMillis();
            tzOffsetHours = Calendar.getInstance().getTimeZone().getOffset(nowMillis)/(3600*1000L);
            // The order of these calls fixes which numbered views show which zone, and
            // updateNightMode colours them by the same 1 to 4 numbering.
            rotateHands("GMT-7:00", binding.clockHour1, binding.clockMinute1, binding.clockSecond1, binding.iosClockOffsetTv1);
            rotateHands("GMT+9:00", binding.clockHour2, binding.clockMinute2, binding.clockSecond2, binding.iosClockOffsetTv2);
            rotateHands("GMT+10:00", binding.clockHour3, binding.clockMinute3, binding.clockSecond3, binding.iosClockOffsetTv3);
            rotateHands("GMT+2:00", binding.clockHour4, binding.clockMinute4, binding.clockSecond4, binding.iosClockOffsetTv4);
        }
    }

}
