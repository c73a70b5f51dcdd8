/*
 * Drop target for drags that start in AppsCustomizePagedView: dropping an app, shortcut or pending
 * item opens the system app details screen for its package. onDragStart shows or hides the
 * target's parent, and onDragEnter and onDragExit switch between the hover colour and the original
 * text colours. acceptDrop launches the screen but returns false, so the dragged item is never
 * placed here.
 */
package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Target drop area that allows a user to bring up the App detail page of an item on the screen.
 */
public class InfoDropTarget extends ButtonDropTarget {

    /**
     * Text colours from the layout, restored when a drag starts or leaves.
     */
    private ColorStateList mOriginalTextColor;
    private Drawable mInfoDrawable;

    public InfoDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mOriginalTextColor = getTextColors();

        Resources r = getResources();
        // mHoverColor is inherited; it tints both the label and the dragged view.
        mHoverColor = r.getColor(2131099936);

        // A load failure leaves mInfoDrawable null, and onDragStart then sets no start drawable.
        try {
            mInfoDrawable = r.getDrawable(2131231931);
            getCurrentDrawable();
        } catch (Exception e) {
            // Leave the drawable unset if it cannot be loaded
        }

        // On landscape screens that are not large, only the icon shows.
        if ((r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                && !LauncherAppState.getInstance(getContext()).isScreenLarge()) {
            setText("");
        }
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        ComponentName componentName = null;
        // Other drag items yield no component and open nothing.
        if (d.dragInfo instanceof AppInfo) {
            componentName = ((AppInfo) d.dragInfo).componentName;
        } else if (d.dragInfo instanceof ShortcutInfo) {
            componentName = ((ShortcutInfo) d.dragInfo).intent.getComponent();
        } else if (d.dragInfo instanceof PendingAddItemInfo) {
            componentName = ((PendingAddItemInfo) d.dragInfo).componentName;
        }
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            // The details screen is addressed by a package URI of the form package:<name>.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", packageName, null));
            // Opened in a new task that is kept out of recents.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mLauncher.startActivitySafely(null, intent, "startApplicationDetailsActivity");
        }

        // There is no post-drop animation, so clean up the drag view now
        d.deferDragViewCleanupPostAnimation = false;
        // Returning false leaves the dragged item unplaced.
        return false;
    }

    @Override
    public void onDragEnter(DragObject d) {
        d.dragView.setColor(mHoverColor);
        setSelected(true);
        setTextColor(mHoverColor);
    }

    @Override
    public void onDragExit(DragObject d) {
        // Clears the hover tint on the dragged view.
        d.dragView.setColor(0);
        // Only a drag that leaves without finishing restores the normal look; a completed one
        // keeps the highlight.
        if (!d.dragComplete) {
            setSelected(false);
            setTextColor(mOriginalTextColor);
        }
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        // Only drags from AppsCustomizePagedView make the target active and its parent visible;
        // other drags hide the parent.
        boolean fromAllApps = source instanceof AppsCustomizePagedView;
        mActive = fromAllApps;

        // Relative compound drawables need API 17.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(mInfoDrawable, null, null, null);
        }

        setSelected(false);
        getCurrentDrawable();

        setTextColor(mOriginalTextColor);
        if (getParent() != null) {
            ((ViewGroup) getParent()).setVisibility(fromAllApps ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDragEnd() {
        mActive = false;
    }
}
