/*
 * Stand-in for Umeng's common SDK set-up (com.umeng.commonsdk.UMConfigure; not served by Maven
 * Central). Set-up does nothing, as nothing is sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
