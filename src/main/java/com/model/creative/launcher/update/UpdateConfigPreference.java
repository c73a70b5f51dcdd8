/*
 * Lazily creates one shared holder for the update_data SharedPreferences, opened with mode 4
 * (Context.MODE_MULTI_PROCESS); later getInstance calls ignore their context argument.
 */
package com.model.creative.launcher.update;

import android.content.Context;
import android.content.SharedPreferences;

public final class UpdateConfigPreference {
    private static UpdateConfigPreference mSelf;
    private SharedPreferences mPref;

    private UpdateConfigPreference(Context context) {
        this.mPref = context.getSharedPreferences("update_data", 4);
    }

    public static UpdateConfigPreference getInstance(Context context) {
        if (mSelf == null) {
            mSelf = new UpdateConfigPreference(context);
        }
        return mSelf;
    }

    public final SharedPreferences getSharedPreferences() {
        return this.mPref;
    }
}
