package com.model.creative.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPrimeSubSectionUnlockThemeBinding extends ViewDataBinding {

    @NonNull

    public final TextView primeSubUnlockTheme;

    protected ActivityPrimeSubSectionUnlockThemeBinding(Object _bindingComponent, View _root, TextView primeSubUnlockTheme) {
        // One product button, included in the prime screen; its root is the button itself.
        super(_bindingComponent,_root,0);
        this.primeSubUnlockTheme = primeSubUnlockTheme;
    }

}
