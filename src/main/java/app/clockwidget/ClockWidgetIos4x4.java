/*
 * Shows four analog clocks for fixed GMT offsets inside a square launcher widget, without offset
 * labels. The constructor inflates the layout and builds a HandsUpdater4x4 that rotates each
 * clock's hands. TimeChangeMonitor ticks and visibility changes post that updater on a Handler.
 * Once attached, a SecondTicker reposts it every second while the widget's centre is on screen.
 * The widget is also registered as the TimeChangeMonitor listener, so attach and detach must stay
 * paired to avoid leftover registrations and posts.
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

import androidx.databinding.DataBindingUtil;

import app.adconfig.TaskRunner;
import app.util2.TimeChangeMonitor;
import app.widget.BaseWidget;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.R;
import com.model.creative.launcher.databinding.ClockWidgetIos4x4Binding;
import com.model.creative.widget.clock.ClockView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Unlike the 4x2 variant, it uses anonymous click listeners and sizes itself as a square.
 */
public final class ClockWidgetIos4x4 extends BaseWidget
        implements TimeChangeMonitor.TimeChangeListener
{
    ClockWidgetIos4x4Binding binding;
    /**
     * Posted only through handler, so it is also removed through handler; the view's own
     * removeCallbacks would not cancel it.
     */
    Runnable handsUpdater;
    Handler handler;
    private Intent clockIntent;
    /**
     * A SecondTicker built on first attach; it runs on the view's queue, not on handler.
     */
    private Runnable secondTicker;
    /**
     * Read once from the default display in the constructor and used by postIfOnScreen as the
     * visible bounds.
     */
    private int screenWidth, screenHeight;

    public ClockWidgetIos4x4(Context context) {
        super(context);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.clock_widget_ios_4x4, widgetContainer, true);
        this.widgetContainer.setPrimaryColor(0xFF1C1C1D);
        this.widgetContainer.setSecondaryColor(0xFF1C1C1D);
        handsUpdater = new HandsUpdater4x4();
        handler = new Handler();
        clockIntent = ClockView.findClockAppIntent(context);

        // The widget body and each of the four second-hand images all call launchClockApp.
        setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                launchClockApp();
            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View view) {
                launchClockApp();
            }
        };
        binding.clockSecond1.setOnClickListener(onClickListener);
        binding.clockSecond2.setOnClickListener(onClickListener);
        binding.clockSecond3.setOnClickListener(onClickListener);
        binding.clockSecond4.setOnClickListener(onClickListener);
    }

    protected void launchClockApp() {
        // A null intent does nothing, and startActivity failures are swallowed so a missing
        // activity cannot crash the launcher.
        if(clockIntent != null)try{getContext().startActivity(clockIntent);}catch (Exception ignored){}
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = widgetContainer.getLayoutParams();
        // The default edge is the container's shorter side, used when no spans are known.
        int minEdge = Math.min(layoutParams.width, layoutParams.height);
        ViewGroup.LayoutParams cellLayoutParams = getLayoutParams();
        View p = this;
        // Climbs at most six ancestors for CellLayout.LayoutParams. Those spans are used only when
        // the inherited spans are not both positive.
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
        if (cellHSpan>0 && cellVSpan>0) {
            // Example: container 900x800, spec width 1000, 4x4 spans. The edge is min(800/4*2,
            // 1000/4*2 - 100) = min(400, 400) = 400, two cells' worth.
            minEdge = Math.min((layoutParams.height / cellVSpan) * 2,
                    ((MeasureSpec.getSize(widthMeasureSpec) / cellHSpan) * 2)
                            - (MeasureSpec.getSize(widthMeasureSpec) - layoutParams.width));
        }
        else if(cellLayoutParams instanceof CellLayout.LayoutParams){
            minEdge = Math.min((layoutParams.height / ((CellLayout.LayoutParams) cellLayoutParams).cellVSpan) * 2,
                    (layoutParams.width / ((CellLayout.LayoutParams) cellLayoutParams).cellHSpan) * 2);

        }
        // Padding is 7% of the edge on every side: an edge of 400 gives 28 px.
        int padding = (int)(minEdge*0.07F);
        widgetContainer.setPadding(padding, padding, padding, padding);
        // The container is measured as an exact square of minEdge on both axes.
        widgetContainer.measure(MeasureSpec.makeMeasureSpec(minEdge, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(minEdge, MeasureSpec.EXACTLY));
    }

    @Override
    public void onTimeTick() {
        onTimeChange();
    }

    @Override
    public void onTimeChange() {
        if(handler != null && handsUpdater != null) {
            // Remove-then-post keeps at most one hands update queued. Here the second ticker is
            // restarted only when handler and handsUpdater exist.
            handler.removeCallbacks(handsUpdater);
            handler.post(handsUpdater);
            if(secondTicker != null) {
                removeCallbacks(secondTicker);
                postIfOnScreen(this);
            }
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // INVISIBLE is ignored; only VISIBLE restarts updates and only GONE stops them.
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
        if(this.handler != null && this.handsUpdater != null){
            this.handler.post(this.handsUpdater);
        }
        // Registration happens on every attach and is undone in onDetachedFromWindow.
        TimeChangeMonitor.register(getContext(), this);
        if (secondTicker == null) {
            secondTicker = new SecondTicker(this);
        }
        // secondTicker is always set by this point, so a TaskRunner built with this widget and 6
        // is scheduled 2000 ms after every attach.
        if (secondTicker != null) postDelayed(new TaskRunner(this, 6), 2000);
        super.onAttachedToWindow();
    }

    // Starts the second ticker only while the widget's centre lies on the screen.
    public static void postIfOnScreen(ClockWidgetIos4x4 thiz) {
        int[] point = new int[2];
        thiz.getLocationInWindow(point);
        // Adds half the size to the window location to test the widget's centre rather than its
        // corner. A centre at or below 0, or beyond the screen size, leaves the ticker stopped.
        point[0] += thiz.getWidth() / 2;
        point[1] += thiz.getHeight() / 2;
        if (point[0] > 0 && point[0] <= thiz.screenWidth && point[1] > 0 && point[1] <= thiz.screenHeight) {
            thiz.post(thiz.secondTicker);
        }
    }




    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks, the hands updater and the second ticker, so a detached view is no longer
        // driven.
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
    }

    @Override
    public void stopUpdates() {
        // Cancels only the per-second loop; tick-driven hand updates through handler still run.
        if (secondTicker != null) removeCallbacks(secondTicker);
    }


    /**
     * Unlike the 4x2 updater, it writes no offset labels and keeps no per-run state.
     */
    final class HandsUpdater4x4 implements Runnable{

        private void rotateHands(String tzName, ImageView h, ImageView m, ImageView s){
            int hour, minute, second;
            if(TextUtils.isEmpty(tzName)){
                hour = Calendar.getInstance().get(Calendar.HOUR);
                minute = Calendar.getInstance().get(Calendar.MINUTE);
                second = Calendar.getInstance().get(Calendar.SECOND);
            }
            else {
                // Calendar.HOUR is 0 to 11, so 12 o'clock maps to a hand angle of 0.
                Calendar ct = Calendar.getInstance(TimeZone.getTimeZone(tzName));
                hour = ct.get(Calendar.HOUR);
                minute = ct.get(Calendar.MINUTE);
                second = ct.get(Calendar.SECOND);
            }
            // 30 degrees per hour plus minute and second fractions: 9:15:00 gives 270 + 7.5 =
            // 277.5 degrees, and the minute hand gives 90.
            h.setRotation(hour*30 + (float) minute/2 + (float)second/120);
            m.setRotation(minute*6 + (float)second/10 );
            s.setRotation(second*6);
        }
        
        @Override public final void run() {
            // The order of these calls decides which numbered views in the binding show each zone.
            rotateHands("GMT-7:00", binding.clockHour1, binding.clockMinute1, binding.clockSecond1);
            rotateHands("GMT+9:00", binding.clockHour2, binding.clockMinute2, binding.clockSecond2);
            rotateHands("GMT+10:00", binding.clockHour3, binding.clockMinute3, binding.clockSecond3);
            rotateHands("GMT+2:00", binding.clockHour4, binding.clockMinute4, binding.clockSecond4);
        }
    }

}
