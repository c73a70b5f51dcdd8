package com.model.creative.launcher.mode;

import android.graphics.Bitmap;

import com.model.creative.launcher.ItemInfo;

/** A package as the widget list groups its widgets under: its name, title and icon. */
public class PackageItemInfo extends ItemInfo {
    public String packageName;
    public Bitmap iconBitmap;
    public boolean usingLowResIcon;
    /** The letter the list's section header shows for this package. */
    public String titleSectionName;

    public PackageItemInfo(String packageName) {
        this.packageName = packageName;
    }
}
