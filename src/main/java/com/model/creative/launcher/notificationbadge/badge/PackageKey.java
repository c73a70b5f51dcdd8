package com.model.creative.launcher.notificationbadge.badge;

import android.content.ComponentName;

import com.model.creative.launcher.ItemInfo;
import com.model.creative.launcher.compat.UserHandleCompat;

import java.util.Arrays;

/** The key of an app's badge: its package and user. One key is reused by filling it from items. */
public class PackageKey {
    public String mPackageName;
    public UserHandleCompat mUser;
    private int mHashCode;

    public PackageKey(String packageName, UserHandleCompat user) {
        update(packageName, user);
    }

    public PackageKey(UserHandleCompat user) {
        this(null, user);
    }

    private void update(String packageName, UserHandleCompat user) {
        mPackageName = packageName;
        mUser = user;
        mHashCode = Arrays.hashCode(new Object[] {packageName, user});
    }

    /** Fills the key from the item's component; false when the item names no package. */
    public boolean updateFromItemInfo(ItemInfo info) {
        ComponentName cn = info.componentName;
        if (cn == null && info.getIntent() != null) {
            cn = info.getIntent().getComponent();
        }
        if (cn == null) {
            return false;
        }
        update(cn.getPackageName(), info.user);
        return true;
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PackageKey)) return false;
        PackageKey otherKey = (PackageKey) obj;
        return (mPackageName == null ? otherKey.mPackageName == null : mPackageName.equals(otherKey.mPackageName))
                && (mUser == null ? otherKey.mUser == null : mUser.equals(otherKey.mUser));
    }
}
