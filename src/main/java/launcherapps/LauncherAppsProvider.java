/*
 * Lists a package's launcher activities for a given user through the LauncherApps system service,
 * wrapping each one in a LauncherEntry.
 */
package launcherapps;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class LauncherAppsProvider extends AppListProvider {
	private LauncherApps launcherApps;

	LauncherAppsProvider(Context context) {
		new HashMap<>();
		// "launcherapps" is the service name behind Context.LAUNCHER_APPS_SERVICE.
		launcherApps = (LauncherApps) context.getSystemService("launcherapps");
	}

	@Override
	public final List<AppEntry> getActivityList(String packageName,
			UserHandleCompat2 userHandleCompat2) {
		List<LauncherActivityInfo> lauchers = null;
		try {
			lauchers = launcherApps.getActivityList(packageName, userHandleCompat2.getUserHandle());
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<AppEntry> list;
		// Any exception is printed and handled like an empty result. In that case the shared
		// immutable empty list is returned, so callers must not add to it. Null entries are
		// skipped.
		if (lauchers == null || lauchers.size() == 0) {
			list = Collections.emptyList();
		} else {
			list = new ArrayList<>(lauchers.size());
			for (LauncherActivityInfo launcher : lauchers) {
				if (launcher != null) {
					list.add(new LauncherEntry(launcher));
				}
			}
		}
		return list;
	}
}
