/*
 * Exposes a theme selection screen's list and two text views as final typed fields, each set once
 * by the subclass constructor.
 */
package com.model.creative.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ThemeSelectLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView selectRv;
    @NonNull
    public final TextView selectTheme;
    @NonNull
    public final TextView themeSelectGoto;

    protected ThemeSelectLayoutBinding(Object obj, View view, RecyclerView recyclerView, TextView textView, TextView textView2) {
        // Passes a local field count of zero, as no observable data is tracked.
        super(obj, view, 0);
        this.selectRv = recyclerView;
        this.selectTheme = textView;
        this.themeSelectGoto = textView2;
    }
}
