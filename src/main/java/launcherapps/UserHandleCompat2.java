/*
 * Wraps the current process's UserHandle so a user can be passed on any Android release. On 4.2
 * and later it holds Process.myUserHandle(). Earlier releases hold null, and then every instance
 * is equal, hashes to 0 and prints as empty.
 */
package launcherapps;

import android.os.Build;
import android.os.Process;
import android.os.UserHandle;

public final class UserHandleCompat2 {
	private UserHandle userHandle;

	private UserHandleCompat2() {
	}

	private UserHandleCompat2(UserHandle userHandle) {
		this.userHandle = userHandle;
	}

	/**
	 * Both constructors are private, so this is the only way to get an instance.
	 */
	public static UserHandleCompat2 forCurrentUser() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return new UserHandleCompat2(Process.myUserHandle());
		}
		return new UserHandleCompat2();
	}

	public final UserHandle getUserHandle() {
		return userHandle;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof UserHandleCompat2)) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Compares the wrapped handles; forCurrentUser always supplies a non-null one on these
			// releases.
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

	@Override
	public final String toString() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return userHandle.toString();
		}
		return "";
	}
}
