/*
 * Converts the smaller screen sizes from pixels to dp and passes them, with eleven template
 * profiles, to DeviceProfile. It then updates that profile for the current pixel sizes. The result
 * is built once in the constructor and read through getDeviceProfile.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.ArrayList;

/**
 * Picks the grid and icon geometry for the screen: the DeviceProfile is interpolated from the
 * template profiles of known screen sizes.
 */
public class DynamicGrid {
    private final DeviceProfile mProfile;
    private final float mMinWidth;
    private final float mMinHeight;

    /**
     * Divides by densityDpi over 160. For example, 1080 px at 480 dpi gives a ratio of 3, so the
     * result is 360 dp.
     */
    public static float dpiFromPx(int size, DisplayMetrics metrics) {
        float densityRatio = (float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        return size / densityRatio;
    }

    /**
     * Multiplies by the display density and rounds, so 48 dp at density 3 gives 144 px.
     */
    public static int pxFromDp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    /**
     * Uses the scaled density, which includes the user's font scale, so the result can differ from
     * pxFromDp for the same number.
     */
    public static int pxFromSp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics));
    }

    /**
     * Only minWidthPx and minHeightPx are converted to dp; widthPx, heightPx, awPx and ahPx are
     * passed on as pixels.
     */
    public DynamicGrid(Context context, Resources resources, int minWidthPx, int minHeightPx,
                       int widthPx, int heightPx, int awPx, int ahPx) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        ArrayList<DeviceProfile> deviceProfiles = new ArrayList<>();
        // Template profiles: min width and height in dp, rows, columns, icon size, label size,
        // dock icons (odd) and dock icon size.
        deviceProfiles.add(new DeviceProfile(255, 300, 2, 3, 48, 13, 5, 48));
        deviceProfiles.add(new DeviceProfile(255, 400, 3, 3, 48, 13, 5, 48));
        deviceProfiles.add(new DeviceProfile(275, 420, 3, 4, 48, 13, 5, 48));
        deviceProfiles.add(new DeviceProfile(255, 450, 3, 4, 48, 13, 5, 48));
        deviceProfiles.add(new DeviceProfile(296, 491.33f, 4, 4, 48, 13, 5, 48));
        deviceProfiles.add(new DeviceProfile(335, 567, 4, 4, 56, 13, 5, 56));
        deviceProfiles.add(new DeviceProfile(359, 567, 4, 4, 56, 13, 5, 56));
        deviceProfiles.add(new DeviceProfile(406, 694, 5, 5, 64, 14.4f, 5, 56));
        deviceProfiles.add(new DeviceProfile(575, 904, 5, 6, 72, 14.4f, 7, 60));
        deviceProfiles.add(new DeviceProfile(727, 1207, 5, 6, 76, 14.4f, 7, 64));
        deviceProfiles.add(new DeviceProfile(1527, 2527, 7, 7, 100, 20, 7, 72));
        mMinWidth = dpiFromPx(minWidthPx, dm);
        mMinHeight = dpiFromPx(minHeightPx, dm);
        // The template list is local to this constructor; only the profile built from it is kept.
        mProfile = new DeviceProfile(context, deviceProfiles, mMinWidth, mMinHeight,
                widthPx, heightPx, awPx, ahPx, resources);
        // The drawer's default grid sizes are saved once, when none is saved yet.
        mProfile.updateFromConfiguration(resources, widthPx, heightPx, awPx, ahPx, context, true);
    }

    /**
     * Returns the same instance on every call, so any change made to it is seen by every holder.
     */
    public DeviceProfile getDeviceProfile() {
        return mProfile;
    }

    @Override
    public String toString() {
        // Reads the profile's own dp sizes, not mMinWidth and mMinHeight, to give a one-line debug
        // summary.
        return "-------- DYNAMIC GRID ------- \n" +
                "Wd: " + mProfile.minWidthDps + ", Hd: " + mProfile.minHeightDps +
                ", W: " + mProfile.widthPx + ", H: " + mProfile.heightPx +
                " [r: " + mProfile.numRows + ", c: " + mProfile.numColumns + "]";
    }
}
