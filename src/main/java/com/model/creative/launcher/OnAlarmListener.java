package com.model.creative.launcher;

/** Called by {@link Alarm} when its time has come. */
public interface OnAlarmListener {
    void onAlarm();
}
