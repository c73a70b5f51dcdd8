/*
 * Supplies ShapeView with app icons placed on fixed grid cells taken from a built-in coordinate
 * table. ShapeView reads getCount, inflates each slot through getItem (the saved app whose
 * position matches, or a placeholder), and places it with getPosition, which picks one of two cell
 * lists by count. Every view shares one click listener: in mode 0 any slot opens the app picker,
 * and in mode 1 a tagged slot launches its app while an untagged slot opens the picker. The
 * context is cast to Activity, so it must be one.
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
import android.widget.Toast;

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

public final class FreeStyleShapeLayout implements ShapeView.ShapeLayout {
    /**
     * Slots ShapeView asks for. It also selects the cell list in getPosition and is passed to the
     * picker.
     */
    public int count;
    /**
     * positions[0] holds 14 {column, row} cells and positions[1] holds 12. getPosition turns a
     * cell into pixels on a 14-column, 12-row division of the screen width.
     */
    private int[][][] positions = {{{6, 2}, {8, 1}, {10, 0}, {12, 1}, {12, 4}, {10, 6}, {8, 8}, {6, 10}, {4, 8}, {2, 6}, {0, 4}, {0, 1}, {2, 0}, {4, 1}}, {{6, 3}, {8, 1}, {11, 2}, {12, 4}, {11, 6}, {9, 8}, {6, 10}, {3, 8}, {1, 6}, {0, 4}, {1, 2}, {4, 1}}};

    public Context context;
    /**
     * Read once in the constructor; all positions are in this pixel space.
     */
    public int screenWidth;
    /**
     * Stored on the Launcher just before the picker opens in mode 1.
     */
    FreeStyleWidgetListener widgetListener;

    private boolean showTitle = false;
    /**
     * Entries are matched to slots by their position field, not by list index.
     */
    private List<FreeStyleAppInfo> apps = new ArrayList<>();
    /**
     * Starts at 0 until setCircleMode sets 1. It selects the icon size, the layout that is
     * inflated and what a click does.
     */
    private int mode = 0;

    /**
     * A single instance is set on all app icon views (placeholders get none), so they share its
     * press flag.
     */
    private final View.OnTouchListener touchListener = new IconTouchListener(this);

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            ComponentName m;
            ArrayList arr;
            view.getId();
            switch (mode) {
                case 0:
                    // Collects every saved component, in list order, for the picker along with the
                    // count.
                    arr = new ArrayList();
                    for (int i = 0; i < apps.size(); i++) {
                        arr.add(((FreeStyleAppInfo) apps.get(i)).componentName);
                    }
                    SelectAppsActivity.launchForResult((Activity) context, arr, count);
                    return;
                case 1:
                    // Only app icons carry a component tag, so placeholders fall through to the
                    // picker.
                    m = (ComponentName)view.getTag();
                    if (m != null) {
                        Intent launchIntent = new Intent();
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.setAction(Intent.ACTION_MAIN);
                        launchIntent.setComponent(m);
                        try {
                            context.startActivity(launchIntent);
                            return;
                        } catch (Exception ex) {
                            // Unlike CircleAdapter, a failed start, such as a component that no
                            // longer exists, shows a toast.
                            Toast.makeText(context, "App not found", Toast.LENGTH_LONG).show();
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
     * A clone of the launcher model's all-apps data from the constructor, searched by getItem for
     * each app.
     */
    private ArrayList allApps;

    /**
     * Returns the icon for the saved app whose position equals this one, or a placeholder when none is
     * saved there. It returns null when the app is not in the all-apps list, and ShapeView then
     * skips that index.
     */
    @Override
    public final View getItem(int position) {
        int size;
        switch (mode) {
            case 0:
                size = context.getResources().getDimensionPixelSize(2131165580);
                break;
            case 1:
                size = context.getResources().getDimensionPixelSize(2131165298);
                break;
            default:
                size = 0;
                break;
        }
        View v;
        ViewGroup.LayoutParams layoutParams;
        // The first entry with a matching position is used. For example, apps at 0 and 3 with
        // count 6 leave indexes 1, 2, 4 and 5 as placeholders.
        Iterator<FreeStyleAppInfo> it = apps.iterator();
        while (true) {
            if (!it.hasNext()) {
                // no app saved for this index: show the empty placeholder
                v = View.inflate(context, 2131558647, null);
                // Placeholders are square and get the click listener but no touch listener.
                layoutParams = new ViewGroup.LayoutParams(size, size);
                break;
            }
            FreeStyleAppInfo info = it.next();
            if (info.position != position) {
                continue;
            }

            ComponentName componentName = info.componentName;

            // reload the cached app list only when it is empty
            if (z_2.c(allApps)) {
                // The reload uses getInstanceNoCreate, while the constructor uses getInstance.
                allApps = (ArrayList) LauncherAppState.getInstanceNoCreate().getModel().mBgAllAppsList.data.clone();
            }
            AppInfo appInfo = null;
            if (!z_2.c(allApps)) {
                Iterator allAppsIt = allApps.iterator();
                // Linear search by component equality; the first match wins.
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
            // Both layouts are read through the same icon and title ids.
            switch (mode) {
                case 0:
                    v = View.inflate(context, 2131558650, null);
                    break;
                case 1:
                    v = View.inflate(context, 2131558651, null);
                    break;
                default:
                    v = null;
                    break;
            }
            ImageView iconView = v.findViewById(R.id.icon);
            TextView tvTitle = v.findViewById(R.id.title);

            iconView.setImageBitmap(appInfo.iconBitmap);
            v.setOnTouchListener(touchListener);
            // GONE drops the title's space, so the wrap-content height fits the icon alone.
            if (showTitle) tvTitle.setText(appInfo.title);
            else tvTitle.setVisibility(View.GONE);

            // The click listener reads this tag in mode 1.
            v.setTag(componentName);
            if (v == null) return null;
            // The width is fixed to the icon size, and the height wraps to fit a shown title.
            layoutParams = new ViewGroup.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT);
            break;
        }
        v.setLayoutParams(layoutParams);
        v.setOnClickListener(clickListener);
        // The id is the adapter index, which can differ from the child's index in ShapeView.
        v.setId(position);
        return v;
    }

    public FreeStyleShapeLayout(Context context) {
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        allApps = (ArrayList) LauncherAppState.getInstance(context).getModel().mBgAllAppsList.data.clone();
    }

    @Override
    public final void setApps(List<FreeStyleAppInfo> list) {
        // Keeps the caller's list itself, not a copy.
        apps = list;
    }

    /**
     * ShapeView reads none of these constants: max 14, type 102, 1 column and 12 slots.
     */
    @Override
    public final int getMaxItems() {
        return 14;
    }

    @Override
    public final int getLayoutType() {
        return 102;
    }

    @Override
    public final void setWidgetListener(FreeStyleWidgetListener freeStyleWdigetListener) {
        widgetListener = freeStyleWdigetListener;
    }

    @Override
    public final int getColumnCount() {
        return 1;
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
     * getItem and getPosition read this count, so set it before ShapeView.setAdapter runs.
     */
    @Override
    public final void setCount(int count) {
        this.count = count;
    }

    @Override
    public final ShapeView.Position getPosition(int index) {
        // An index at or beyond the chosen list's length keeps (0, 0); for example, count 16 puts
        // indexes 14 and 15 there.
        int x = 0;
        int y = 0;
        int[][] cells;
        int limit;
        // up to 12 apps use the smaller shape, more use the 14-cell shape
        if (count < 13) {
            cells = positions[1];
            limit = 12;
        } else {
            cells = positions[0];
            limit = 14;
        }
        if (index < limit) {
            int[] cell = cells[index];
            // Adding 1 keeps cell 0 off the edge. Example with width 1080 and count 6:
            // positions[1], index 0 is cell {6, 3}, so x = 7 × 1080 / 14 = 540 and y = 4 × 1080 /
            // 12 = 360. Multiplying before dividing keeps integer precision.
            x = (cell[0] + 1) * screenWidth / 14;
            y = (cell[1] + 1) * screenWidth / 12;
        }
        return new ShapeView.Position(x, y);
    }

    @Override
    public final int getSlotCount() {
        return 12;
    }

    /**
     * No state is released; the app list and the all-apps clone are kept.
     */
    @Override
    public final void clear() {
    }
}
