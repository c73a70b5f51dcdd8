/*
 * Stand-in for Umeng's common SDK set-up (com.umeng.commonsdk.UMConfigure; not served by Maven
 * Central). It only remembers that the app initialised analytics.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean initialized;
    private static int deviceType;

    public static void init(Context context, int deviceType, String pushSecret) {
        UMConfigure.deviceType = deviceType;
        initialized = true;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        init(context, deviceType, pushSecret);
    }

    public static boolean isInit() {
        return initialized;
    }

    public static int getDeviceType() {
        return deviceType;
    }
}
