/*
 * Plain mutable holder for a shortcut: the target component, an icon bitmap, a separate badge
 * bitmap and a title, each read and written through unchecked getters and setters, all null until
 * set.
 */
package app.model2;

import android.content.ComponentName;
import android.graphics.Bitmap;

public final class ShortcutBean {
    private ComponentName component;
    private Bitmap icon;
    private String title;
    /**
     * Kept apart from icon; nothing here overlays one bitmap on the other.
     */
    private Bitmap badge;

    public final ComponentName getComponent() {
        return this.component;
    }

    public final void setComponent(ComponentName componentName) {
        this.component = componentName;
    }

    public final Bitmap getIcon() {
        return this.icon;
    }

    public final void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
    }

    public final Bitmap getBadge() {
        return this.badge;
    }

    public final void setBadge(Bitmap bitmap) {
        this.badge = bitmap;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
