/*
 * Shows the current time as hours and minutes, using a 24-hour ("k:mm") or 12-hour ("h:mm")
 * pattern taken from the system setting. While attached, the view is registered with
 * TimeChangeMonitor, whose time-change and tick callbacks redraw the text. A settings observer
 * refreshes the pattern, and attach and detach pair these registrations.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import app.util2.TimeChangeMonitor;

import java.util.Calendar;

public class DigitalClock extends TextView implements TimeChangeMonitor.TimeChangeListener
{
    private Calendar mCalendar;
    String mFormat;
    private FormatChangeObserver mFormatChangeObserver;

    public DigitalClock(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        try
        {
            // If the calendar cannot be created, the field stays null and onTimeChange returns
            // without touching the text.
            this.mCalendar = Calendar.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Watches all system settings, including descendants, because the 12/24-hour preference
        // lives there. The observer is registered while the view is attached to a window.
        this.mFormatChangeObserver = new FormatChangeObserver();

        this.mFormat = DateFormat.is24HourFormat(getContext()) ? "k:mm" : "h:mm";
    }

    @Override
    public void onTimeUpdate() {
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        TimeChangeMonitor.register(getContext(), this);
        getContext().getContentResolver().registerContentObserver(
        		Settings.System.CONTENT_URI, true, this.mFormatChangeObserver);
        // The pattern is read again here because setting changes made while detached were not
        // observed. The text is then drawn at once instead of waiting for the next tick.
        this.mFormat = DateFormat.is24HourFormat(getContext()) ? "k:mm" : "h:mm";
        super.onAttachedToWindow();
        onTimeChange();
    }

    @Override
    protected void onDetachedFromWindow()
    {
    	TimeChangeMonitor.unregister(this);
        getContext().getContentResolver().unregisterContentObserver(this.mFormatChangeObserver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(DigitalClock.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
    {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(DigitalClock.class.getName());
    }
    
    @Override
    public void onTimeChange() {
        if (this.mCalendar == null) {
            return;
        }
        // Example: at 14:05 the k:mm pattern shows "14:05" and h:mm shows "2:05".
        this.mCalendar.setTimeInMillis(System.currentTimeMillis());
        setText(DateFormat.format(this.mFormat, this.mCalendar));
    }

    @Override
    public void onTimeTick() {
        onTimeChange();
    }

    private class FormatChangeObserver extends ContentObserver {

        public FormatChangeObserver() {
            // A no-argument Handler uses the looper of the thread constructing the view, so
            // onChange is delivered there.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // Only the pattern changes here. The text keeps its old form until the next time
            // callback redraws it.
            DigitalClock.this.mFormat = DateFormat.is24HourFormat(DigitalClock.this.getContext()) ? "k:mm"
                    : "h:mm";
        }
    }
}
