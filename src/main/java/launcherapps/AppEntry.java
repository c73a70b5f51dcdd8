/*
 * Abstract launchable activity: component, density-specific icon and label; only this package can
 * subclass it.
 */
package launcherapps;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public abstract class AppEntry {
	AppEntry() {
	}

	public abstract ComponentName getComponentName();

	public abstract Drawable getIcon(int iconDpi);

	public abstract CharSequence getLabel();
}
