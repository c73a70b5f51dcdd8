/*
 * Treats the device as having only the current user. Every query answers with that user, with
 * serial number 0 or with creation time 0, and badging returns its input unchanged.
 */
package com.model.creative.launcher.compat;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Before API 17 the device has one user, serial number 0. */
public class UserManagerCompatV16 extends UserManagerCompat {

    UserManagerCompatV16() {
    }

    @Override
    public List<UserHandleCompat> getUserProfiles() {
        List<UserHandleCompat> profiles = new ArrayList<>(1);
        profiles.add(UserHandleCompat.myUserHandle());
        return profiles;
    }

    @Override
    public long getUserCreationTime(UserHandleCompat user) {
        return 0;
    }

    @Override
    public long getSerialNumberForUser(UserHandleCompat user) {
        return 0;
    }

    @Override
    public UserHandleCompat getUserForSerialNumber(long serialNumber) {
        // Every serial number maps back to the current user, not just 0.
        return UserHandleCompat.myUserHandle();
    }

    @Override
    public Drawable getBadgedDrawableForUser(Drawable unbadged, UserHandleCompat user) {
        // With only one user there is nothing to badge, so the same drawable object comes back.
        return unbadged;
    }

    @Override
    public CharSequence getBadgedLabelForUser(CharSequence label, UserHandleCompat user) {
        return label;
    }
}
