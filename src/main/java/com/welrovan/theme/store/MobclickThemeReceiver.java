/*
 * Sends store analytics events through one static method, onEvent, which passes the event id to
 * MobclickAgent.onEvent. The other methods all call onEvent, so a change there reaches every
 * caller.
 */
package com.welrovan.theme.store;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The store's analytics calls: every name records the event with the analytics agent.
 */
public final class MobclickThemeReceiver {

    /**
     * Private so the class is used only through its static methods.
     */
    private MobclickThemeReceiver() {
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void sendEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logThemeAction(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void recordEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void reportEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }
}
