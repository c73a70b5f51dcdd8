/*
 * Wraps the launcher so that each call to getTheme builds a new theme with the Material dark
 * overlay applied, instead of returning the launcher's own theme.
 */
package com.model.creative.widget.flip;

import android.content.ContextWrapper;
import android.content.res.Resources;

import com.model.creative.launcher.Launcher;

final class ThemedContextWrapper extends ContextWrapper {
    ThemedContextWrapper(Launcher launcher) {
        super(launcher);
    }

    @Override
    public final Resources.Theme getTheme() {
        final Resources.Theme theme = getResources().newTheme();
        theme.applyStyle(com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dark, true);
        return theme;
    }
}
