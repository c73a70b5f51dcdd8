/*
 * Reuses one Runnable posted to a main-looper Handler, and keeps the trigger time in uptime
 * milliseconds. setAlarm may move the time either way. cancelAlarm only clears the pending flag,
 * so a posted callback still runs but calls no listener.
 */
package com.model.creative.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** A one-shot timer on the main thread; setting it again moves its time. */
public class Alarm implements Runnable {
    private long mAlarmTriggerTime;
    private boolean mWaitingForCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAlarmListener mAlarmListener;
    private boolean mAlarmPending = false;

    public void setOnAlarmListener(OnAlarmListener alarmListener) {
        mAlarmListener = alarmListener;
    }

    public void setAlarm(long millisecondsInFuture) {
        long currentTime = SystemClock.uptimeMillis();
        mAlarmPending = true;
        long oldTriggerTime = mAlarmTriggerTime;
        mAlarmTriggerTime = currentTime + millisecondsInFuture;
        // Only a newer, earlier time needs the posted callback removed; for a later time the old
        // callback is kept and run waits out the rest. Example: posted for 500 ms, then reset to
        // 100 ms, so it is removed and reposted for 100.
        if (mWaitingForCallback && oldTriggerTime > mAlarmTriggerTime) {
            mHandler.removeCallbacks(this);
            mWaitingForCallback = false;
        }
        if (!mWaitingForCallback) {
            mHandler.postDelayed(this, mAlarmTriggerTime - currentTime);
            mWaitingForCallback = true;
        }
    }

    public void cancelAlarm() {
        mAlarmPending = false;
    }

    @Override
    public void run() {
        mWaitingForCallback = false;
        if (mAlarmPending) {
            long currentTime = SystemClock.uptimeMillis();
            // Reached early after a later setAlarm, so it posts again for the remainder.
            if (mAlarmTriggerTime > currentTime) {
                mHandler.postDelayed(this, Math.max(0, mAlarmTriggerTime - currentTime));
                mWaitingForCallback = true;
            } else {
                mAlarmPending = false;
                if (mAlarmListener != null) {
                    mAlarmListener.onAlarm();
                }
            }
        }
    }

    public boolean alarmPending() {
        return mAlarmPending;
    }
}
