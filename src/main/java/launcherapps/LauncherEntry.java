/*
 * Adapts a LauncherActivityInfo to AppEntry by passing each call straight through.
 */
package launcherapps;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class LauncherEntry extends AppEntry {
	private final LauncherActivityInfo launcherActivityInfo;

	LauncherEntry(LauncherActivityInfo launcherActivityInfo) {
		this.launcherActivityInfo = launcherActivityInfo;
	}

	@Override
	public final ComponentName getComponentName() {
		return launcherActivityInfo.getComponentName();
	}

	/**
	 * Returns the icon at the requested density with the system's badge for the activity's user
	 * applied, such as a work-profile badge.
	 */
	@Override
	public final Drawable getIcon(int iconDpi) {
		//noinspection deprecation
		return launcherActivityInfo.getBadgedIcon(iconDpi);
	}

	@Override
	public final CharSequence getLabel() {
		return launcherActivityInfo.getLabel();
	}
}
