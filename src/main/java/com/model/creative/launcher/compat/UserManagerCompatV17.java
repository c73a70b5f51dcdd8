/*
 * Maps launcher user handles to and from the system's per-user serial numbers through the
 * UserManager service, which is fetched once at construction.
 */
package com.model.creative.launcher.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.UserManager;

@TargetApi(17)
public class UserManagerCompatV17 extends UserManagerCompatV16 {

    /**
     * Protected so the API 21 subclass can query user profiles through the same service.
     */
    protected UserManager mUserManager;

    UserManagerCompatV17(Context context) {
        mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    @Override
    public long getSerialNumberForUser(UserHandleCompat user) {
        return mUserManager.getSerialNumberForUser(user.getUser());
    }

    @Override
    public UserHandleCompat getUserForSerialNumber(long serialNumber) {
        return UserHandleCompat.fromUser(mUserManager.getUserForSerialNumber(serialNumber));
    }
}
