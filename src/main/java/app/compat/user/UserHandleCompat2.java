/*
 * Wraps an android.os.UserHandle so a user identity can be passed around on every API level. On
 * API 17 (JELLY_BEAN_MR1) and up, the wrapper holds a handle, and equals, hashCode and toString
 * defer to it. Below that level no handle is stored, so getUserHandle returns null, every instance
 * is equal, hashes to 0 and prints as an empty string.
 */
package app.compat.user;

import android.os.Build;
import android.os.Process;
import android.os.UserHandle;

public final class UserHandleCompat2 {

    private UserHandle userHandle;

    public final UserHandle getUserHandle() {
        return userHandle;
    }

    private UserHandleCompat2() {
    }

    private UserHandleCompat2(UserHandle userHandle2) {
        userHandle = userHandle2;
    }

    public static UserHandleCompat2 of(UserHandle userHandle2) {
        // A null argument falls back to current(), so on API 17 and up the factories never leave
        // userHandle null for equals and hashCode to dereference.
        return userHandle2 == null ? current() : new UserHandleCompat2(userHandle2);
    }

    public static UserHandleCompat2 current() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return new UserHandleCompat2(Process.myUserHandle());
        }
        return new UserHandleCompat2();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof UserHandleCompat2)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return userHandle.equals(((UserHandleCompat2) obj).userHandle);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return userHandle.hashCode();
        }
        return 0;
    }

    public final String toString() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return userHandle.toString();
        }
        return "";
    }
}
