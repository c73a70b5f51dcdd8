/*
 * Pre-Lollipop provider that finds a package's launcher activities by querying PackageManager with
 * a MAIN/LAUNCHER intent and wraps each ResolveInfo in a ResolveEntry. Its PackageReceiver turns
 * package broadcasts into AppChangeListener callbacks. Each notification iterates a copy of the
 * listener list taken under the provider's lock.
 */
package launcherapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LegacyAppListProvider extends AppListProvider {
	/**
	 * Raw list; the receiver casts every element to AppChangeListener.
	 */
	private ArrayList callbacks;
	private Context context;
	private PackageManager packageManager;

	LegacyAppListProvider(Context context) {
		callbacks = new ArrayList();
		packageManager = context.getPackageManager();
		this.context = context;
		new PackageReceiver();
	}

	@Override
	public final List<AppEntry> getActivityList(String packageName,
			UserHandleCompat2 userHandleCompat2) {
		ArrayList<AppEntry> lauchers = new ArrayList<>();
		// Failures are printed, and whatever was collected so far is returned, possibly empty.
		try {
			Intent mainIntent = new Intent("android.intent.action.MAIN", null);
			mainIntent.addCategory("android.intent.category.LAUNCHER");
			// setPackage limits the query to that package; a null name clears the limit, so
			// launcher activities of all packages are returned.
			mainIntent.setPackage(packageName);
			List<ResolveInfo> activities = packageManager.queryIntentActivities(mainIntent, 0);
			for (ResolveInfo activity : activities) {
				lauchers.add(new ResolveEntry(context, activity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lauchers;
	}

	/**
	 * The copy is taken under the provider's monitor, so listeners are called without holding the
	 * lock and later changes to the list do not disturb the iteration.
	 */
	final synchronized ArrayList getCallbacks() {
		return new ArrayList(callbacks);
	}

	/**
	 * Splits broadcasts into two groups. Per-package actions carry the package in the data URI.
	 * External-storage availability actions notify every listener with no package details.
	 */
	final class PackageReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			UserHandleCompat2.forCurrentUser();
			if (!"android.intent.action.PACKAGE_CHANGED".equals(action) && !"android.intent.action.PACKAGE_REMOVED"
					.equals(action) && !"android.intent.action.PACKAGE_ADDED".equals(action)) {
				if ("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE".equals(action)) {
					boolean replacing = intent
							.getBooleanExtra("android.intent.extra.REPLACING", !DeviceUtils.atLeastKitKat);
					String[] pkgList = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
					Iterator it = getCallbacks().iterator();
					while (it.hasNext()) {
						((AppChangeListener) it.next()).onPackagesAvailable();
					}
				} else if ("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE".equals(action)) {
					boolean replacing2 = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
					String[] pkgList2 = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
					Iterator it2 = getCallbacks().iterator();
					while (it2.hasNext()) {
						((AppChangeListener) it2.next()).onPackagesUnavailable();
					}
				}
			} else {
				// The data URI has the form package:name, and its scheme-specific part is the bare
				// package name; an empty name ends handling.
				String packageName = intent.getData().getSchemeSpecificPart();
				boolean replacing3 = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
				if (packageName == null || packageName.length() == 0) {
					return;
				}
				if ("android.intent.action.PACKAGE_CHANGED".equals(action)) {
					Iterator it3 = getCallbacks().iterator();
					while (it3.hasNext()) {
						((AppChangeListener) it3.next()).onPackageChanged();
					}
				} else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
					// A removal with EXTRA_REPLACING is part of an update. The matching
					// PACKAGE_ADDED with the flag set reports it as a change, so listeners do not
					// see a remove followed by an add.
					if (!replacing3) {
						Iterator it4 = getCallbacks().iterator();
						while (it4.hasNext()) {
							((AppChangeListener) it4.next()).onPackageRemoved();
						}
					}
				} else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
					Iterator it5;
					if (replacing3) {
						it5 = getCallbacks().iterator();
						while (it5.hasNext()) {
							((AppChangeListener) it5.next()).onPackageChanged();
						}
					} else {
						it5 = getCallbacks().iterator();
						while (it5.hasNext()) {
							((AppChangeListener) it5.next()).onPackageAdded();
						}
					}
				}
			}
		}
	}
}
