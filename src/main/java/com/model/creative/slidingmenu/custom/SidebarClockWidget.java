/*
 * Shows the current time as HH:mm and the date in a pattern taken from resources, inside a sidebar
 * card. It re-renders on TimeChangeMonitor tick and time-change callbacks, which it receives only
 * between attach and detach. Text colour comes from the base widget's getTextColor and is applied
 * again on construction, on each update and on refresh when dark mode changes.
 */
package com.model.creative.slidingmenu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.TimeChangeMonitor;

import com.model.creative.launcher.R;
import com.model.creative.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SidebarClockWidget extends BlurConstraintLayoutWidget implements TimeChangeMonitor.TimeChangeListener {
    private final TextView mTimeView;
    private final TextView mDateView;

    public SidebarClockWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SidebarClockWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defstyle) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sidebar_clock, this, true);
        mTimeView = findViewById(R.id.time_mini);
        mDateView = findViewById(R.id.date);
        // The base widget's background is removed, so only the inflated layout's own visuals show.
        setBackgroundDrawable(null);
        int textColor = getTextColor();
        mTimeView.setTextColor(textColor);
        mDateView.setTextColor(textColor);
    }

    /**
     * New formatters are built on each call with the current default locale, so a locale change
     * shows up on the next tick. Any exception, such as a bad pattern string, is swallowed and
     * leaves the previous text in place.
     */
    public final void updateTime(){
        TextView date = mDateView;
        TextView time = mTimeView;
        try {
            long now = System.currentTimeMillis();
            Date dNow = new Date(now);
            time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(dNow));
            date.setText(new SimpleDateFormat(getResources().getString(R.string.system_date_format), Locale.getDefault()).format(dNow));
            date.setTextColor(getTextColor());
            time.setTextColor(getTextColor());
        }catch (Exception exception){
        }
    }
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps a detached widget from receiving
        // time updates.
        TimeChangeMonitor.register(getContext(), this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TimeChangeMonitor.unregister(this);
    }

    @Override
    public final void onTimeChange() {
        updateTime();
    }

    @Override
    public final void onTimeTick() {
        updateTime();
    }


    @Override
    public final void onTimeUpdate() {

    }

    @Override
    public final void refresh(boolean darkMode) {
        // The base class is refreshed first so that getTextColor reflects the new mode before the
        // colour is applied to both text views.
        super.refresh(darkMode);
        int textColor = getTextColor();
        mTimeView.setTextColor(textColor);
        mDateView.setTextColor(textColor);
    }
}
