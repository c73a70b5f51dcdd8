/*
 * Image view for preference screens that, when attached to a window, tints its drawable with the
 * theme's primary icon color, using SRC_IN, in two launcher variants.
 */
package com.model.creative.launcher.setting.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.extra.preferencelib.preferences.PreferenceImageView;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.theme.ThemeUtil;

public class QPreferenceImageView extends PreferenceImageView {
    /**
     * Read only in onAttachedToWindow, so it must be cleared before the view is attached. Clearing
     * it later does not remove a tint already set.
     */
    public boolean filterColor = true;

    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.filterColor && (Utilities.IS_X_LAUNCHER || Utilities.IS_XDROID_LAUNCHER)) {
            setColorFilter(ThemeUtil.getIconColorPrimary(getContext()), PorterDuff.Mode.SRC_IN);
        }
    }

    public QPreferenceImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QPreferenceImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
