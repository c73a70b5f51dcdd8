/*
 * AppEntry built from a PackageManager ResolveInfo. The component name is fixed at construction
 * from the activity's package and class name, while the icon and label are loaded on each call.
 */
package launcherapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.util.DeviceUtils;

public final class ResolveEntry extends AppEntry {
	private final ActivityInfo activityInfo;
	private final ComponentName componentName;
	private final PackageManager packageManager;
	private final ResolveInfo resolveInfo;

	public ResolveEntry(Context context, ResolveInfo resolveInfo) {
		this.resolveInfo = resolveInfo;
		activityInfo = resolveInfo.activityInfo;
		componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
		packageManager = context.getPackageManager();
	}

	@Override
	public final ComponentName getComponentName() {
		return componentName;
	}

	@Override
	public final Drawable getIcon(int iconDpi) {
		ResolveInfo ri = resolveInfo;
		int resourceId = ri.getIconResource();
		PackageManager pm = packageManager;
		Drawable mainIcon = null;
		// Tries three sources in order. First, the activity's icon resource at iconDpi from the
		// app's resources, skipped when iconDpi or the resource id is 0. Then
		// ResolveInfo.loadIcon. Then the system default app icon. A missing package or resource
		// falls through to the next source instead of throwing.
		if (!(iconDpi == 0 || resourceId == 0)) {
			try {
				Resources resources = pm.getResourcesForApplication(activityInfo.applicationInfo);
				// Below Android 4.2 iconDpi is ignored and the resource's default density is used.
				if (DeviceUtils.atLeastJellyBeanMr1) {
					mainIcon = resources.getDrawableForDensity(resourceId, iconDpi);
				} else {
					mainIcon = resources.getDrawable(resourceId);
				}
			} catch (Resources.NotFoundException | PackageManager.NameNotFoundException e) {
				mainIcon = null;
			}
		}
		if (mainIcon == null) {
			mainIcon = ri.loadIcon(pm);
		}
		if (mainIcon == null) {
			Resources r = Resources.getSystem();
			//noinspection deprecation
			mainIcon = DeviceUtils.atLeastJellyBeanMr1 ?
					androidx.core.view.accessibility.DefaultAppIcon.getForDensity(r, iconDpi) :
					r.getDrawable(android.R.mipmap.sym_def_app_icon);
		}
		return mainIcon;
	}

	@Override
	public final CharSequence getLabel() {
		return resolveInfo.loadLabel(packageManager);
	}
}
