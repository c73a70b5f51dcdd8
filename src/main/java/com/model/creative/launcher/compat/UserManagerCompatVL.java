/*
 * Extends the API 17 user mapping with API 21 features: PackageManager badging of icons and labels
 * for a user, listing the user's profiles, and a creation time for each user. The creation time is
 * a first-seen timestamp kept in the launcher's private preferences under a key built from the
 * user's serial number, so it relies on getSerialNumberForUser.
 */
package com.model.creative.launcher.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TargetApi(21)
public class UserManagerCompatVL extends UserManagerCompatV17 {

    private final PackageManager mPm;
    private final Context mContext;

    private static final String USER_CREATION_TIME_KEY = "user_creation_time_";

    UserManagerCompatVL(Context context) {
        super(context);
        mPm = context.getPackageManager();
        mContext = context;
    }

    @Override
    public Drawable getBadgedDrawableForUser(Drawable unbadged, UserHandleCompat user) {
        return mPm.getUserBadgedIcon(unbadged, user.getUser());
    }

    @Override
    public CharSequence getBadgedLabelForUser(CharSequence label, UserHandleCompat user) {
        // A null user gets the label back unbadged, and any exception from the badging call also
        // leaves the original label.
        if (user == null) {
            return label;
        }
        try {
            label = mPm.getUserBadgedLabel(label, user.getUser());
        } catch (Exception e) {
        }
        return label;
    }

    @Override
    public long getUserCreationTime(UserHandleCompat user) {
        SharedPreferences prefs = mContext.getSharedPreferences("com.model.creative.launcher.prefs", Context.MODE_PRIVATE);
        String key = USER_CREATION_TIME_KEY + getSerialNumberForUser(user);
        // Only the first query for a serial stores the current time, so every later call with key
        // user_creation_time_0 for serial 0 returns that same value.
        if (!prefs.contains(key)) {
            prefs.edit()
                    .putLong(key, System.currentTimeMillis())
                    .apply();
        }
        return prefs.getLong(key, 0);
    }

    @Override
    public List<UserHandleCompat> getUserProfiles() {
        List<UserHandle> profiles = mUserManager.getUserProfiles();
        // A null profile list becomes an empty list, so callers can iterate without a null check.
        if (profiles == null) {
            return Collections.emptyList();
        }
        List<UserHandleCompat> result = new ArrayList<>(profiles.size());
        for (UserHandle handle : profiles) {
            result.add(UserHandleCompat.fromUser(handle));
        }
        return result;
    }
}
