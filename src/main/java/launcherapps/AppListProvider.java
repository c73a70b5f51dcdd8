/*
 * Holds one process-wide provider that lists a package's launcher activities, plus a listener
 * interface for package changes.
 */
package launcherapps;

import android.content.Context;

import com.welrovan.theme.store.ThemePreviewActivity;

import app.util.DeviceUtils;

import java.util.List;

public abstract class AppListProvider {
	private static AppListProvider instance;
	private static final Object LOCK = new Object();

	/**
	 * LOCK makes concurrent first calls share one instance. The instance keeps the application
	 * context, and later calls ignore their argument. Lollipop and later use LauncherApps; older
	 * releases query PackageManager.
	 */
	public static AppListProvider getInstance(ThemePreviewActivity activity) {
		synchronized (LOCK) {
			if (instance == null) {
				Context context = activity.getApplicationContext();
				instance =
						DeviceUtils.atLeastLollipop ?
								new LauncherAppsProvider(context) :
								new LegacyAppListProvider(context);
			}
			return instance;
		}
	}

	public abstract List<AppEntry> getActivityList(String packageName,
			UserHandleCompat2 userHandleCompat2);

	protected AppListProvider() {
	}

	public interface AppChangeListener {
		void onPackageRemoved();

		void onPackageChanged();

		void onPackageAdded();

		void onPackagesAvailable();

		void onPackagesUnavailable();
	}
}
