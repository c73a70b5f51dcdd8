/*
 * Holds the settings of the RGB light ring. Each value has a plain getter and setter in its stored
 * unit, and a second getter taking a Context for the drawing code. The Context getters convert
 * sizes from dp to pixels through px, and return colours, period, shape and notch flag unchanged.
 * Items built from a name alone keep the defaults. The long constructor sets colours, cycle time,
 * border type and border width, and leaves the radii and notch values at their defaults.
 */
package com.liveeffectlib.rgbLight;

import android.content.Context;

import com.liveeffectlib.LiveEffectItem;

/**
 * The RGB light ring around the screen's edge: gradient colours, one turn's time, the border shape
 * and width, the corner radii and the notch cut-out. Sizes are in dp; the getters that take a
 * Context give pixels.
 */
public class RGBLightItem extends LiveEffectItem {
    private int[] colors;
    /**
     * Time of one turn, returned unchanged by getPeriod.
     */
    private int cycleTime = 2500;
    private int borderType;
    private int borderWidth = 10;
    private int topRadius = 10;
    private int bottomRadius = 10;
    private boolean notchEnabled;
    /**
     * Notch sizes in dp: a top width of 100 and a bottom width of 30 give a curve of 35 dp on each
     * side (see getNotchCurveSize).
     */
    private int notchTopWidth = 100;
    private int notchBottomWidth = 30;
    private int notchTopRadius = 15;
    private int notchBottomRadius = 15;
    private int notchHeight = 30;

    public RGBLightItem(int thumbRes, int titleRes, String name, int[] colors, int cycleTime, int borderType, int borderWidth) {
        super(thumbRes, titleRes, name);
        this.colors = colors;
        this.cycleTime = cycleTime;
        this.borderType = borderType;
        this.borderWidth = borderWidth;
    }

    public RGBLightItem(String name) {
        super(name);
    }

    private static int px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5, which gives 28 px. For a negative dp the cast truncates toward zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getGradientColors(Context context) {
        return colors;
    }

    public int getCycleTime() {
        return cycleTime;
    }

    public void setCycleTime(int cycleTime) {
        this.cycleTime = cycleTime;
    }

    public int getPeriod(Context context) {
        return cycleTime;
    }

    public int getBorderType() {
        return borderType;
    }

    public void setBorderType(int borderType) {
        this.borderType = borderType;
    }

    public int getShape(Context context) {
        return borderType;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getStrokeWidth(Context context) {
        return px(context, borderWidth);
    }

    public int getTopRadius() {
        return topRadius;
    }

    public void setTopRadius(int topRadius) {
        this.topRadius = topRadius;
    }

    public int getCornerRadiusTop(Context context) {
        return px(context, topRadius);
    }

    public int getBottomRadius() {
        return bottomRadius;
    }

    public void setBottomRadius(int bottomRadius) {
        this.bottomRadius = bottomRadius;
    }

    public int getCornerRadiusBottom(Context context) {
        return px(context, bottomRadius);
    }

    public boolean isNotchEnabled() {
        return notchEnabled;
    }

    public void setNotchEnabled(boolean notchEnabled) {
        this.notchEnabled = notchEnabled;
    }

    public boolean hasNotch(Context context) {
        return notchEnabled;
    }

    public int getNotchTopWidth() {
        return notchTopWidth;
    }

    public void setNotchTopWidth(int notchTopWidth) {
        this.notchTopWidth = notchTopWidth;
    }

    public int getNotchWidth(Context context) {
        return px(context, notchTopWidth);
    }

    public int getNotchBottomWidth() {
        return notchBottomWidth;
    }

    public void setNotchBottomWidth(int notchBottomWidth) {
        this.notchBottomWidth = notchBottomWidth;
    }

    /** The notch's bottom is narrower than its top by twice the curve size. */
    public int getNotchCurveSize(Context context) {
        // Integer half of the width difference, clamped at 0 in dp before conversion: 100 and 30
        // give 35 dp, 31 and 30 give 0 through integer division, and 30 and 100 give 0 through the
        // clamp.
        return px(context, Math.max(0, (notchTopWidth - notchBottomWidth) / 2));
    }

    public int getNotchTopRadius() {
        return notchTopRadius;
    }

    public void setNotchTopRadius(int notchTopRadius) {
        this.notchTopRadius = notchTopRadius;
    }

    /**
     * Taken from notchTopRadius rather than a separate field, so changing the top radius also
     * changes the padding.
     */
    public int getNotchPadding(Context context) {
        return px(context, notchTopRadius);
    }

    public int getNotchBottomRadius() {
        return notchBottomRadius;
    }

    public void setNotchBottomRadius(int notchBottomRadius) {
        this.notchBottomRadius = notchBottomRadius;
    }

    /**
     * Taken from notchBottomRadius.
     */
    public int getNotchCornerRadius(Context context) {
        return px(context, notchBottomRadius);
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    /**
     * Overloads getNotchHeight by parameter: without a Context it gives dp, with one it gives
     * pixels.
     */
    public int getNotchHeight(Context context) {
        return px(context, notchHeight);
    }
}
