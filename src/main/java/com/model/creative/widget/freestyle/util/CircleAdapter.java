/*
 * Supplies ShapeView with app icons spaced evenly around a circle. ShapeView reads getCount, calls
 * getItem for each index to inflate either the saved app's icon or an empty placeholder, and then
 * calls getPosition to place that view. All three methods read the count, mode and app list, so
 * these must be set before ShapeView populates. Every view shares one click listener: in mode 0
 * any slot opens the app picker, and in mode 1 a slot tagged with a component launches that app
 * while an untagged slot opens the picker. The context is cast to Activity, so it must be one.
 */
package com.model.creative.widget.freestyle.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;

import com.android.billingclient.api.z_2;
import com.welrovan.select.activities.SelectAppsActivity;
import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherAppState;

import freestyle.FreeStyleWidgetListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CircleAdapter implements ShapeView.ShapeLayout {
    /**
     * Used for resources, inflation and starting activities. It is cast to Activity for the
     * picker, and to Launcher when the picker opens in mode 1.
     */
    Context context;
    /**
     * Stored on the Launcher just before the picker opens in mode 1.
     */
    FreeStyleWidgetListener widgetListener;
    private int screenWidth;

    /**
     * Number of slots ShapeView asks for, also passed to the picker. getPosition divides 360 by
     * it, so a zero count throws ArithmeticException there.
     */
    private int count;
    private boolean showTitle = false;
    /**
     * Each entry carries a slot position and a component. getItem matches entries by that
     * position, not by list index, so list order does not matter.
     */
    private List<FreeStyleAppInfo> apps = new ArrayList<>();
    /**
     * Starts at 0 until setCircleMode sets 1. It selects the icon size, the layout that is
     * inflated and what a click does.
     */
    private int mode = 0;

    /**
     * A single instance is set on all app icon views (placeholders get none), so its press flag is
     * shared across them.
     */
    private View.OnTouchListener touchListener = new CircleTouchListener(this);

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ComponentName m;
            ArrayList arr;
            view.getId();
            switch (mode) {
                case 0:
                    // Collects the components of all saved apps, in list order, for the picker
                    // along with the slot count.
                    arr = new ArrayList();
                    for (int i = 0; i < apps.size(); i++) {
                        arr.add(((FreeStyleAppInfo) apps.get(i)).componentName);
                    }
                    SelectAppsActivity.launchForResult((Activity) context, arr, count);
                    return;
                case 1:
                    // getItem tags app icons with their component. Placeholders carry no tag, so
                    // they fall through to the picker below.
                    m = (ComponentName)view.getTag();
                    if (m != null) {
                        Intent launchIntent = new Intent();
                        // An explicit component with ACTION_MAIN, started in a new task, opens the
                        // chosen app directly.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.setAction(Intent.ACTION_MAIN);
                        launchIntent.setComponent(m);
                        try {
                            context.startActivity(launchIntent);
                            return;
                        } catch (Exception ex) {
                            return;
                        }
                    }

                    arr = new ArrayList();
                    for (int i = 0; i < apps.size(); i++) {
                        arr.add(((FreeStyleAppInfo) apps.get(i)).componentName);
                    }
                    ((Launcher) context).freeStyleWidgetView = widgetListener;
                    SelectAppsActivity.launchForResult((Activity) context, arr, count);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * A clone of the launcher model's all-apps data, taken in the constructor and reused by
     * getItem for each lookup.
     */
    private ArrayList allApps;

    /**
     * Returns the icon for the saved app at this position, or a placeholder when none is saved there.
     * It returns null when the app is missing from the all-apps list, and ShapeView then skips it.
     */
    @Override
    public final View getItem(int position) {
        View inflate;
        ViewGroup.LayoutParams layoutParams;
        int iconSize = 0;
        switch (mode) {
            case 0:
                // A mode other than 0 or 1 leaves the size at 0.
                iconSize = this.context.getResources().getDimensionPixelSize(2131165580);
                break;
            case 1:
                iconSize = this.context.getResources().getDimensionPixelSize(2131165298);
                break;
        }
        // The first entry whose position equals the index wins. For example, apps saved at 0 and 3
        // with count 6 give placeholders for indexes 1, 2, 4 and 5.
        Iterator<FreeStyleAppInfo> it = apps.iterator();
        while (true) {
            if (!it.hasNext()) {
                // no app saved for this index: show the empty placeholder
                inflate = View.inflate(context, 2131558647, null);
                // Placeholders are square, size by size, and get only the click listener.
                layoutParams = new ViewGroup.LayoutParams(iconSize, iconSize);
                break;
            }
            FreeStyleAppInfo info = it.next();
            if (info.position != position) {
                continue;
            }

            ComponentName componentName = info.componentName;

            // reload the cached app list only when it is empty
            if (z_2.c(allApps)) {
                allApps = (ArrayList) LauncherAppState.getInstance(context).getModel().mBgAllAppsList.data.clone();
            }
            AppInfo appInfo = null;
            if (!z_2.c(allApps)) {
                // Linear search by component equality; the first match is used.
                Iterator allAppsIt = allApps.iterator();
                while (allAppsIt.hasNext()) {
                    AppInfo next = (AppInfo) allAppsIt.next();
                    if (next.componentName.equals(componentName)) {
                        appInfo = next;
                        break;
                    }
                }
            }
            if (appInfo == null) {
                return null;
            }
            switch (mode) {
                case 0:
                    // Both layouts are read through the same icon and title ids.
                    inflate = View.inflate(context, 2131558650, null);
                    break;
                case 1:
                    inflate = View.inflate(context, 2131558651, null);
                    break;
                default:
                    inflate = null;
                    break;
            }
            View findViewById = inflate.findViewById(R.id.icon);
            TextView tvTitle = inflate.findViewById(R.id.title);

            ((ImageView) findViewById).setImageBitmap(appInfo.iconBitmap);
            inflate.setOnTouchListener(touchListener);
            // Hiding the title with GONE removes its space, so the wrap-content height shrinks to
            // the icon.
            if (showTitle) tvTitle.setText(appInfo.title);
            else tvTitle.setVisibility(View.GONE);

            // The click listener reads this tag in mode 1 to decide between launching and picking.
            inflate.setTag(componentName);
            if (inflate == null) {
                return null;
            }
            // The width is fixed to the icon size, and the height wraps so that a shown title adds
            // below the icon.
            layoutParams = new ViewGroup.LayoutParams(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT);
            break;
        }
        inflate.setLayoutParams(layoutParams);
        inflate.setOnClickListener(clickListener);
        // The id is the adapter index, which can differ from the view's index in ShapeView's child
        // list.
        inflate.setId(position);
        return inflate;
    }

    @Override
    public final ShapeView.Position getPosition(int index) {
        int center = this.screenWidth / 2;
        float density = this.context.getResources().getDisplayMetrics().density;
        // The center sits at half the screen width and the radius is width / 2.5, both in
        // screen-width pixels that ShapeView scales later. Example with width 1080 and count 6:
        // center 540, radius 432, step 60; index 0 gives −90° and (540, 108), and index 1 gives
        // −30° and (914, 324).
        int radius = (int) (((float) this.screenWidth) / 2.5f);
        // Integer division truncates the step, so count 7 gives 51 degrees.
        double stepDegrees = 360 / this.count;
        double centerCoord = (double) center;
        double radiusLength = (double) radius;
        // angle in radians, the first item sits at the top of the circle
        double angle = (((double) index) * stepDegrees - 90.0d) * 0.017453292519943295d;
        return new ShapeView.Position((int) (Math.cos(angle) * radiusLength + centerCoord), (int) (Math.sin(angle) * radiusLength + centerCoord));
    }

    public CircleAdapter(Context context) {
        this.context = context;
        // Read once, so positions stay in the pixel space of the width at construction.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        allApps = (ArrayList) LauncherAppState.getInstance(context).getModel().mBgAllAppsList.data.clone();
    }

    @Override
    public final void setApps(List<FreeStyleAppInfo> list) {
        // Keeps the caller's list itself, so later changes to it are seen by getItem.
        apps = list;
    }

    /**
     * ShapeView reads none of these constants: max 20, type 101, 14 columns and 6 slots.
     */
    @Override
    public final int getMaxItems() {
        return 20;
    }

    @Override
    public final int getLayoutType() {
        return 101;
    }

    @Override
    public final void setWidgetListener(FreeStyleWidgetListener freeStyleWdigetListener) {
        widgetListener = freeStyleWdigetListener;
    }

    @Override
    public final int getColumnCount() {
        return 14;
    }

    @Override
    public final void setCircleMode() {
        // Nothing shown sets the mode back to 0.
        mode = 1;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * getItem and getPosition read this count at populate and layout time, so it must be set
     * before ShapeView.setAdapter.
     */
    @Override
    public final void setCount(int count) {
        this.count = count;
    }

    @Override
    public final int getSlotCount() {
        return 6;
    }

    /**
     * No state is released; the app list and the cached all-apps clone are kept.
     */
    @Override
    public final void clear() {
    }
}
