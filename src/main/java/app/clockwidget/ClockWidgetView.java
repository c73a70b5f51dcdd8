/*
 * Shows an analog clock built from four ImageViews (a face and three hands) and turns the hands to
 * the current time. Two runnables work together. ClockHandsUpdater reads the time and sets the
 * hand rotations. ClockRefreshTask, posted on this view, posts that updater to handler and then
 * reposts itself every 1000 ms. Attach, VISIBLE and time-change callbacks start that loop only
 * when the view's center lies within the screen size captured at construction. Detach, GONE and
 * stopUpdates remove it.
 */
package app.clockwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import app.util2.TimeChangeMonitor;
import app.widget.BaseWidget;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.R;
import com.model.creative.widget.clock.ClockView;

import java.util.Calendar;

// analog clock widget whose hands follow the current time
public final class ClockWidgetView extends BaseWidget implements View.OnClickListener, TimeChangeMonitor.TimeChangeListener {

    private ImageView faceView, hourHand, minuteHand, secondHand;

    /**
     * Package-visible because ClockRefreshTask reads both. handler is a no-argument Handler bound
     * to the constructing thread's Looper and runs handsUpdater, while refreshTask goes through
     * the view's own post queue.
     */
    Runnable handsUpdater;
    Handler handler;
    /**
     * Pixel size of the default display, read once in the constructor; every on-screen check
     * compares the view's center against it.
     */
    private int screenWidth, screenHeight;

    /**
     * A ClockRefreshTask created on first attach and reused afterwards; it is null before then,
     * which is why each use checks it.
     */
    private Runnable refreshTask;

    /**
     * Adds half the width and height to the window location to get the view's center, and posts
     * refreshTask only when that center lies in (0, screenWidth] by (0, screenHeight]. E.g. a
     * 200x200 view at (-150, 100) has its center at (-50, 200) and is skipped; a center at exactly
     * x = 0 is skipped too.
     */
    public static void postIfOnScreen(ClockWidgetView clockWidgetView) {
        int[] location = new int[2];
        clockWidgetView.getLocationInWindow(location);
        location[0] = location[0] + (clockWidgetView.getWidth() / 2);
        location[1] = location[1] + (clockWidgetView.getHeight() / 2);
        if (location[0] > 0 && location[0] <= clockWidgetView.screenWidth && location[1] > 0 && location[1] <= clockWidgetView.screenHeight) {
            clockWidgetView.post(clockWidgetView.refreshTask);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        // Sets the hands at once instead of waiting for the per-second loop.
        if (handler != null && handsUpdater != null) {
            handler.post(handsUpdater);
        }
        TimeChangeMonitor.register(getContext(), this);
        // Created only once, so the removeCallbacks calls elsewhere match the same instance that
        // was posted.
        if (this.refreshTask == null) {
            this.refreshTask = new ClockRefreshTask(this);
        }
        // The loop starts only after this 2000 ms delay, and only if the view is on screen by
        // then; until that point only this first update and time-change callbacks move the hands.
        postDelayed(() -> postIfOnScreen(this), 2000);
        super.onAttachedToWindow();
    }

    public ClockWidgetView(final Context context) {
        super(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // Inflates into widgetContainer with attachToRoot true, so the findViewById calls below
        // can find the face and hands.
        LayoutInflater.from(this.launcher).inflate(2131558531, this.widgetContainer, true);
        this.widgetContainer.setPrimaryColor(-14935011);
        this.widgetContainer.setSecondaryColor(-14935011);
        this.faceView = this.findViewById(R.id.clock_face);
        this.hourHand = this.findViewById(R.id.clock_hour_hand);
        this.minuteHand = this.findViewById(R.id.clock_minute_hand);
        this.secondHand = this.findViewById(R.id.clock_second_hand);
        this.handsUpdater = new ClockHandsUpdater();
        this.handler = new Handler();
        // May yield null, in which case onClick does nothing.
        launchIntent = ClockView.findClockAppIntent(context);
        this.setOnClickListener(this);
        // A click on the second hand and a click on the whole view both reach onClick.
        secondHand.setOnClickListener(this);
    }

    @Override
    public final String getTitle() {
        return this.getResources().getString(2131886151);
    }

    private Intent launchIntent;

    @Override
    public final void updateNightMode() {
        super.updateNightMode();
        // Sets nightMode on every call and swaps all four images for the drawables named here.
        this.nightMode = true;
        this.faceView.setImageResource(2131230970);
        this.hourHand.setImageResource(2131230972);
        this.minuteHand.setImageResource(2131230974);
        this.secondHand.setImageResource(2131230976);
    }

    @Override
    public final void stopUpdates() {
        // Removes only the pending loop post on this view. A handsUpdater already queued on
        // handler and the time listener both stay, and the next onTimeChange restarts the loop if
        // the view is on screen.
        if (this.refreshTask != null) {
            removeCallbacks(refreshTask);
        }
    }

    @Override
    public final void onClick(View view) {
        if (this.launchIntent != null) {
            // Any exception from startActivity, such as no activity matching the intent, is
            // swallowed, so the click has no effect.
            try {
                this.getContext().startActivity(this.launchIntent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Stops time callbacks and drops pending hand posts on the handler and refresh posts on
        // the view before detaching.
        TimeChangeMonitor.unregister(this);
        if (this.handler != null && this.handsUpdater != null) {
            this.handler.removeCallbacks(this.handsUpdater);
        }
        if (this.refreshTask != null && this.handler != null) {
            removeCallbacks(this.refreshTask);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams clockLayoutParam = this.widgetContainer.getLayoutParams();
        int clockHeight = clockLayoutParam.height;
        int clockWidth = clockLayoutParam.width;
        // Starting side is the smaller of the container's width and height params; it is kept when
        // neither span source below applies.
        clockHeight = Math.min(clockHeight, clockWidth);

        // walk up at most 6 parents looking for the cell layout params
        int depth = 0;
        View view = this;
        ViewGroup.LayoutParams cellLayoutParams = this.getLayoutParams();
        while (depth < 6 && !(cellLayoutParams instanceof CellLayout.LayoutParams)) {
            view = (ViewGroup) view.getParent();
            if (view == null) {
                break;
            }
            cellLayoutParams = view.getLayoutParams();
            depth++;
        }

        // Spans known to the widget win. Each term is two cells' size, and the width term also
        // subtracts the width the container leaves unused. E.g. width spec 800, cellHSpan 4, container
        // width 760: 800 / 4 * 2 - 40 = 360. Integer division truncates before doubling.
        if (this.cellHSpan > 0 && this.cellVSpan > 0) {
            final int ctSpanHeight = this.cellVSpan;
            final int ctSpanWidth = this.cellHSpan;
            clockHeight = Math.min(clockLayoutParam.height / ctSpanHeight * 2, (View.MeasureSpec.getSize(widthMeasureSpec) / ctSpanWidth * 2) - ((MeasureSpec.getSize(widthMeasureSpec) - clockLayoutParam.width)));
        } else if (this.getLayoutParams() instanceof CellLayout.LayoutParams) {
            // Reached only when this view's own params are cell params; the walk above then stops
            // at depth 0, so cellLayoutParams is that same object.
            CellLayout.LayoutParams clockLayoutParams = (CellLayout.LayoutParams) cellLayoutParams;
            final int ctSpanHeight = clockLayoutParams.cellVSpan;
            final int ctSpanWidth = clockLayoutParams.cellHSpan;
            clockHeight = Math.min(clockLayoutParam.height / ctSpanHeight * 2, clockLayoutParam.width / ctSpanWidth * 2);
        }


        // Padding is 5% of the side, truncated: a side of 360 gives 18 px on each edge.
        int padding = (int) (clockHeight * .05F);
        this.widgetContainer.setPadding(padding, padding, padding, padding);
        // The container is always measured as an exact square of that side, whatever size
        // super.onMeasure gave this view.
        this.widgetContainer.measure(MeasureSpec.makeMeasureSpec(clockHeight, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(clockHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public final void onTimeTick() {
        // Minute ticks take the same path as time changes.
        onTimeChange();
    }

    @Override
    protected final void onWindowVisibilityChanged(final int visibility) {
        // VISIBLE posts the hands, registers for time changes and starts the loop if the view is
        // on screen. Only GONE undoes this, so INVISIBLE leaves everything running.
        if (visibility == View.VISIBLE) {
            if (this.handsUpdater != null && this.handler != null) {
                this.handler.post(this.handsUpdater);
                TimeChangeMonitor.register(getContext(), this);
                if (this.refreshTask != null && this.handler != null) {
                    int[] location = new int[2];
                    getLocationInWindow(location);
                    location[0] = location[0] + (getWidth() / 2);
                    location[1] = location[1] + (getHeight() / 2);
                    // Same center test as postIfOnScreen.
                    if (location[0] > 0 && location[0] <= screenWidth && location[1] > 0 && location[1] <= screenHeight) {
                        post(this.refreshTask);
                    }
                }
            }
        } else if (View.GONE == visibility && this.handsUpdater != null && this.handler != null) {
            // Unregisters the time listener and clears both the queued hands update and the loop.
            TimeChangeMonitor.unregister(this);
            this.handler.removeCallbacks(this.handsUpdater);
            if (this.refreshTask != null && this.handler != null) {
                removeCallbacks(this.refreshTask);
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public final void onTimeChange() {
        if (this.handsUpdater != null && this.handler != null) {
            this.handler.post(this.handsUpdater);
            if (refreshTask != null) {
                // Drops any pending loop post first; otherwise the new post would start a second
                // chain that also repeats every second.
                removeCallbacks(refreshTask);
                int[] location = new int[2];
                getLocationInWindow(location);
                location[0] = location[0] + (getWidth() / 2);
                location[1] = location[1] + (getHeight() / 2);
                // When the view is off screen, the loop stays stopped until a later callback finds
                // it on screen.
                if (location[0] > 0 && location[0] <= screenWidth && location[1] > 0 && location[1] <= screenHeight) {
                    post(this.refreshTask);
                }
            }
        }
    }

    final class ClockHandsUpdater implements Runnable {
        ClockHandsUpdater() {
        }

        @Override
        public final void run() {
            // Calendar.HOUR runs from 0 to 11, so 30 degrees per hour covers the dial once in 12
            // hours. Each minute adds half a degree to the hour hand and each second adds 1/120 of
            // a degree.
            int hour = Calendar.getInstance().get(Calendar.HOUR);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            int second = Calendar.getInstance().get(Calendar.SECOND);
            ClockWidgetView view = ClockWidgetView.this;
            // E.g. at 3:30:20 the hour hand is at 90 + 15 + 0.17 = 105.17 degrees, the minute hand
            // at 180 + 2 = 182 and the second hand at 120.
            view.hourHand.setRotation(30 * hour + minute / 2.0F + second / 120.0F);
            view.minuteHand.setRotation(6 * minute + second / 10.0F);
            view.secondHand.setRotation(6 * second);
        }
    }
}
