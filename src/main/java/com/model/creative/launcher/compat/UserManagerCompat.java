/*
 * Declares the user-profile queries the launcher needs (profiles, creation times, serial numbers,
 * badged icons and labels) and hands out one shared implementation through getInstance.
 */
package com.model.creative.launcher.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

/** The users of the device and their serial numbers, as the item database stores them. */
public abstract class UserManagerCompat {
    private static UserManagerCompat sInstance;
    private static final Object sInstanceLock = new Object();

    protected UserManagerCompat() {
    }

    /**
     * The lock makes concurrent first calls share one instance, built on the application context;
     * the instance is a UserManagerCompatVL.
     */
    public static UserManagerCompat getInstance(Context context) {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new UserManagerCompatVL(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    public abstract List<UserHandleCompat> getUserProfiles();

    public abstract long getUserCreationTime(UserHandleCompat user);

    public abstract long getSerialNumberForUser(UserHandleCompat user);

    public abstract UserHandleCompat getUserForSerialNumber(long serialNumber);

    /**
     * UserManagerCompatV16 returns the drawable and label unchanged for any user.
     */
    public abstract Drawable getBadgedDrawableForUser(Drawable unbadged, UserHandleCompat user);

    public abstract CharSequence getBadgedLabelForUser(CharSequence label, UserHandleCompat user);
}
