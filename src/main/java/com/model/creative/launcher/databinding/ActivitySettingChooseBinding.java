/*
 * Keeps direct references to the views of a menu layout so callers reach them without searching
 * the tree. The subclass looks the views up once and passes them to the constructor, after which
 * the final fields never change.
 */
package com.model.creative.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySettingChooseBinding extends ViewDataBinding {
    /**
     * The root of the layout; the subclass passes the root view here, not a view found by id.
     */
    @NonNull
    public final View settingChooseTotal;
    @NonNull
    public final TextView settingButton;
    @NonNull
    public final TextView launcherSettingButton;
    @NonNull
    public final TextView managerDesktop;
    @NonNull
    public final TextView selectBatch;
    @NonNull
    public final TextView selectCreateFolder;
    @NonNull
    public final TextView iconTheme;
    @NonNull
    public final TextView appLock;

    /**
     * The 0 given to super means this binding tracks no observable fields.
     */
    protected ActivitySettingChooseBinding(Object _bindingComponent, View _root, View settingChooseTotal,
            TextView settingButton, TextView launcherSettingButton, TextView managerDesktop, TextView selectBatch,
            TextView selectCreateFolder, TextView iconTheme, TextView appLock) {
        // The settings-shortcut menu: the dimmed background (the root) and its seven entries.
        super(_bindingComponent, _root, 0);
        this.settingChooseTotal = settingChooseTotal;
        this.settingButton = settingButton;
        this.launcherSettingButton = launcherSettingButton;
        this.managerDesktop = managerDesktop;
        this.selectBatch = selectBatch;
        this.selectCreateFolder = selectCreateFolder;
        this.iconTheme = iconTheme;
        this.appLock = appLock;
    }
}
